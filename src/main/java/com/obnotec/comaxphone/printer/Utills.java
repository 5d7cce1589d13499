package com.obnotec.comaxphone.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into a ZPL graphic field (^GFA) for the Zebra label printer.
 */
public class Utills {

    /**
     * Pixels darker than this (0-255 luminance) print black. Transparent pixels count as white.
     */
    private static final int BLACK_LIMIT = 128;

    /**
     * Returns "^GFA,total,total,bytesPerRow,hex^FS" for the bitmap, one bit per pixel (1 = black),
     * rows padded to whole bytes. With addHeaderFooter the field is wrapped in ^XA ^FO0,0 ... ^XZ
     * so it prints as a label of its own; without it the caller places it after its own ^FO.
     * A null bitmap throws.
     */
    public static String getZplCode(Bitmap bitmap, boolean addHeaderFooter) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        int total = bytesPerRow * height;

        StringBuilder hex = new StringBuilder(total * 2);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    value <<= 1;
                    if (x < width && isBlack(row[x])) {
                        value |= 1;
                    }
                }
                hex.append(Character.toUpperCase(Character.forDigit(value >> 4, 16)));
                hex.append(Character.toUpperCase(Character.forDigit(value & 0x0F, 16)));
            }
        }

        String field = "^GFA," + total + "," + total + "," + bytesPerRow + "," + hex + "^FS";
        if (addHeaderFooter) {
            return "^XA^FO0,0" + field + "^XZ";
        }
        return field;
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < BLACK_LIMIT;
    }
}
