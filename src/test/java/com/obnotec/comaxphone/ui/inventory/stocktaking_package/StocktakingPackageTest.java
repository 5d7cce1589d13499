/*
 * Runs menu 87 end to end. It picks stocktaker 2, accepts the time picker as shown, scans one
 * package barcode twice and sends the count, then reads the newest document the server recorded.
 * The second scan must raise the already-scanned message. The sent document's Table must hold
 * exactly one line, which shows the repeat added nothing.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.TestHost.runSync;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.search;
import static org.junit.Assert.assertEquals;

/** Menu 87, stocktaking by package. */
@RunWith(RobolectricTestRunner.class)
public class StocktakingPackageTest {

    /** Job 87: the stocktaker, a package scanned (and refused when scanned twice), the count sent; the stand-in keeps it numbered. */
    @Test
    public void packageCountIsSent() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 87);
        // The screen's views exist only after it finishes opening, so each click waits for
        // hourValStock.
        TestHost.waitFor(() -> screen.findViewById(R.id.hourValStock) != null);
        screen.findViewById(R.id.stocktaker_ll).performClick();
        tapInDialog("2 - צוות ספירה ב");
        screen.findViewById(R.id.hourValStock).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(screen);
        search(screen, "100100000001");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("חלב 3% 1 ליטר"));
        search(screen, "100100000001");
        TestHost.waitFor(() -> dialogTexts().contains("ברקוד אריזה כבר נסרק וקיים ברשימה"));
        // Closes the duplicate-scan message. The filter that accepts any dialog takes the one
        // showing.
        TestHost.openDialog(d -> true).dismiss();
        next(screen);
        next(screen);
        // The two Next presses and this OK lead to sending. "Stocktaking received" marks the
        // server's answer, and only after it are documents read.
        tapInDialog("OK");
        TestHost.waitFor(() -> dialogTexts().contains("Stocktaking received"));
        List<JsonObject> docs = server.data().documents();
        // The newest entry of documents() is taken as the one just sent.
        JsonObject doc = docs.get(docs.size() - 1);
        assertEquals("SfiraPackage", doc.get("DocType").getAsString());
        // Compares raw JSON text, so key order, the quoted "1" and the bare number 901 must all
        // match exactly.
        assertEquals("[{\"Line\":\"1\",\"WorkOrder_LinesC\":901}]", doc.get("Table").toString());
        // StocktekerC "2" ties the document to the stocktaker chosen as "2 - …" above.
        assertEquals("2", doc.getAsJsonObject("Params").get("StocktekerC").getAsString());
    }
}
