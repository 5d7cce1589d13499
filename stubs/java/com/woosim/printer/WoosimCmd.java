// Stand-in for the Woosim printer SDK's com.woosim.printer.WoosimCmd (SDK not served): builds the ESC/POS command bytes the calls name.
package com.woosim.printer;

public class WoosimCmd {

    /** ESC @: reset the printer. */
    public static byte[] initPrinter() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * ESC t n: code table n; ESC M n: font n (0 = A, 1 = B). The first argument names the printer's
     * controller type, which selects no byte here.
     */
    public static byte[] setCodeTable(int mcu, int table, int font) {
        return new byte[]{0x1B, 0x74, (byte) table, 0x1B, 0x4D, (byte) font};
    }

    /** ESC J 0: print what the buffer holds, feeding no paper. */
    public static byte[] printData() {
        return new byte[]{0x1B, 0x4A, 0x00};
    }

    /** ESC E bold, ESC - underline, GS B reverse, GS ! character size (width and height 1..8). */
    public static byte[] setTextStyle(boolean bold, boolean underline, boolean reverse, int width, int height) {
        int size = ((clamp(width) - 1) << 4) | (clamp(height) - 1);
        return new byte[]{
                0x1B, 0x45, (byte) (bold ? 1 : 0),
                0x1B, 0x2D, (byte) (underline ? 1 : 0),
                0x1D, 0x42, (byte) (reverse ? 1 : 0),
                0x1D, 0x21, (byte) size};
    }

    /** ESC L: enter page mode. */
    public static byte[] setPageMode() {
        return new byte[]{0x1B, 0x4C};
    }

    /** ESC W: the page-mode print area, x, y, width, height in dots, each low byte first. */
    public static byte[] PM_setArea(int x, int y, int width, int height) {
        return new byte[]{0x1B, 0x57, lo(x), hi(x), lo(y), hi(y), lo(width), hi(width), lo(height), hi(height)};
    }

    /** ESC $ (absolute x) and GS $ (absolute y in page mode), in dots. */
    public static byte[] PM_setPosition(int x, int y) {
        return new byte[]{0x1B, 0x24, lo(x), hi(x), 0x1D, 0x24, lo(y), hi(y)};
    }

    /** FF: print the page and go back to standard mode. */
    public static byte[] PM_printStdMode() {
        return new byte[]{0x0C};
    }

    /** GS FF: feed the label paper to the next mark. */
    public static byte[] feedToMark() {
        return new byte[]{0x1D, 0x0C};
    }

    private static int clamp(int n) {
        return Math.max(1, Math.min(8, n));
    }

    static byte lo(int n) {
        return (byte) (n & 0xFF);
    }

    static byte hi(int n) {
        return (byte) ((n >> 8) & 0xFF);
    }
}
