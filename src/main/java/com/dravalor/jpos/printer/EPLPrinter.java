package com.dravalor.jpos.printer;

import android.graphics.Bitmap;

import com.dravalor.jpos.image.ImageLoader;
import com.dravalor.jpos.image.MobileImageConverter;
import com.dravalor.jpos.request.RequestQueue;
import com.dravalor.port.android.DeviceConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Builds EPL command lines and queues each one on the RequestQueue as soon as it is built. Lines
 * end in CRLF and fields are separated by commas.
 */
public class EPLPrinter {
    private static final String CRLF = "\r\n";
    private static final String COMMA = ",";
    private static final String defaultCharset = "ISO-8859-1";
    /**
     * Holds only the command being built. It is cleared after each queueing, and when the
     * command cannot be encoded.
     */
    private StringBuffer stringBuffer;
    private RequestQueue requestQueue;
    private String charSet;
    private int lastValue;
    private int minOffset;

    private void clearBuffer() {
        stringBuffer = new StringBuffer();
    }

    private StringBuffer getBuffer() {
        return stringBuffer;
    }

    private void addTokenLast(String s) {
        stringBuffer.append(s);
        stringBuffer.append(CRLF);
    }

    private void addTokenLast(int i) {
        stringBuffer.append(i);
        stringBuffer.append(CRLF);
    }

    private void addTokenComma(String s) {
        stringBuffer.append(s);
        stringBuffer.append(COMMA);
    }

    private void addTokenComma(int i) {
        stringBuffer.append(i);
        stringBuffer.append(COMMA);
    }

    private void addTokenString(String s) {
        stringBuffer.append(s);
    }

    public EPLPrinter() {
        this(defaultCharset);
    }

    /**
     * Uses the shared RequestQueue singleton. The one-argument constructor uses ISO-8859-1 as its
     * charset.
     */
    public EPLPrinter(String charSet) {
        clearBuffer();
        this.charSet = charSet;
        requestQueue = RequestQueue.getInstance();
    }

    public EPLPrinter(DeviceConnection deviceConnection) {
        this(defaultCharset, deviceConnection);
    }

    /**
     * Queues on the connection's own queue instead of the shared singleton.
     */
    public EPLPrinter(String charSet, DeviceConnection deviceConnection) {
        clearBuffer();
        this.charSet = charSet;
        requestQueue = deviceConnection.getQueue();
    }

    public void setCharSet(String s)
    {
        charSet = s;
    }

    /**
     * Queues the given bytes on the request queue.
     */
    public void write(byte[] value) {
        requestQueue.addRequest(value, true);
    }

    /**
     * Same as write but passes false as the queue flag.
     */
    public void sendByte(byte[] value) {
        requestQueue.addRequest(value, false);
    }

    /**
     * Every argument is checked before anything is buffered, so a rejected call queues nothing. It
     * returns 0 on success, -1 if the charset cannot encode the command, or -2 to -9 for the first
     * bad argument in parameter order. The string
     * arguments go through Integer.parseInt, which throws NumberFormatException on non-numbers.
     */
    public int setupPrinter(String width, String length, int mediaType, String gap, String offset, int density, int speed, int direction) {
        int v1;
        int v2;
        int v3;
        int v4;
        int v5;
        int v6;
        int v7;
        int v8;

        // Must be 20 to 104. For example, 58 becomes 464 dots, and 104 becomes 832.
        lastValue = Integer.parseInt(width);
        if((lastValue < 20) || (lastValue > 104)) {
            return -2;
        } else {
            v1 = lastValue * 8; // Change to Dot
        }

        // Must be 10 to 3500. For example, 40 becomes 320 dots.
        lastValue = Integer.parseInt(length);
        if((lastValue < 10) || (lastValue > 3500)) {
            return -3;
        } else {
            v2 = lastValue * 8; // Change to Dot
        }

        // 0 or 1 selects the Q form built below. 2 always sends the fixed Q1,0.
        lastValue = mediaType;
        if((mediaType < 0) || (mediaType > 2)) {
            return -4;
        } else {
            v3 = mediaType;
        }

        // Must be 1 to 12. For example, 3 becomes 24 dots.
        lastValue = Integer.parseInt(gap);
        if((lastValue < 1) || (lastValue > 12)) {
            return -5;
        } else {
            v4 = lastValue * 8; // Change to Dot
        }

        lastValue = Integer.parseInt(offset);
        // Negative offsets are allowed only when mediaType is 1, giving -508 to 508. Otherwise the
        // range is 0 to 508.
        minOffset = (mediaType == 1 ? -508 : 0);
        if((lastValue < minOffset) || (lastValue > 508)) {
            return -6;
        } else {
            v5 = lastValue * 8; // Change to Dot
        }

        lastValue = density;
        if((density < 0) || (density > 15)) {
            return -7;
        } else {
            // 0 to 15 is sent as D1 to D16.
            v6 = density + 1;
        }

        lastValue = speed;
        if((speed < 2) || (speed > 6)) {
            return -8;
        } else {
            // 2 to 6 is sent as S1 to S5.
            v7 = lastValue = speed - 1;
        }

        if((direction < 0) || (direction > 1)) {
            return -9;
        } else {
            v8 = direction;
        }

        addTokenLast("I8,E");

        // Width is capped at 832 dots, which is exactly what 104 gives.
        if(v1 > 832) {
            addTokenLast("q832");
        } else {
            addTokenLast("q"+v1);
        }

        addTokenLast("S"+v7);
        addTokenLast("WM");
        addTokenLast("D"+v6);

        if(v8 == 0) {
            addTokenLast("ZT");
        } else {
            addTokenLast("ZB");
        }

        // Example: v2 320, v4 24, v5 -80 gives "Q320,24-80". With mediaType 1 it gives
        // "Q320,B24-80".
        if(v3 == 0) {
            if(v5 == 0) {
                addTokenLast("Q"+v2+","+v4);
            } else if(v5 < 0) {
                addTokenLast("Q"+v2+","+v4+"-"+Math.abs(v5));
            } else {
                addTokenLast("Q"+v2+","+v4+"+"+v5);
            }
        } else if(v3 == 1) {
            if(v5 == 0) {
                addTokenLast("Q"+v2+","+"B"+v4);
            } else if(v5 < 0) {
                addTokenLast("Q"+v2+","+"B"+v4+"-"+Math.abs(v5));
            } else {
                addTokenLast("Q"+v2+","+"B"+v4+"+"+v5);
            }
        } else {
            addTokenLast("Q1,0");
        }
        addTokenLast("N");

        // An encoding failure clears the buffer and returns -1, so nothing goes out ahead of the
        // next command.
        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)	{
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Designates the end of form when using a form.
     * @param count End of page counter
     * @return error code
     */
    public int endPage(int count) {
        // Example: endPage(1) queues "P1".
        addTokenLast("P"+count);

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Prints text with a font built into the printer.
     *
     * @param x int : Horizontal start position (pixel)
     * @param y int : Vertical start position (pixel)
     * @param rotation int : Rotation in degrees (0, 90, 180, 270)
     * @param font int : Font built into printer
     * @param widthx int : Horizontal multiplier
     * @param widthy int : Vertical multiplier
     * @param fontposition int : Font reverse printing or not
     * @param data string : Printing data containing the Function
     * @return error code
     */
    public int printDeviceFont(int x, int y, int rotation, int font, int widthx, int widthy, int fontposition, String data) {
        // A rotation other than 0, 90, 180 or 270 is sent as direction 0.
        int TmpPrintDir = 0;
        if (rotation == 0)			TmpPrintDir = 0;
        else if (rotation == 90) 	TmpPrintDir = 1;
        else if (rotation == 180)	TmpPrintDir = 2;
        else if (rotation == 270)	TmpPrintDir = 3;

        // Example: (10, 20, 90, 3, 1, 1, 0, "Hi") queues A10,20,1,3,1,1,N,"Hi". data is placed
        // between the quotes as given.
        addTokenString("A");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma(TmpPrintDir);
        addTokenComma(font);
        addTokenComma(widthx);
        addTokenComma(widthy);
        // Any nonzero value sends R.
        if (fontposition == 0) {
            addTokenComma("N");
        } else {
            addTokenComma("R");
        }
        addTokenString("\"");
        addTokenString(data);
        addTokenLast("\"");

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Sends barcode data to the printer.
     * @param x int : Start Position(Pixel)
     * @param y int : Vertical start position (pixel)
     * @param rotation int : Rotation Special
     * @param barcodeType String : Barcode type
     * @param width int : Thin Bar Pixel
     * @param ratio int : Thick bar is n number of times the thin bar
     * @param height int : Barcode height (pixel)
     * @param hri int : Select character position
     * @param barcodeData String : Barcode data content
     * @return error code
     */
    public int printBarCode(int x, int y, int rotation, String barcodeType, int width, int ratio, int height, int hri, String barcodeData) {
        // Same rotation mapping as printDeviceFont. Other angles are sent as 0.
        int TmpBarDir = 0;
        if (rotation == 0)			TmpBarDir = 0;
        else if (rotation == 90)	TmpBarDir = 1;
        else if (rotation == 180)	TmpBarDir = 2;
        else if (rotation == 270)	TmpBarDir = 3;

        addTokenString("B");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma(TmpBarDir);
        addTokenComma(barcodeType);
        addTokenComma(width);
        addTokenComma(ratio);
        addTokenComma(height);
        // Zero sends N and any other value sends B.
        if (hri == 0) {
            addTokenComma("N");
        } else {
            addTokenComma("B");
        }
        addTokenString("\"");
        addTokenString(barcodeData);
        addTokenLast("\"");

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Prints a straight block/line.
     * @param x int : Start Position(Pixel)
     * @param y int : Vertical start position (pixel)
     * @param width int : Straight line width(Pixel)
     * @param height int : Straight line height(Pixel)
     * @return error code
     */
    public int printLine(int x, int y, int width, int height) {
        // Example: (10, 20, 100, 2) queues LO10,20,100,2.
        addTokenString("LO");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma(width);
        addTokenLast(height);

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Diagonally prints a line or box.<br>
     * @param x int : Start Position(Pixel)<br>
     * @param y int : Vertical start position (pixel)
     * @param horizontal int: End position horizontal on  X-axis(Pixel)
     * @param vertical int : End position vertical on  Y-axis(Pixel)
     * @param width int : Added thickness of the top and bottom of the box
     * @return error code
     */
    public int printDiagonalLine(int x, int y, int horizontal, int vertical, int width) {
        // Example: (10, 20, 100, 50, 2) queues LS10,20,100,50,2.
        addTokenString("LS");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma(horizontal);
        addTokenComma(vertical);
        addTokenLast(width);

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Prints a rectangle or square
     * @param x int : Start Position(Pixel)
     * @param y int : Vertical start position (pixel)
     * @param horizontal int: End position horizontal on  X-axis(Pixel)
     * @param vertical int : End position vertical on  Y-axis(Pixel)
     * @param width int : Line width(Pixel)
     * @return error code
     */
    public int printBox(int x, int y, int horizontal, int vertical, int width) {
        // Example: (10, 20, 100, 50, 2) queues X10,20,100,50,2.
        addTokenString("X");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma(horizontal);
        addTokenComma(vertical);
        addTokenLast(width);

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Prints two-dimensional QR Type barcode.
     * @param x int : Start Position(Pixel)
     * @param y int : Vertical start position (pixel)
     * @param model int : 0 = Model 1 / 1 = Model 2
     * @param widthHeight int : Module size (Pixel)
     * @param errorCorrectionLevel int : 0~3 - 0:7 %, 1:15 %, 2:25 %, 3:30 %
     * @param barcodeData String : Barcode data content
     * @return error code
     */
    public int printQRCode(int x, int y, int model, int widthHeight, int errorCorrectionLevel, String barcodeData) {
        // Both checks run before the buffer is touched. It returns -2 for model and -3 for the
        // correction level.
        String TmpCorrectLevel = "";

        if (model < 0 || model > 1) {
            return -2;
        } else {
            // 0 or 1 is sent as 1 or 2.
            model++;
        }

        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 3) {
            return -3;
        } else if (errorCorrectionLevel == 0) {
            TmpCorrectLevel = "L";
        } else if (errorCorrectionLevel == 1) {
            TmpCorrectLevel = "M";
        } else if (errorCorrectionLevel == 2) {
            TmpCorrectLevel = "Q";
        } else if (errorCorrectionLevel == 3) {
            TmpCorrectLevel = "H";
        }

        // Unlike the one-dimensional commands, this starts from an empty buffer, which drops any
        // text left behind.
        clearBuffer();
        addTokenString("b");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma("Q");
        addTokenComma(model);
        addTokenComma(widthHeight);
        addTokenComma(TmpCorrectLevel);
        addTokenString("\"");
        addTokenString(barcodeData);
        addTokenLast("\"");

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Prints two-dimensional DataMatrix Type barcode.
     * @param x int : Start Position(Pixel)
     * @param y int : Vertical start position (pixel)
     * @param rotation int : Rotation Special
     * @param widthHeight int : Module size (Pixel)
     * @param barcodeData String : Barcode data content
     * @return error code
     */
    public int printDataMatrix(int x, int y, int rotation, int widthHeight, String barcodeData) {
        int TmpPrintDir = 0;
        if (rotation == 0)			TmpPrintDir = 0;
        else if (rotation == 90) 	TmpPrintDir = 1;
        else if (rotation == 180)	TmpPrintDir = 2;
        else if (rotation == 270)	TmpPrintDir = 3;

        // Starts from an empty buffer, like printQRCode.
        clearBuffer();
        addTokenString("b");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma("D");
        addTokenComma(TmpPrintDir);
        addTokenComma(widthHeight);
        addTokenString("\"");
        addTokenString(barcodeData);
        addTokenLast("\"");

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Prints two-dimensional PDF417 Type barcode.
     * @param x int : Start Position(Pixel)
     * @param y int : Vertical start position (pixel)
     * @param Column int : PDF 417 Column (Pixel)
     * @param Row int : PDF 417 Row (Pixel)
     * @param secLevel int : Value sent after the x field
     * @param width int : Value sent after the y field
     * @param barcodeData String : Barcode data content
     * @return error code
     */
    public int printPDF417(int x, int y, int Column, int Row, int secLevel, int width, String barcodeData) {
        clearBuffer();
        addTokenString("b");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma("P");
        addTokenComma(Column);
        addTokenComma(Row);
        // Each value follows its letter in the same field. For example, (10, 20, 5, 6, 2, 3, "A")
        // queues b10,20,P,5,6,s0,c0,f0,x2,y3,l4,t0,o0,"A".
        addTokenString("s0,c0,f0,x");
        addTokenComma(secLevel);
        addTokenString("y");
        addTokenComma(width);
        addTokenComma("l4,t0,o0");
        addTokenString("\"");
        addTokenString(barcodeData);
        addTokenLast("\"");

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            return -1;
        }

        return 0;
    }

    /**
     * Read the files of (*.raw) extension prints data bitmap.
     *
     * @param path String : path of the image file
     * @param x int : horizontal direction to the print position (number of pixels)
     * @param y int : vertical direction of the print position (number of pixels)
     * @return error code
     * @throws IOException when the image cannot be read or the charset cannot encode the header
     */
    public int printBitmap(String path, int x, int y) throws IOException {
        ImageLoader imageLoader = new ImageLoader();
        MobileImageConverter converter = new MobileImageConverter();

        // It returns -1 when the loader gives null. The first array dimension goes to
        // getByteWidth, and the second is sent as the line count.
        int[][] pixels = imageLoader.imageLoad(path);

        if (pixels == null) {
            return -1;
        } else {
            byte[] bitmapBits = converter.convertBitImageEPL(pixels, imageLoader.getThresHoldValue());
            printGraphicC(converter.getByteWidth(pixels.length), pixels[0].length, x, y, bitmapBits);
        }

        return 0;
    }

    /**
     * Prints the given bitmap.
     *
     * @param bitmap Bitmap : image to print
     * @param x int : horizontal direction to the print position (number of pixels)
     * @param y int : vertical direction of the print position (number of pixels)
     * @throws IOException when the image cannot be converted or the charset cannot encode the header
     */
    public void printBitmap(Bitmap bitmap, int x, int y) throws IOException {
        ImageLoader imageLoader = new ImageLoader();
        MobileImageConverter converter = new MobileImageConverter();

        // Same conversion and header as the file variant.
        int[][] pixels = imageLoader.getByteArray(bitmap);

        byte[] bitmapBits = converter.convertBitImageEPL(pixels, imageLoader.getThresHoldValue());
        printGraphicC(converter.getByteWidth(pixels.length), pixels[0].length, x, y, bitmapBits);
    }

    /**
     * Sends the header of a data bitmap.
     *
     * @param byteWidth int : 한 바이트의 각 bit가 출력되는 byte 단위의 line data의 너비
     * @param height int : Line 수
     * @param x int : horizontal direction to the print position (number of pixels)
     * @param y int : vertical direction of the print position (number of pixels)
     */
    private void printGraphicC(int byteWidth, int height, int x, int y) throws UnsupportedEncodingException {
        // Header only, ending in a comma with no CRLF, because the raw image bytes follow
        // directly. Example: GW10,20,4,32,
        addTokenString("GW");
        addTokenComma(x);
        addTokenComma(y);
        addTokenComma(byteWidth);
        addTokenComma(height);

        try {
            requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
            clearBuffer();
        }
        catch (Exception e)
        {
            clearBuffer();
            throw new UnsupportedEncodingException(charSet);
        }
    }

    /**
     * Prints data bitmap.
     *
     * @param byteWidth int : 한 바이트의 각 bit가 출력되는 byte 단위의 line data의 너비
     * @param height int : Line 수
     * @param x int : horizontal direction to the print position (number of pixels)
     * @param y int : vertical direction of the print position (number of pixels)
     * @param bitmapBits byte[] : Image Data
     * @throws UnsupportedEncodingException Byte encoding exception occurs
     */
    protected void printGraphicC(int byteWidth, int height, int x, int y, byte[] bitmapBits) throws UnsupportedEncodingException {
        // Order matters: header, then raw bits, which are not charset-encoded, then the CRLF that
        // ends the command.
        printGraphicC(byteWidth, height, x, y);
        requestQueue.addRequest(bitmapBits);
        requestQueue.addRequest(CRLF.getBytes());
        clearBuffer();
    }

    /**
     * @deprecated Does nothing; each command is queued as it is built.
     */
    @Deprecated
    public void sendPrinter() throws UnsupportedEncodingException {
    }
}
