package com.dravalor.jpos.image;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Turns an image into a grey-level array indexed [x][y] (0 black .. 255 white), the form
 * MobileImageConverter packs into printer dots. Pixels darker than the threshold print.
 */
public class ImageLoader {
    private static final int THRESHOLD = 128;

    public ImageLoader() {
    }

    public int getThresHoldValue() {
        return THRESHOLD;
    }

    /**
     * Reads an uncompressed Windows bitmap file (1, 4, 8, 24 or 32 bits per pixel).
     *
     * @return the grey levels, or null when the file is not such a bitmap
     * @throws IOException when the file cannot be read
     */
    public int[][] imageLoad(String path) throws IOException {
        File file = new File(path);
        byte[] b = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(b);
        } finally {
            in.close();
        }
        if (b.length < 54 || b[0] != 'B' || b[1] != 'M') {
            return null;
        }
        int dataOffset = le32(b, 10);
        int headerSize = le32(b, 14);
        int width = le32(b, 18);
        int height = le32(b, 22);
        int bits = le16(b, 28);
        int compression = le32(b, 30);
        int colors = le32(b, 46);
        if (width <= 0 || height == 0 || (compression != 0 && compression != 3)
                || (bits != 1 && bits != 4 && bits != 8 && bits != 24 && bits != 32)) {
            return null;
        }
        // A positive height means the rows are stored bottom-up.
        boolean bottomUp = height > 0;
        height = Math.abs(height);
        int[] palette = null;
        if (bits <= 8) {
            if (colors == 0) {
                colors = 1 << bits;
            }
            palette = new int[colors];
            for (int i = 0; i < colors; i++) {
                int p = 14 + headerSize + i * 4;
                palette[i] = grey(b[p + 2] & 0xff, b[p + 1] & 0xff, b[p] & 0xff);
            }
        }
        int rowSize = ((width * bits + 31) / 32) * 4;
        if (dataOffset + (long) rowSize * height > b.length) {
            return null;
        }
        int[][] pixels = new int[width][height];
        for (int y = 0; y < height; y++) {
            int row = dataOffset + (bottomUp ? height - 1 - y : y) * rowSize;
            for (int x = 0; x < width; x++) {
                if (bits >= 24) {
                    int p = row + x * (bits / 8);
                    pixels[x][y] = grey(b[p + 2] & 0xff, b[p + 1] & 0xff, b[p] & 0xff);
                } else {
                    int bit = x * bits;
                    int index = ((b[row + bit / 8] & 0xff) >> (8 - bits - bit % 8)) & ((1 << bits) - 1);
                    pixels[x][y] = index < palette.length ? palette[index] : 255;
                }
            }
        }
        return pixels;
    }

    /**
     * Grey levels of a bitmap. Transparent pixels count as white paper.
     */
    public int[][] getByteArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[][] pixels = new int[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int c = bitmap.getPixel(x, y);
                pixels[x][y] = (c >>> 24) < 128 ? 255 : grey((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
            }
        }
        return pixels;
    }

    private static int grey(int r, int g, int b) {
        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }

    private static int le16(byte[] b, int p) {
        return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8;
    }

    private static int le32(byte[] b, int p) {
        return le16(b, p) | le16(b, p + 2) << 16;
    }
}
