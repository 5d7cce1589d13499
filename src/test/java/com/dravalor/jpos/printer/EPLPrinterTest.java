/*
 * Drives EPLPrinter against the BluetoothPort singleton and checks the bytes the port received,
 * read back as text after disconnecting. Two tests print, then search that text with contains for
 * the expected EPL commands. One test checks the negative codes returned for input the printer
 * refuses.
 */
package com.dravalor.jpos.printer;

import com.dravalor.port.android.BluetoothPort;

import org.junit.Test;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EPLPrinterTest {

    /**
     * printBitmap takes a file path, so the image goes to a temporary BMP that is removed when the
     * JVM exits.
     */
    private static File bmp(BufferedImage image) throws Exception {
        File file = File.createTempFile("label", ".bmp");
        file.deleteOnExit();
        ImageIO.write(image, "bmp", file);
        return file;
    }

    /**
     * ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets and raw bitmap
     * bytes survive the round trip.
     */
    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** A label with text, a barcode and an image reaches the printer port as the EPL the printer builds. */
    @Test
    public void labelReachesThePortAsEpl() throws Exception {
        // A 16 by 2 image with columns 0 to 7 black and 8 to 15 white, so each row packs into one
        // 0x00 and one 0xFF byte.
        BufferedImage logo = new BufferedImage(16, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 2; y++) {
                logo.setRGB(x, y, x < 8 ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
            }
        }
        BluetoothPort port = BluetoothPort.getInstance();
        port.connect("00:13:7b:26:86:26");
        EPLPrinter printer = new EPLPrinter(port);
        assertEquals(0, printer.setupPrinter("58", "40", 0, "3", "0", 7, 3, 0));
        printer.printDeviceFont(20, 10, 0, 3, 1, 1, 0, "Milk 3% 1L");
        printer.printBarCode(20, 80, 0, "E30", 2, 4, 60, 1, "729000000001");
        assertEquals(0, printer.printBitmap(bmp(logo).getPath(), 300, 10));
        printer.endPage(1);
        port.disconnect();

        String epl = text(port.getReceivedBytes());
        // The expected q464, Q320 and gap 24 equal the arguments 58, 40 and 3, each multiplied by
        // 8.
        assertTrue(epl, epl.contains("q464"));
        assertTrue(epl, epl.contains("Q320,24"));
        // The trailing 0 argument of printDeviceFont shows up as N, and the 1 before the barcode
        // data below shows up as B.
        assertTrue(epl, epl.contains("A20,10,0,3,1,1,N,\"Milk 3% 1L\""));
        assertTrue(epl, epl.contains("B20,80,0,E30,2,4,60,B,\"729000000001\""));
        // Width 2 is 16 pixels over 8 bits per byte, height 2 is the row count, and 300,10 is the
        // position given to printBitmap.
        int graphic = epl.indexOf("GW300,10,2,2,");
        assertTrue(epl, graphic >= 0);
        // two rows of two bytes: the black left half prints (0 bits), the white right half doesn't
        byte[] rows = epl.substring(graphic + "GW300,10,2,2,".length(), graphic + "GW300,10,2,2,".length() + 4)
                .getBytes(StandardCharsets.ISO_8859_1);
        assertArrayEquals(new byte[]{0x00, (byte) 0xFF, 0x00, (byte) 0xFF}, rows);
        // endPage(1) must put its P1 print command after the graphic data.
        assertTrue(epl, epl.indexOf("P1") > graphic);
    }

    /** A PDF417 barcode goes out with each module size right after its letter. */
    @Test
    public void pdf417ReachesThePortWellFormed() throws Exception {
        BluetoothPort port = BluetoothPort.getInstance();
        port.connect("00:13:7b:26:86:26");
        EPLPrinter printer = new EPLPrinter(port);
        assertEquals(0, printer.printPDF417(10, 20, 5, 6, 2, 3, "A"));
        port.disconnect();

        String epl = text(port.getReceivedBytes());
        assertTrue(epl, epl.contains("b10,20,P,5,6,s0,c0,f0,x2,y3,l4,t0,o0,\"A\"\r\n"));
    }

    /** Out-of-range label sizes are refused with their own codes; a file that is no bitmap is refused too. */
    @Test
    public void refusesWhatThePrinterCannotTake() throws Exception {
        EPLPrinter printer = new EPLPrinter(BluetoothPort.getInstance());
        // Width "10" yields -2 and height "5" yields -3. No connect is needed to get these
        // refusals.
        assertEquals(-2, printer.setupPrinter("10", "40", 0, "3", "0", 7, 3, 0));
        assertEquals(-3, printer.setupPrinter("58", "5", 0, "3", "0", 7, 3, 0));
        File notAnImage = File.createTempFile("label", ".bmp");
        notAnImage.deleteOnExit();
        assertEquals(-1, printer.printBitmap(notAnImage.getPath(), 0, 0));
    }
}
