/*
 * Robolectric tests cover the price check screen, menu item 11. A barcode search opens an item's
 * price card. The navigation menu opens the min/max and shelf price dialogs, and their values
 * reach the ErpServer. The print button writes a label to the file named by the zebra.stub.out
 * system property, and the chosen device's address is read back from zebra.stub.address. The
 * bonded helper builds Bluetooth devices with a given class of device, so the tests control which
 * bonded devices the printing path sees. pickMenu fires a navigation item and drains the main
 * looper. The tests that set the properties or change server data clear or restore them at their
 * end.
 */
package com.obnotec.comaxphone.ui.product_price;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.ui.products.ProductsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductPriceTest {
    /**
     * TemporaryFolder gives each test a fresh folder for the label file and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A bonded device reporting the given Bluetooth class of device, e.g. 0x040680 for a label printer. */
    private static BluetoothDevice bonded(BluetoothAdapter adapter, String address, int deviceClass) {
        // BluetoothClass is built by writing the int into a Parcel and reading it back through
        // CREATOR. setDataPosition(0) rewinds the parcel so that createFromParcel reads the int
        // just written.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(deviceClass);
        parcel.setDataPosition(0);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        // The parcel is recycled only after the class has been read out of it.
        parcel.recycle();
        return device;
    }

    private static void pickMenu(Activity screen, int id) {
        NavigationView nav = screen.findViewById(R.id.menu_price_navigation);
        // performIdentifierAction runs the item's handler as a tap would, and the idle runs what
        // that handler posts, such as showing a dialog.
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Job 11: price by barcode, min/max read and changed, shelf price sent; a six-pack's unit price, its sticker printed on the Zebra stand-in. */
    @Test
    public void priceCheckMinMaxShelfAndSticker() throws Exception {
        // The property is set before the print so the label's bytes land in this temporary file,
        // which the test reads later.
        File zebra = tmp.newFile("zebra.zpl");
        System.setProperty("zebra.stub.out", zebra.getPath());
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // In this test the server handle is taken after enterApp, and is used only for the checks
        // below.
        ErpServer server = TestHost.start();
        // the sync the company choice started: the sticker takes the item's name and barcode from it
        TestHost.runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 11);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("7290000000015", true);
        // one item found: its price card opens at once
        waitForText(screen, "₪ 6.20");
        // Each assertion passes the full list of visible texts as its message, so a failure shows
        // what the card held.
        List<String> texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("2 יחידות ב-11 ש\"ח"));
        assertTrue(texts.toString(), texts.contains("40"));
        assertTrue(texts.toString(), texts.contains("1 - ספק מוצרי חלב בע\"מ\n4.5 ש\"ח"));

        pickMenu(screen, R.id.minimum_stock);
        // The wait checks for a dialog that holds min_stock_et, so a dialog shown earlier without
        // that field does not count.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.min_stock_et) != null);
        Dialog minMax = ShadowDialog.getLatestDialog();
        // 10 and 60 are the limits the server holds for item 1001 before the change.
        assertEquals("10", ((EditText) minMax.findViewById(R.id.min_stock_et)).getText().toString());
        assertEquals("60", ((EditText) minMax.findViewById(R.id.max_stock_et)).getText().toString());
        ((EditText) minMax.findViewById(R.id.min_stock_et)).setText("12");
        ((EditText) minMax.findViewById(R.id.max_stock_et)).setText("48");
        minMax.findViewById(R.id.ok).performClick();
        // The wait ends on the server side, once the stored maximum for item 1001 reads 48.
        TestHost.waitFor(() -> server.data().find("itemStoreLimits", "Prt", "1001").get("StoreMlayMax").getAsDouble() == 48);

        pickMenu(screen, R.id.price_in_shelf);
        // No wait is needed here, because pickMenu's idle has already shown the shelf price
        // dialog.
        Dialog shelf = ShadowDialog.getLatestDialog();
        ((EditText) shelf.findViewById(R.id.shelf_price_et)).setText("5.90");
        shelf.findViewById(R.id.ok).performClick();
        TestHost.waitFor(() -> server.data().find("shelfPrices", "Key", "11/1001") != null);
        JsonObject kept = server.data().find("shelfPrices", "Key", "11/1001");
        // 5.90 is typed and 5.9 is stored; the 0.001 tolerance absorbs the double conversion.
        assertEquals(5.9, kept.get("MhrMadaf").getAsDouble(), 0.001);

        pickMenu(screen, R.id.print_in_meholel);
        // Printing from the menu stores a record on the server, keyed by item 1001 in PrtC.
        TestHost.waitFor(() -> server.data().find("stickerPrints", "PrtC", "1001") != null);
        // min/max, shelf price and the print each say data saved: the third is the print's
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == 3 && ShadowToast.showedToast(screen.getString(R.string.data_saved)));

        // the cola, 8.90 for a pack of 6: 1.48 a unit
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("7290000000060", true);
        waitForText(screen, "₪ 8.90");
        texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        // 8.90 divided by 6 is 1.4833, which the card shows rounded to 1.48.
        assertTrue(texts.toString(), texts.contains("₪ 1.48"));

        // the Zebra printer, bonded before headphones; the label goes to the printer, into the stand-in's file
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A LinkedHashSet keeps the insertion order, so the device with class 0x040680 comes first
        // among the bonded devices.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(
                bonded(adapter, "00:22:58:01:02:03", 0x040680), bonded(adapter, "5C:44:3E:11:22:33", 0x240404))));
        screen.findViewById(R.id.price_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // price_btn raises an alert about copies, and its positive button starts the print.
        android.app.AlertDialog copies = ShadowAlertDialog.getLatestAlertDialog();
        copies.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the file has bytes in it, that is, once the printing path has written
        // the label.
        TestHost.waitFor(() -> zebra.length() > 0);
        String label = new String(Files.readAllBytes(zebra.toPath()), StandardCharsets.UTF_8);
        // the price, the unit price, the name (printed right to left) and the barcode
        assertTrue(label, label.startsWith("^XA") && label.contains("^FD8.90^FS") && label.contains("^FD1.48^FS") && label.endsWith("^XZ"));
        assertTrue(label, label.contains("הלוק") && label.contains("^FD7290000000060^FS"));
        // The property holds the address the label was sent to, which must be the first bonded
        // device, not the second.
        assertEquals("00:22:58:01:02:03", System.getProperty("zebra.stub.address"));
        // Both properties are cleared so that later tests in the process start without them.
        System.clearProperty("zebra.stub.out");
        System.clearProperty("zebra.stub.address");
    }

    /** Job 11: a sticker in label format 7 prints the price's cents as they are: 1.15 as 1. and 15. */
    @Test
    public void stickerPriceKeepsItsCents() throws Exception {
        File zebra = tmp.newFile("zebra.zpl");
        System.setProperty("zebra.stub.out", zebra.getPath());
        ErpServer server = TestHost.start();
        // The cola's sell price is set to 1.15 before login, so the price card and the label use
        // it.
        JsonObject cola = server.data().find("items", "C", "1006");
        server.data().set(cola, "MhrSell", new JsonPrimitive(1.15));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            TestHost.runStartedServices();
            // A UserPropertiesEntity with TypePrint 7 is inserted after the started services have
            // run, so the print uses label format 7.
            UserPropertiesEntity properties = new UserPropertiesEntity();
            properties.setTypePrint(7);
            UserPropertiesDataSource.getInstance().insert(properties);
            Activity screen = TestHost.openMenuItem(menu, 11);
            ((SearchView) screen.findViewById(R.id.searchView)).setQuery("7290000000060", true);
            waitForText(screen, "₪ 1.15");

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            // This time only the printer is bonded.
            shadowOf(adapter).setBondedDevices(Collections.singleton(bonded(adapter, "00:22:58:01:02:03", 0x040680)));
            screen.findViewById(R.id.price_btn).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.waitFor(() -> zebra.length() > 0);
            String label = new String(Files.readAllBytes(zebra.toPath()), StandardCharsets.UTF_8);
            // In format 7, 1.15 is split into two fields, "1." and "15", so the cents keep both
            // their digits.
            assertTrue(label, label.contains("^FD1.^FS") && label.contains("^FD15^FS"));
        } finally {
            // Restoring 8.9 puts back the cola price that priceCheckMinMaxShelfAndSticker and
            // clubPriceOnlyForTheItemThatHasOne expect.
            server.data().set(cola, "MhrSell", new JsonPrimitive(8.9));
            System.clearProperty("zebra.stub.out");
        }
    }

    /** Job 11: the milk's club price (5.50 in the seed) shows; the cola, with none, has no club price row. */
    @Test
    public void clubPriceOnlyForTheItemThatHasOne() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // This test opens item 11 without running the started services first.
        Activity screen = TestHost.openMenuItem(menu, 11);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("7290000000015", true);
        waitForText(screen, "2 יחידות ב-11 ש\"ח");
        assertTrue(screen.findViewById(R.id.moadon_price_ll).isShown());
        // The club price is shown with two decimals: 5.5 reads "5.50".
        assertEquals("5.50", ((TextView) screen.findViewById(R.id.moadon_price_tv)).getText().toString());

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("7290000000060", true);
        waitForText(screen, "₪ 8.90");
        // After the second search, the club price row is still in the layout but not shown, so
        // isShown is false and findViewById does not return null.
        assertFalse(screen.findViewById(R.id.moadon_price_ll).isShown());
    }
}
