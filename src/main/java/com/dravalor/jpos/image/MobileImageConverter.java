package com.dravalor.jpos.image;

/**
 * Packs a grey-level image [x][y] into EPL GW graphic data: one bit per dot, eight dots a byte,
 * leftmost dot in the high bit, rows top to bottom. In EPL a 0 bit prints and a 1 bit stays white.
 */
public class MobileImageConverter {

    public MobileImageConverter() {
    }

    /**
     * Bytes per row for an image of the given width in dots.
     */
    public int getByteWidth(int width) {
        return (width + 7) / 8;
    }

    /**
     * @param pixels grey levels [x][y]
     * @param threshold levels below it print as dots
     */
    public byte[] convertBitImageEPL(int[][] pixels, int threshold) {
        int width = pixels.length;
        int height = pixels[0].length;
        int byteWidth = getByteWidth(width);
        byte[] data = new byte[byteWidth * height];
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < byteWidth; i++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = i * 8 + bit;
                    // Padding past the right edge stays white.
                    if (x >= width || pixels[x][y] >= threshold) {
                        value |= 0x80 >> bit;
                    }
                }
                data[y * byteWidth + i] = (byte) value;
            }
        }
        return data;
    }
}
