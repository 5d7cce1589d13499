// Stand-in for the Woosim printer SDK's com.woosim.printer.WoosimImage (SDK not served): a box drawn as an ESC/POS raster image.
package com.woosim.printer;

public class WoosimImage {

    /**
     * A box outline at (x, y) in page mode, width by height dots, lines thickness dots thick; a
     * height under two lines' thickness gives a filled bar (a rule). Bytes: ESC $ / GS $ to
     * position, then GS v 0 with the raster rows.
     */
    public static byte[] drawBox(int x, int y, int width, int height, int thickness) {
        int rows = Math.max(height, thickness);
        int rowBytes = (width + 7) / 8;
        byte[] position = WoosimCmd.PM_setPosition(x, y);
        byte[] out = new byte[position.length + 8 + rowBytes * rows];
        System.arraycopy(position, 0, out, 0, position.length);
        int p = position.length;
        out[p++] = 0x1D;
        out[p++] = 0x76;
        out[p++] = 0x30;
        out[p++] = 0x00;
        out[p++] = WoosimCmd.lo(rowBytes);
        out[p++] = WoosimCmd.hi(rowBytes);
        out[p++] = WoosimCmd.lo(rows);
        out[p++] = WoosimCmd.hi(rows);
        for (int row = 0; row < rows; row++) {
            boolean full = row < thickness || row >= rows - thickness;
            for (int col = 0; col < width; col++) {
                if (full || col < thickness || col >= width - thickness) {
                    out[p + row * rowBytes + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        return out;
    }
}
