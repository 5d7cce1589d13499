/*
 * Builds Zebra ZPL label text for a product price sticker and writes it over Bluetooth to a bonded
 * imaging-class device. CheckPrinterStatus has to run first, because it picks the device and
 * stores it in the shared static mmDevice, which sendData then opens a BluetoothConnection to. For
 * each copy, sendData calls stringForPrint; that reads the stored print type into formatPrint and
 * hands off to one of eight layout builders, which put the name, supplier, prices and barcode into
 * ZPL fields. Text passes through reverseOnlyHebrewText or reverseOnlyHebrewTextWithNum, which
 * reverse the text and its word order while putting Latin words and digit runs back into reading
 * order.
 */
package com.obnotec.comaxphone.printer;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.ui.product_price.PrintSticker;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/**
 * Every member is static, so the chosen device, the open connection and the last print format are
 * shared by all callers in the process.
 */
public class ZebraPrinterFunction {

    /**
     * A new connection is created on each sendData call, so this holds only the most recent one.
     */
    static Connection thePrinterConn;
    /**
     * Set only by CheckPrinterStatus. It is null before that call, and also when no imaging device
     * is bonded; sendData then throws while reading its address.
     */
    static BluetoothDevice mmDevice;
    /**
     * Keeps its last value when the user properties table is empty, so before any type has been
     * loaded it stays at 0 and format0 is used.
     */
    private static int formatPrint;

    /**
     * Returns 1 when a bonded printer is set, 2 when runtime permission was just requested, and 0
     * otherwise.
     */
    public static int CheckPrinterStatus(Activity act) {
        // getDefaultAdapter is null on hardware without Bluetooth, which is reported the same way
        // as a disabled adapter.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return 0;
        } else if (Build.VERSION.SDK_INT >= 31 &&
                ContextCompat.checkSelfPermission(act, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
            // On API 31 and up, both connect and scan are requested with request code 100. The
            // grant arrives later through the activity's permission callback, so the caller must
            // call this method again; no device lookup happens on this pass.
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 100);
            return 2;
        } else if (!bluetoothAdapter.isEnabled()) {
            return 0;
        } else {
            // Only already-paired devices are examined; no discovery is started.
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            // Keeps the last bonded device whose Bluetooth class is imaging (a printer); with none,
            // mmDevice is null.
            mmDevice = null;
            for (BluetoothDevice iter : bondedDevices) {
                // getBluetoothClass can be null, which is why it is checked first. If several
                // imaging devices are bonded, the one chosen depends on the set's iteration order.
                if (iter.getBluetoothClass() != null && iter.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING)
                    mmDevice = iter;
            }
            if (mmDevice != null)
                return 1;

        }
        // Reached when the adapter is on and permitted but no bonded device has the imaging major
        // class.
        return 0;
    }


    /**
     * Opens a single connection for all copies and writes a freshly built label counterForPrint
     * times; with a count of zero or less, the connection is opened and closed with nothing
     * written. The finally block closes the connection even when a write fails. Any exception,
     * including the one from a null mmDevice, is rethrown as an IOException that keeps the
     * original as its cause.
     */
    public static void sendData(PrintSticker ps, int counterForPrint) throws IOException {
        try {
            thePrinterConn = new BluetoothConnection(mmDevice.getAddress());
            thePrinterConn.open();
            try {
                for (int i = 1; i <= counterForPrint; i++) {
                    byte[] po = stringForPrint(ps);
                    // A null label stops the loop before its write, but copies that were already
                    // written stay sent.
                    if (po == null)
                        throw new IOException("Label could not be built");
                    thePrinterConn.write(po);
                }
            } finally {
                thePrinterConn.close();
            }

        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }


    /**
     * Reads the print type from the first user properties row on every call, so a change in
     * settings takes effect on the next copy. If any exception is thrown while building, the
     * result is null instead of the exception.
     */
    static byte[] stringForPrint(PrintSticker ps) {
        try {
            if (UserPropertiesDataSource.getInstance().loadAll().size() != 0) {
                formatPrint = UserPropertiesDataSource.getInstance().loadAll().get(0).getTypePrint();
            }
            switch (formatPrint) {
                case 0:
                    return format0(ps);
                case 1:
                    return format1(ps);
                case 2:
                    return format2(ps);
                case 3:
                    return format3(ps);
                case 4:
                    return format4(ps);
                case 5:
                    return format5(ps);  //template sticker
                case 6:
                    return format6(ps);
                case 7:
                    return format7(ps);
                // Unknown print types fall back to format1, not to format0.
                default:
                    return format1(ps);
            }
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Layout 0 assigns a font file to font 0 with ^CW and prints the per-kg price large. All text
     * uses orientation I, which rotates fields 180 degrees. String.format with %.2f uses the
     * default locale, so some locales print a comma as the decimal separator.
     */
    private static byte[] format0(PrintSticker ps) {

        String pprint = "";

        pprint += "^XA^CW0,E:DAVIDBD.TTF^PON^ML440^FS^LL430^FS^PW820^MMT,Y^MNA,0,^LT0^FS";
        pprint += "^CI28^FT650,190^A0I,110,130^FD" + String.format("%.2f", ps.getKgPrice()) + "^FS";
        pprint += "^CI36^FT730,210^A0I,70,70^FH@^FD@A4^FS";
        pprint += "^CI28";
        // The size-unit line appears only when getForeseeable equals 1 and the unit name is not
        // empty. A null unit name throws here, and stringForPrint turns that into a null label.
        if (ps.getForeseeable().equals(1) && !ps.getSizeUnitName().equals("")) {
            pprint += "^FT805,195^A0I,30,30^FD" + reverseOnlyHebrewText("ל" + ps.getSizeUnitName()) + "^FS";
        }
        pprint += "^FT750,145^A0I,45,45^FD" + reverseOnlyHebrewTextWithNum(ps.getItemName()) + "^FS";
        pprint += "^FT750,115^A0I,30,30^FD" + reverseOnlyHebrewText(ps.getSupplierName()) + "^FS";

        // The unit price caption, value and currency glyph are printed only for a positive unit
        // price; zero or negative prices leave that block out entirely.
        if (ps.getUnitPrice() > 0) {
            pprint += "^FT385,70^FB180,2,,C^A0I,30,25^FD" + reverseOnlyHebrewText(ps.getUnitPriceText()) + "^FS";
            pprint += "^FT395,30^FB180,2,,R^A0I,30,30^FD" + String.format("%.2f", ps.getUnitPrice()) + "^FS";
            pprint += "^CI36^FT320,60^A0I,20,20^FH^FD_A4^FS";
        }
        // ^BC draws a Code 128 barcode 40 dots high with module width 2 set by ^BY, and ^XZ closes
        // the label.
        pprint += "^FT750,67 ^BY2 ^BCI,40,Y,N,N,A ^FD" + ps.getItemBarcode() + "^FS^XZ";

        System.out.println("daliaaaaaaaformat 0 - " + pprint);
        // getBytes uses the platform default charset, which is UTF-8 on Android. format5 is the
        // only builder that chooses an explicit charset.
        return pprint.getBytes();
    }


    /**
     * Layout 1 uses the same fields as layout 0, but the supplier line carries a fixed Hebrew
     * prefix and is placed at different coordinates.
     */
    private static byte[] format1(PrintSticker ps) {
        ps.setMaxLength(100);
        String zpl =
                "^XA" +
                        "^SZ2^JMA^MCY^PMN^PW812^LT0^MD0^PR2,2,2^JZY^LH0,0" +
                        "^LRN^CW0,E:DAVIDBD.TTF^PON" + "^CI28" +
                        "^FT119,210,1\t^A0I,48,48\t^FD" +
                        reverseOnlyHebrewTextWithNum(ps.getItemName()) +
                        "^FS" +

                        "^FT126,180,1\t^A0I,24,24\t^FD" +
                        reverseOnlyHebrewText(ps.getSupplierName()) +
                        ":" +
                        reverseOnlyHebrewText("ספק") + "^FS";

        if (ps.getUnitPrice() > 0) {
            zpl += "^FT126,140,1\t^A0I,28,28\t ^FD" +
                    reverseOnlyHebrewText(ps.getUnitPriceText()) +
                    "^FS" +
                    "^CI36^FT326,140,1\t^A0I,28,28\t^FH^FD_A4" +
                    String.format("%.2f", ps.getUnitPrice()) +
                    "^FS";
        }
        // ^FH@ makes @ the hex escape character for that field, so the glyph is sent as an escaped
        // byte instead of literal text.
        zpl += "^FT576,130\t^A0I,75,75\t^FD" +
                String.format("%.2f", ps.getKgPrice()) +
                "^FS" +
                "^FT616,130\t^A0I,55,55\t^FH@^FD@A4" +
                "^FS" +

                "^FO126,80,0 ^BY2 ^BCI,40,Y,N,N,A ^FD" +
                ps.getItemBarcode() +

                "^FS" +
                "^XZ ";

        // The string ends with a space after ^XZ, and that space is sent as well.
        return zpl.getBytes();
    }


    /**
     * Layout 2 uses a limit of 30, or 25 when the item name contains any ASCII letter. It also
     * draws an optional downloaded logo on the left, with frame lines made by ^GB.
     */
    private static byte[] format2(PrintSticker ps) {

        ps.setMaxLength(30);
        if (ps.getItemName().matches(".*[a-zA-Z]+.*"))
            ps.setMaxLength(25);
        String logoCode = "";
        int logoY = 20;
        try {
            // The download blocks the calling thread. On the Android main thread it throws, and
            // the catch below then prints the label without a logo.
            Bitmap logo = getBitmapFromURL("https://www.uploads.example/Max2000Upload/" + UniRequest.LkC + "/MobileStickerLogo/logo.jpg");
            // logoY is assigned last, so after any failure it keeps its default of 20. After a
            // successful download, a logo 200 pixels high gets logoY = (300 - 200) / 2 = 50, and a
            // logo taller than 300 gives a negative offset.
            logoCode = Utills.getZplCode(logo, false);
            // center the logo vertically
            logoY = (300 - logo.getHeight()) / 2;
        } catch (Exception e) {
            logoCode = "";
        }

        String res = " ^XA^PW812^CW0,E:DAVIDBD.TTF^LT0^POI^FO606," + logoY + ",1 ";
        res += logoCode;
        res += "^PON^CI28^FO596,45^GB1,280,2^FS^FT86,230,1^A0I,40,40\t^FD" +
                reverseOnlyHebrewTextWithNum(ps.getItemName()) +
                "^FS" +
                "^FO66,215^GB525,1,2^FS" +
                "^FT96,155,1^A0I ,60,60\t^FD" +
                String.format("%.2f", ps.getKgPrice())
                + "^FS";

        // The size unit, when present, is joined to a fixed Hebrew currency word before the whole
        // phrase is reordered.
        String sizeUnitName = "";
        if (!ps.getSizeUnitName().equals(""))
            sizeUnitName += " ל- " + ps.getSizeUnitName();
        String sizeUnitReverse = reverseOnlyHebrewTextWithNum("ש''ח" + sizeUnitName);

        String itemBarcode = String.valueOf(ps.getItemBarcode());
        while (itemBarcode.length() < 13) {
            itemBarcode = '0' + itemBarcode;
        }

        String xPosf = "";
        // The unit text moves right as the price gains integer digits, so it does not overlap the
        // large price. For example, 5.50 uses x 201, 12.00 uses 226, 150.00 uses 256 and 1000.00
        // uses 276.
        if (ps.getKgPrice() >= 1000.00)
            xPosf = "276";
        else if (ps.getKgPrice() >= 100.00)
            xPosf = "256";
        else if (ps.getKgPrice() >= 10.00)
            xPosf = "226";
        else
            xPosf = "201";
        res += "^FT" + xPosf + ",155,1^A0I,28,28\t^FD" +
                sizeUnitReverse +
                "^FS";
        // Unlike format3, this barcode is Code 128 and gets the raw barcode value.
        res += "^FT576,80,0 ^BY2 ^BCI,50,Y,N,N,A ^FD" +
                ps.getItemBarcode() +

                "^FS";

        // Places the unit price caption by digit count: 9.99 goes to x 166, 10.00 to 171 and
        // 100.00 to 186.
        if (ps.getUnitPrice() > 0) {
            String pos = "";
            if (ps.getUnitPrice() >= 100.00)
                pos = "186";
            else if (ps.getUnitPrice() >= 10.00)
                pos = "171";
            else
                pos = "166";
            pos = "^FT" + pos + ",95,1\t^A0I,28,28\t^FH^FD";
            // ^FH with no argument uses the default underscore as the escape character, which is
            // why this prefix is written _A4 here and @A4 elsewhere. Before the caption is
            // reversed, a fixed Hebrew word and all colons are removed from it.
            res += "^CI36^FT96,95,1\t^A0I,28,28\t^FH^FD_A4" +
                    String.format("%.2f", ps.getUnitPrice()) +
                    "^FS" +
                    "^CI28" + pos +
                    reverseOnlyHebrewText(ps.getUnitPriceText().replace("מחיר ", "").replace(":", "")) +
                    "^FS"
            ;
        }

        res += "^FT91,55,1^A0I,24,24^FH^FD" + reverseOnlyHebrewText(ps.getSupplierName()) + "^FS^XZ";

        return res.getBytes();
    }

    /**
     * Layout 3 mirrors layout 1 with shifted coordinates, sets no max length, and draws the
     * barcode with ^BE, which is EAN-13, using module width 3.
     */
    private static byte[] format3(PrintSticker ps) {

        String zpl =
                "^XA" +
                        "^SZ2^JMA^MCY^PMN^PW820^LT0~TA000~JSN~SD20^MD0^PR2,2,2^JZY^LH0,0" +
                        "^LRN^CW0,E:DAVIDBD.TTF^PON" + "^CI28" +
                        "^FT70,220,1\t^A0I,48,48\t^FD" +
                        reverseOnlyHebrewTextWithNum(ps.getItemName()) +
                        "^FS" +

                        "^FT70,190,1\t^A0I,24,24\t^FD" +
                        reverseOnlyHebrewText(ps.getSupplierName()) +
                        ":" +
                        reverseOnlyHebrewText("ספק") + "^FS";

        if (ps.getUnitPrice() > 0) {
            zpl += "^FT70,150,1\t^A0I,28,28\t ^FD" +
                    reverseOnlyHebrewText(ps.getUnitPriceText()) +
                    "^FS" +
                    "^CI36^FT270,150,1\t^A0I,28,28\t^FH^FD_A4" +
                    String.format("%.2f", ps.getUnitPrice()) +
                    "^FS";
        }
        zpl += "^FT600,140\t^A0I,75,75\t^FD" +
                String.format("%.2f", ps.getKgPrice()) +
                "^FS" +
                "^FT640,140\t^A0I,55,55\t^FH@^FD@A4" +
                "^FS"
                + "^FO280,90,0^BY3,2.5,30^BEI,,Y,N^FD" +
                ps.getItemBarcode()

                + "^FS" +
                "^XZ ";
        return zpl.getBytes();
    }


    /**
     * Layout 4 wraps long item names onto a second line and prints today's date as dd/MM/yy in the
     * device's default time zone.
     */
    private static byte[] format4(PrintSticker ps) {

        ps.setMaxLength(200);
        String itemName = ps.getItemName();
        String itemNameLine2 = "";
        // Names of 28 characters or fewer stay on one line and the second line is empty. For
        // longer names, the break is the last space within the first 28 characters; if there is
        // none, the name is cut at 28.
        if (itemName.length() > 28) {
            itemNameLine2 = itemName.substring(0, 28);
            int lastspace = itemNameLine2.lastIndexOf(' ');
            if (lastspace < 0)
                lastspace = 28;
            itemNameLine2 = itemName.substring(0, lastspace);
            // The second line starts at the space itself, so it begins with a space. A name that
            // starts with a space and has no other space in its first 28 characters leaves the
            // first line empty.
            String itemNameLine3 = itemName.substring(lastspace);
            itemName = itemNameLine2;
            itemNameLine2 = itemNameLine3;
        }

        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        sdf.setLenient(false);

        String zpl =
                "^XA" +
                        "^SZ2^JMA^MCY^PMN^PW770^LT0^MD0^PR2,2,2^JZY^LH0,0" +
                        "^LRN^CW0,E:DAVIDBD.TTF^PON" + "^CI28" +
                        "^FT150,250,1^A0I,35,35\t^FD" +
                        reverseOnlyHebrewTextWithNum(itemName) +
                        "^FS" +
                        "^FT150,215,1^A0I,35,35\t^FD" +
                        reverseOnlyHebrewTextWithNum(itemNameLine2) +
                        "^FS" +

                        "^CI36^FT180,145,1^A0I,60,60\t^FH^FD_A4" +
                        String.format("%.2f", ps.getKgPrice()) +
                        "^FS" +
                        "^CI28^FT620,80,0 ^BY2 ^BCI,50,Y,N,N,A ^FD" +
                        ps.getItemBarcode() +
                        "^FS";

        // The unit price is printed only when it is positive. Before reversal, its caption loses a
        // fixed Hebrew word and its colons.
        if (ps.getUnitPrice() > 0) {
            zpl += "^CI36^FT170,90,1\t^A0I,25,25\t^FH^FD_A4" +
                    String.format("%.2f", ps.getUnitPrice()) +
                    "^FS" +
                    "^CI28^FT240,90,1\t^A0I,25,25\t^FH^FD" +
                    reverseOnlyHebrewText(ps.getUnitPriceText().replace("מחיר ", "").replace(":", "")) +
                    "^FS";
        }
        zpl += "^FT170,50,1\t^A0I,25,25\t^FH^FD" +
                sdf.format(today) +
                "^FS";

        zpl += "^XZ";
        return zpl.getBytes();
    }


    /**
     * Layout 5 recalls the stored format LabelFor.ZPL with ^XF and fills its numbered ^FN fields 1
     * to 13; ^PQ1 asks for one copy per write. A null barcode or a null UniRequest.store throws,
     * and the caller gets a null label.
     */
    private static byte[] format5(PrintSticker ps) throws Exception {

        String sizeUnitName = "";
        if (!ps.getSizeUnitName().equals(""))
            sizeUnitName += " ל " + ps.getSizeUnitName();

        String barcode = ps.getItemBarcode().toString();
        // The bound is computed from the unpadded barcode on every pass, so exactly 13 minus its
        // length zeros are added, and none when it is already 13 or longer. For example, "12345"
        // gets eight leading zeros.
        for (int i = 0; i < (13 - ps.getItemBarcode().toString().length()); i++) {
            barcode = "0" + barcode;
        }
        // The padded value is split into its first six digits and everything from index 8 on. For
        // "1234567890123" that gives "123456" and "90123", and the digits at indexes 6 and 7
        // appear in neither piece. A barcode longer than 13 characters puts all its extra digits
        // into the second piece.
        String barcode1 = barcode.substring(0, 6);
        String barcode2 = barcode.substring(8);

        String zpl =

                " ^XA" +
                        "^XFE:LabelFor.ZPL^FS" +
                        "^FN1^FD " + reverseOnlyHebrewTextWithNum(ps.getItemName()) + "^FS" +
                        "^FN2^FD " + barcode1 + " ^FS" +
                        "^FN3^FD " + barcode2 + " ^FS" +
                        "^FN4^FD " + reverseOnlyHebrewText("ש''ח" + sizeUnitName) + " ^FS" +
                        "^FN5^FD " + String.format("%.2f", ps.getKgPrice()) + " ^FS" +
                        "^FN6^FD " + reverseOnlyHebrewText(UniRequest.store.getName()) + " ^FS" +
                        "^FN7^FD " + "====" + " ^FS" +
                        "^FN8^FD " + reverseOnlyHebrewText(ps.getUnitPriceText()) + " ^FS" +
                        "^FN9^FD " + ps.getTchula_Mida() + "^FS" +
                        "^FN10^FD " + String.format("%.2f", ps.getUnitPrice()) + " ^FS" +
                        "^FN11^FD " + reverseOnlyHebrewText("ש''ח") + " ^FS" +
                        "^FN12^FD " + ps.getItemBarcode().toString() + " ^FS" +
                        "^FN13^FD " + reverseOnlyHebrewText(ps.getSupplierName()) + " ^FS" +
                        "^PQ1^XZ";
        System.out.println("daliaaaaaaaformat 5 - " + zpl);
        // ISO-8859-8 stores each Hebrew letter in one byte. Characters that this charset cannot
        // map are replaced by the charset's replacement byte. The checked
        // UnsupportedEncodingException is what makes this method declare throws Exception.
        return zpl.getBytes("ISO-8859-8");
    }

    /**
     * Layout 6 is layout 1 with the label length fixed by ^ML and ^LL, plus two location lines.
     * Those lines are trimmed but not reordered, and a null location throws.
     */
    private static byte[] format6(PrintSticker ps) {
        ps.setMaxLength(100);
        String zpl =
                "^XA^CW0,E:DAVIDBD.TTF^PON" +
                        "^ML440^FS" +
                        "^LL430^FS" +
                        "^PW820^MMT,Y" +
                        "^MNA,0,^LT0^FS" +

                        "^CI28^FT143,210,1\t^A0I,48,48\t^FD" +
                        reverseOnlyHebrewTextWithNum(ps.getItemName()) +
                        "^FS" +

                        "^FT150,180,1\t^A0I,24,24\t^FD" +
                        reverseOnlyHebrewText(ps.getSupplierName()) +
                        ":" +
                        reverseOnlyHebrewText("ספק") + "^FS";

        if (ps.getUnitPrice() > 0) {
            zpl += "^FT150,140,1\t^A0I,28,28\t ^FD" +
                    reverseOnlyHebrewText(ps.getUnitPriceText()) +
                    "^FS" +
                    "^CI36^FT350,140,1\t^A0I,28,28\t^FH^FD_A4" +
                    String.format("%.2f", ps.getUnitPrice()) +
                    "^FS";
        }

        zpl += "^FT600,130\t^A0I,75,75\t^FD" +
                String.format("%.2f", ps.getKgPrice()) +
                "^FS" +
                "^FT640,130\t^A0I,55,55\t^FH@^FD@A4" +
                "^FS" +

                "^FT60,110,1\t^A0I,28,28\t^FD" +
                ps.getLocationLength().trim() +
                "^FS" +
                "^FT60,60,1\t^A0I,24,24\t^FD" +
                ps.getLocationHeight().trim() +
                "^FS" +

                "^FO150,80,0^BY2 ^BCI,40,Y,N,N,A  ^FD " +
                ps.getItemBarcode() +
                "^FS" +

                "^XZ ";

        return zpl.getBytes();
    }

    /**
     * Layout 7 splits the per-kg price so that the integer part, with its point, is printed large
     * and the two-digit fraction small next to it.
     */
    private static byte[] format7(PrintSticker ps) {
        ps.setMaxLength(30);
        String sizeUnitName = "";
        if (!ps.getSizeUnitName().equals(""))
            sizeUnitName += " ל-" + ps.getSizeUnitName();
        String itemBarcode = String.valueOf(ps.getItemBarcode());
        while (itemBarcode.length() < 13) {
            itemBarcode = '0' + itemBarcode;
        }

        String xPosf = "";
        // Same digit-count shift as format2, from a higher base: 346, 376, 406 or 436 for under
        // 10, under 100, under 1000, and 1000 or more.
        if (ps.getKgPrice() >= 1000.00)
            xPosf = "436";
        else if (ps.getKgPrice() >= 100.00)
            xPosf = "406";
        else if (ps.getKgPrice() >= 10.00)
            xPosf = "376";
        else
            xPosf = "346";
        int intPart = 0;
        String decimalPart = "00";

        try {
            // Rounds to whole agorot before splitting, which avoids floating-point remainders. For
            // example, 12.5 gives 1250, so intPart is 12 and the fraction is "50"; 3.07 gives 307,
            // so the values are 3 and "07", where the padding keeps the leading zero.
            long cents = Math.round(ps.getKgPrice() * 100);
            intPart = (int) (cents / 100);
            int decimalPartInt = (int) (cents % 100);
            decimalPart = String.valueOf(decimalPartInt);
            if (decimalPartInt < 10) {
                decimalPart = "0" + decimalPartInt;
            }
        } catch (Exception e) {
            intPart = 0;
            decimalPart = "00";
        }

        String res = "^XA^SZ2^JMA^MCY^PW812^MD0^PR2,2,2^JZY^LH0,0" +
                "^LRN^LT0^CW0,E:DAVIDBD.TTF^PON^CI28^FT86,245,1^A0I,40,40\t^FD" +
                reverseOnlyHebrewTextWithNum(ps.getItemName()) +
                "^FS" +
                "^FO66,215^GB525,1,2^FS" +

                "^FT296,155,1^A0I ,60,60^FD" +
                String.valueOf(intPart) + "."
                + "^FS" +

                "^FT266,155,1^A0I,30,30^FD" +
                decimalPart
                + "^FS";

        res += "^FT" + xPosf + ",155,1^A0I,28,28\t^FD" +
                reverseOnlyHebrewText("ש''ח" + sizeUnitName) +
                "^FS" +
                "^FT576,80,0 ^BY2 ^BCI,50,Y,N,N,A ^FD" +
                ps.getItemBarcode() +
                "^FS";

        // The caption moves left as the unit price gains digits: under 10 uses x 166, under 100
        // uses 191, and 100 or more uses 216.
        if (ps.getUnitPrice() > 0) {
            String pos = "";
            if (ps.getUnitPrice() >= 100.00)
                pos = "216";
            else if (ps.getUnitPrice() >= 10.00)
                pos = "191";
            else
                pos = "166";

            res += "^CI36^FT96,95,1\t^A0I,32,32\t^FH@^FD@A4" +
                    String.format("%.2f", ps.getUnitPrice()) +
                    "^FS" +
                    "^CI28^FT" + pos + ",95,1\t^A0I,32,32\t^FH^FD" +
                    reverseOnlyHebrewText(ps.getUnitPriceText().replace("מחיר ", "").replace(":", "")) +
                    "^FS";
        }

        // The supplier name is joined to a fixed Hebrew prefix before reversal, so the prefix and
        // the name are reordered as a single phrase.
        res += "^FT91,65,1\t^A0I,22,22\t^FH^FD" +
                reverseOnlyHebrewText("ספק " + ps.getSupplierName()) +
                "^FS"

                + "^XZ";

        return res.getBytes();
    }


    /**
     * Returns true as soon as any position holds a character from the Hebrew Unicode block; an
     * empty string gives false. Positions are stepped one char at a time, so both halves of a
     * surrogate pair are checked.
     */
    public static boolean isHebrew(String str) {
        boolean hebrew = false;
        for (int gg = 0, n = str.length(); gg < n; gg++) {
            if (isHebrew(str.codePointAt(gg))) {
                hebrew = true;
                break;
            }
        }
        return hebrew;
    }

    /**
     * Tests membership in the Hebrew block, U+0590 to U+05FF, which includes vowel marks and
     * Hebrew punctuation as well as letters.
     */
    public static boolean isHebrew(int c) {
        return Character.UnicodeBlock.HEBREW.equals(Character.UnicodeBlock.of(c));
    }

    /**
     * Despite the name, digits, spaces and punctuation also count, because any char outside the
     * Hebrew block makes this true; an empty string gives false.
     */
    public static boolean containEngChar(String str) {
        boolean eng = false;
        // search for any character not in hebrew unicode block
        for (char c : str.toCharArray()) {
            if (!Character.UnicodeBlock.HEBREW.equals(Character.UnicodeBlock.of(c))) {
                eng = true;
                break;
            }
        }
        return eng;
    }

    /**
     * Accepts only a non-empty run of ASCII letters, so words with digits, hyphens or accented
     * letters fail.
     */
    public static boolean containOnlyEngChar(String str) {
        return str.matches("[a-zA-Z]+");
    }

    /**
     * For example, "abc שלום" is reversed whole to "םולש cba"; the Hebrew word is kept as reversed
     * and "cba" is flipped back, which gives "םולש abc " with a trailing space. Word order ends up
     * reversed, and a word that mixes Hebrew and digits keeps its digits reversed too.
     */
    private static String reverseOnlyHebrewText(String productName) {
        //reverse complete product name
        productName = new StringBuffer(productName).reverse().toString();
        String newName = "";
        //split by spaces
        String[] split = productName.split(" ");
        //loop on name words
        for (String part : split) {
            //if the word is in Hebrew add the word as-is
            if (isHebrew(part)) {
                newName += part + " ";
            } else {
                //if the word is not in Hebrew reverse it back to original
                newName += new StringBuffer(part).reverse().toString() + " ";

            }
        }
        return newName;
    }

    /**
     * For example, "Coca Cola 1.5" reverses to "5.1 aloC acoC". "5.1" is emitted flipped back as
     * "1.5 ". The two Latin words are collected as " Cola Coca", and at the end reverseEngText
     * restores them, giving "1.5 Coca Cola  ". Consecutive Latin words therefore stay in reading
     * order as one block.
     */
    private static String reverseOnlyHebrewTextWithNum(String productName) {
        String newName = "";
        //reverse complete product name and split by spaces
        productName = reverse(productName);
        String[] split = productName.split(" ");
        StringBuilder tempEngWords = null;
        //loop on name words
        for (String part : split) {
            //if the word is in Hebrew add the word as-is
            if (isHebrew(part)) {
                char[] partsArray = part.toCharArray();
                StringBuilder nevPart = new StringBuilder();
                StringBuilder tempString = new StringBuilder();

                // words mixing Hebrew with digits or other characters keep the non-Hebrew runs in reading order
                if (part.matches(".*\\d.*") || containEngChar(part)) {

                    // For example, "ב12" arrives as "21ב". The digits are buffered, and when the
                    // Hebrew letter appears they are flushed reversed as "12" before the letter,
                    // which gives "12ב": the digits are back in reading order and the letter stays
                    // reversed.
                    for (int i = 0; i < partsArray.length; i++) {
                        if ((!Character.isDigit(partsArray[i])) && (Character.isLetterOrDigit(partsArray[i])) && isHebrew(partsArray[i])) {
                            if (tempString.length() > 1) {
                                nevPart.append(tempString.reverse().toString());
                                tempString = new StringBuilder();
                            } else if (tempString.length() == 1) {
                                nevPart.append(tempString.toString());
                                tempString = new StringBuilder();
                            }
                            nevPart.append(partsArray[i]);
                        } else {
                            tempString.append(partsArray[i]);
                            // The whole word can end up buffered only when none of its chars
                            // passed the Hebrew-letter test, such as Hebrew punctuation or vowel
                            // marks next to digits; such a word is flushed here as one reversed
                            // run.
                            if (tempString.length() == part.length()) {
                                if (tempString.length() > 1) {
                                    nevPart.append(tempString.reverse().toString());
                                    tempString = new StringBuilder();
                                } else if (tempString.length() == 1) {
                                    nevPart.append(tempString.toString());
                                    tempString = new StringBuilder();
                                }
                            }
                        }

                    }
                    part = nevPart.toString();
                }
                // Flushes non-Hebrew chars that follow the last Hebrew letter. For words that
                // skipped the mixed branch, the buffer is empty and this does nothing.
                if (tempString.length() > 1) {
                    part = nevPart.append(tempString.reverse().toString()).toString();
                } else if (tempString.length() == 1) {
                    part = nevPart.append(tempString.toString()).toString();
                }
                // Latin words collected before this Hebrew word are emitted first, so they keep
                // their place in the reversed sentence.
                if (tempEngWords != null) {
                    if (!tempEngWords.toString().isEmpty()) {
                        newName += reverseEngText(tempEngWords.toString());
                        tempEngWords = new StringBuilder();
                    }
                }
                newName += (part) + " ";

            } else {
                //if the word is not in Hebrew reverse it back to original
                if (containOnlyEngChar(part)) {
                    if (tempEngWords == null)
                        tempEngWords = new StringBuilder();
                    tempEngWords.append(" " + reverse(part));
                } else {
                    if (tempEngWords != null) {
                        if (!tempEngWords.toString().isEmpty()) {
                            newName += reverseEngText(tempEngWords.toString());
                            tempEngWords = new StringBuilder();
                        }
                    }
                    newName += reverse(part) + " ";
                }

            }
        }
        // A Latin run at the very end is emitted with its word order restored by reverseEngText.
        if (tempEngWords != null) {
            if (!tempEngWords.toString().isEmpty())
                newName += reverseEngText(tempEngWords.toString());
        }
        return newName;
    }


    /**
     * Reverses chars and swaps each parenthesis so that pairs still open and close correctly. For
     * example, "(500g)" becomes "(g005)".
     */
    private static String reverse(String first) {

        StringBuilder nevPart = new StringBuilder();
        char chars[] = first.toCharArray();
        for (int i = chars.length - 1; i >= 0; --i) {

            if (chars[i] == '(')
                chars[i] = ')';
            else if (chars[i] == ')')
                chars[i] = '(';
            nevPart.append(chars[i]);
        }

        return nevPart.toString();
    }

    /**
     * Only text containing a space is changed: the word order is reversed and each word gets a
     * trailing space. The leading space added by the collector becomes an empty first word, which
     * turns into an extra trailing space. A single word without spaces comes back unchanged.
     */
    public static String reverseEngText(String engText) {
        StringBuilder s = new StringBuilder();
        if (engText.contains(" ")) {
            String[] words = engText.split(" ");
            for (int i = words.length - 1; i >= 0; --i) {
                s.append(words[i] + " ");
            }
            engText = s.toString();
        }
        return engText;
    }

    /**
     * Performs a blocking HTTP GET and decodes the body. It returns null on an IOException or when
     * the stream is not a decodable image. The stream and the connection are released in finally
     * only after decoding, and runtime exceptions reach the caller.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            e.getMessage();
            return null;
        }
    }
}
