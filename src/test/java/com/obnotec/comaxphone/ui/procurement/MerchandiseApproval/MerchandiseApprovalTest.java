/*
 * Tests merchandise approval by pallet, menu 54, with the company's Mesofon_SwKlita_ByMishtach set
 * to "1" for each test and restored in finally. The first test scans pallet label 9001 to open its
 * document and then the pallet. It supplies two lines, one short, confirms the reservation, signs
 * with a touch stroke and submits. It then checks each server line's CmtIshur, that the document
 * has no Status, and the kept document. The second test gives pallet 9003 a lock held by worker 8,
 * and checks that the lock changes only when the user confirms taking it over.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import erpstub.ErpData;
import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.procurement.ReceiptApprovalSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MerchandiseApprovalTest {

    /** 54: a document, its pallets, one pallet's lines (one short: the cause follows), signed and submitted. */
    @Test
    public void approvePalletOfMerchandise() throws Exception {
        ErpServer server = TestHost.start();
        // The earlier value is kept so finally can put it back, and null removes the key.
        String oldMode = companyPref(server.data(), "Mesofon_SwKlita_ByMishtach", "1");
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 54);
            see(screen, "440201");
            search(screen, "9001");                // a pallet's label is scanned: its document opens
            see(screen, "9002");
            search(screen, "9001");                // and the pallet
            see(screen, "חלב 3% 1 ליטר");

            // 30 here is the full amount for the first line.
            search(screen, "7290000000015");
            type(screen, R.id.supplied_et, "30");
            next(screen);
            search(screen, "7290000000022");
            type(screen, R.id.supplied_et, "12");  // 3 short of 15
            next(screen);
            next(screen);                          // to the summary: the reservation is confirmed
            answer(true);
            // 42.00 equals the two supplied amounts added together: 30 + 12.
            see(screen, "42.00");
            // The summary is signed before Ok; the kept document's ImgSign is checked as non-empty
            // below.
            sign(screen);
            TestHost.tap(screen, "Ok");
            tapInDialog("Exit");

            JsonObject doc = server.data().find("merchandiseApprovals", "MlayDocC", "8001");
            JsonArray lines = doc.getAsJsonArray("Lines");
            // Lines are checked by position. The third line is never opened, so its CmtIshur stays
            // 0.
            assertEquals(30.0, lines.get(0).getAsJsonObject().get("CmtIshur").getAsDouble(), 0.001);
            assertEquals(12.0, lines.get(1).getAsJsonObject().get("CmtIshur").getAsDouble(), 0.001);
            assertEquals("4", lines.get(1).getAsJsonObject().get("SwRegType").getAsString());   // כמות לא תואמת
            assertEquals(0.0, lines.get(2).getAsJsonObject().get("CmtIshur").getAsDouble(), 0.001);
            assertFalse(doc.has("Status"));        // pallet 9002 still waits
            JsonObject kept = kept(server.data(), "8001");
            assertNotNull(kept);
            // The kept document records the pallet it came from, 9001, which is the one scanned.
            assertEquals("9001", kept.get("Mishtach").getAsString());
            assertFalse(kept.get("ImgSign").getAsString().isEmpty());
        } finally {
            companyPref(server.data(), "Mesofon_SwKlita_ByMishtach", oldMode);
        }
    }

    /** A pallet another worker is receiving: the user is asked, and taking it over moves it to him. */
    @Test
    public void palletInUseIsTakenOverOnlyWhenConfirmed() throws Exception {
        ErpServer server = TestHost.start();
        String oldMode = companyPref(server.data(), "Mesofon_SwKlita_ByMishtach", "1");
        JsonObject doc = server.data().find("merchandiseApprovals", "MlayDocC", "8002");
        // Locks maps a pallet number to the worker holding it. Here pallet 9003 is held by 8.
        JsonObject locks = new JsonObject();
        locks.addProperty("9003", "8");            // "עובד סניף" is receiving it
        server.data().set(doc, "Locks", locks);
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            Activity screen = TestHost.openMenuItem(menu, 54);
            see(screen, "440202");
            search(screen, "440202");              // the document's reference
            // The document's pallet list shows who holds each lock, with the number first.
            see(screen, "8 - עובד סניף");
            search(screen, "9003");
            answer(false);                         // leave it with him
            // A "no" answer leaves the server's lock with 8.
            assertEquals("8", doc.getAsJsonObject("Locks").get("9003").getAsString());
            search(screen, "9003");
            answer(true);                          // take it over
            see(screen, "נוזל כלים 750 מ\"ל");
            // After a "yes" answer the lock holds 7 instead of 8.
            assertEquals("7", doc.getAsJsonObject("Locks").get("9003").getAsString());
        } finally {
            // An empty Locks map leaves every pallet of 8001 free for later tests.
            server.data().set(doc, "Locks", new JsonObject());
            companyPref(server.data(), "Mesofon_SwKlita_ByMishtach", oldMode);
        }
    }

    /** The finger draws a stroke on the signature pad. */
    private static void sign(Activity screen) throws Exception {
        // The signature pad is the first child of paint_container.
        View pad = ((ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // One gesture: down, move, up, all sharing down time t, with event times 10 ms apart and
        // the points moving across the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 25, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 30, 0));
        settle();
    }

    /**
     * Returns the first server document whose ApprovedMlayDocC equals the given number, or null if
     * none does.
     */
    private static JsonObject kept(ErpData data, String mlayDocC) {
        for (JsonObject d : data.documents()) {
            if (d.has("ApprovedMlayDocC") && d.get("ApprovedMlayDocC").getAsString().equals(mlayDocC)) {
                return d;
            }
        }
        return null;
    }
}
