/*
 * Two tests of menu 85 against the ERP server data. The first taps a request another worker holds
 * and expects a refusal. It then opens the other request, scans one barcode, types 5, sends, and
 * checks the newest document's first line and that request 701 has Status "2". The second test
 * sets request 701's Status to "0" before login, so its result does not depend on the first test's
 * run. It then checks that an amount of "." is refused at Next.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.TestHost.runSync;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.search;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.waitView;
import static org.junit.Assert.assertEquals;

/** Menu 85, stocktaking requests. */
@RunWith(RobolectricTestRunner.class)
public class StocktakingRequestTest {

    /**
     * Job 85: a request another worker has is refused; an open one is taken, one of its two items
     * counted by barcode and the counts sent; the stand-in keeps them and closes the request.
     */
    @Test
    public void requestIsCountedAndClosed() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 85);
        TestHost.tap(screen, "משקאות");
        TestHost.waitFor(() -> dialogTexts().contains("בקשת ספירה כבר בטיפול על ידי עובד אחר"));
        // The refusal must be closed before the next request can be tapped.
        TestHost.openDialog(d -> true).dismiss();
        TestHost.tap(screen, "מוצרי חלב");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("גבינה לבנה 5% 250 גרם"));
        search(screen, "7290000000015");
        // The amount field appears only after the scan, so it is waited for before text is set.
        waitView(screen, R.id.amount_et);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("5");
        next(screen);
        next(screen);
        tapInDialog("OK");
        // The order is Next, Next, OK, then Next again. The last press is needed before the
        // server's "Stocktaking received" shows.
        next(screen);
        TestHost.waitFor(() -> dialogTexts().contains("Stocktaking received"));
        List<JsonObject> docs = server.data().documents();
        JsonObject doc = docs.get(docs.size() - 1);
        assertEquals("BakashatSfira", doc.get("DocType").getAsString());
        // Only the first Table line is checked, since only one of the request's items was counted.
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("PrtC").getAsInt());
        // A delta of 0 requires the quantity to be exactly 5.0.
        assertEquals(5.0, line.get("Cmt").getAsDouble(), 0);
        // Request 701 is looked up in the server rows after sending, and its Status must now be
        // "2".
        assertEquals("2", server.data().find("stocktakingRequests", "C", "701").get("Status").getAsString());
    }

    /** Job 85: an amount of only a decimal point is no quantity; Next asks for one. */
    @Test
    public void amountOfOnlyAPointAsksForAQuantity() throws Exception {
        ErpServer server = TestHost.start();
        // the request is open again, whichever test took it before
        server.data().set(server.data().find("stocktakingRequests", "C", "701"), "Status", new JsonPrimitive("0"));
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 85);
        TestHost.tap(screen, "מוצרי חלב");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("גבינה לבנה 5% 250 גרם"));
        search(screen, "7290000000015");
        waitView(screen, R.id.amount_et);
        ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
        next(screen);
        TestHost.waitFor(() -> dialogTexts().contains("Enter quantity"));
    }
}
