// Stand-in for the Woosim printer SDK's com.woosim.printer.WoosimBarcode (SDK not served): builds ESC/POS barcode commands.
package com.woosim.printer;

import java.io.ByteArrayOutputStream;

public class WoosimBarcode {

    /**
     * QR code through GS ( k: model 2, module size, error level ('L', 'M', 'Q' or 'H'), store the
     * data, print. version 0 lets the printer pick the size; ESC/POS has no byte for another one.
     */
    public static byte[] create2DBarcodeQRCode(int version, byte errorLevel, int moduleSize, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int level = "LMQH".indexOf((char) errorLevel);
        write(out, 0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0x00);
        write(out, 0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, moduleSize);
        write(out, 0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x30 + Math.max(level, 0));
        int len = data.length + 3;
        write(out, 0x1D, 0x28, 0x6B, len & 0xFF, (len >> 8) & 0xFF, 0x31, 0x50, 0x30);
        out.write(data, 0, data.length);
        write(out, 0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30);
        return out.toByteArray();
    }

    /**
     * GS w module width, GS h height, GS H text under the bars or none, GS k type n data. Type 73
     * is CODE128, whose data must begin with a code set; "{B" is put first when it doesn't.
     */
    public static byte[] createBarcode(int type, int width, int height, boolean hri, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, 0x1D, 0x77, width, 0x1D, 0x68, height, 0x1D, 0x48, hri ? 2 : 0);
        byte[] body = data;
        if (type == 73 && (data.length == 0 || data[0] != '{')) {
            body = new byte[data.length + 2];
            body[0] = '{';
            body[1] = 'B';
            System.arraycopy(data, 0, body, 2, data.length);
        }
        write(out, 0x1D, 0x6B, type, body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }
}
