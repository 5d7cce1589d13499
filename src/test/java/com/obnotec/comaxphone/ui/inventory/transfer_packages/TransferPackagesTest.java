/*
 * Drives menu item 80 from login to sending, running the screen's steps in order: choose the
 * destination store, scan documents into the list, then send. Each scan is checked either by the
 * list's item count or by the message dialog it raises. dialogText reads every visible text of a
 * newly opened dialog into one string, so a message can be matched by substring. The package is
 * then checked as the last document in the ERP server's data.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_packages;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu id 80: a package of documents from this store to another. */
@RunWith(RobolectricTestRunner.class)
public class TransferPackagesTest {

    /**
     * When previous is null, the predicate accepts any dialog; otherwise it skips previous, so an
     * older message is not read again. Unlike the freezing test's helper, this one leaves the
     * dialog open, so the test dismisses it itself.
     */
    private static String dialogText(Dialog previous) throws Exception {
        return String.join(" ", TestHost.visibleTexts(TestHost.openDialog(d -> d != previous).getWindow().getDecorView()));
    }

    /** Choose the store, scan two documents (one unknown, one twice), send: the package number shows and the stand-in keeps it. */
    @Test
    public void packageOfScannedDocuments() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 80);
        SearchView search = screen.findViewById(R.id.search_view);
        // Submitting the query searches the stores, and the one match fills the destination field.
        search.setQuery("צפון", true);
        assertEquals("2 - סניף צפון", ((TextView) screen.findViewById(R.id.to_store_tv)).getText().toString());

        screen.findViewById(R.id.add_doc_btn).performClick();
        search.setQuery("9999", true);
        assertTrue(dialogText(null).contains("מסמך 9999 לא נמצא"));
        TestHost.openDialog(d -> true).dismiss();
        // The current latest dialog is recorded so that the duplicate-scan check below must read a
        // different, newer dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.recycler);
        search.setQuery("7001", true);
        // Scans are added asynchronously, so the test waits for the count instead of asserting it
        // at once.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setQuery("7002", true);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        search.setQuery("7001", true);
        // The repeated 7001 raises a message and leaves the list at two documents.
        assertTrue(dialogText(shown).contains("מסמך כבר נסרק"));
        TestHost.openDialog(d -> true).dismiss();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("איסוף מסניף"));

        shown = ShadowDialog.getLatestDialog();
        screen.onBackPressed();
        screen.findViewById(R.id.actionBarNext).performClick();
        String msg = dialogText(shown);
        // The newest entry in the server's documents is the package just sent.
        JsonObject pack = TestHost.start().data().documents().get(TestHost.start().data().documents().size() - 1);
        assertEquals("Package", pack.get("DocType").getAsString());
        assertTrue(msg, msg.contains("נוצרה חבילת איסוף מסניף " + pack.get("Doc").getAsString()));
        // The two scanned documents appear by their server codes in scan order, and the repeated
        // scan adds no third line.
        assertEquals("[{\"DocC\":\"601\",\"HzmC\":\"41\"},{\"DocC\":\"602\",\"HzmC\":\"0\"}]", pack.get("Lines").toString());
        // The store chosen as "2 - ..." is sent by its code 12, not by the number shown.
        assertEquals("12", pack.get("ToStore").getAsString());
    }
}
