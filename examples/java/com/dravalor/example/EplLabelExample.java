package com.dravalor.example;

import com.dravalor.jpos.printer.EPLPrinter;
import com.dravalor.port.android.BluetoothPort;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Prints one label (text, a barcode and an image) with EPLPrinter on the Bluetooth port, then
 * shows the EPL the printer received. Optional argument: a .bmp image to print.
 */
public class EplLabelExample {

    public static void main(String[] args) throws Exception {
        File image;
        if (args.length > 0) {
            image = new File(args[0]);
        } else {
            // a 64 x 40 dot logo: a black disc on white
            BufferedImage logo = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = logo.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 64, 40);
            g.setColor(Color.BLACK);
            g.fillOval(12, 0, 40, 40);
            g.dispose();
            image = File.createTempFile("logo", ".bmp");
            image.deleteOnExit();
            ImageIO.write(logo, "bmp", image);
        }

        BluetoothPort port = BluetoothPort.getInstance();
        port.connect("00:13:7b:26:86:26");

        EPLPrinter printer = new EPLPrinter(port);
        // 58 mm wide, 40 mm long labels, gap 3 mm, density 7, speed 3, top first
        int rc = printer.setupPrinter("58", "40", 0, "3", "0", 7, 3, 0);
        if (rc != 0) {
            throw new IllegalStateException("setupPrinter: " + rc);
        }
        printer.printDeviceFont(20, 10, 0, 3, 1, 1, 0, "Milk 3% 1L");
        printer.printDeviceFont(20, 40, 0, 4, 1, 1, 0, "7.90");
        printer.printBarCode(20, 80, 0, "E30", 2, 4, 60, 1, "729000000001");
        printer.printBitmap(image.getPath(), 300, 10);
        printer.endPage(1);

        port.disconnect();

        byte[] epl = port.getReceivedBytes();
        System.out.println("Printer received " + epl.length + " bytes:");
        StringBuilder sb = new StringBuilder();
        for (byte b : epl) {
            int c = b & 0xff;
            if (c == '\n') {
                sb.append('\n');
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c >= 32 && c < 127) {
                sb.append((char) c);
            } else {
                sb.append(String.format("\\x%02X", c));
            }
        }
        System.out.println(sb);
    }
}
