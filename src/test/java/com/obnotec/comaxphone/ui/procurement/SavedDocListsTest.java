/*
 * Drives three procurement document screens through one shared scenario: log in, pick a supplier,
 * give a reference, add one item line of 3, leave the screen, then reopen the menu and tap the
 * saved row to check that the line came back. The three tests differ only in the arguments they
 * pass to leftAndReopened: the menu number, the screen's view ids, the supplier search text, the
 * reference, the barcode, and whether the line is closed by choosing a cause in a dialog instead
 * of tapping next.
 */
package com.obnotec.comaxphone.ui.procurement;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import com.obnotec.comaxphone.ui.products.ProductsTest;

/**
 * The saved-documents lists of menus 31, 43 and 65 (SupplierInvoiceListFragment, RefundCertificateListFragment,
 * RefundNoInventoryListFragment): a document with a line, left; on the next visit its row reopens it with its line.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedDocListsTest {

    @Test
    public void supplierInvoiceLeftIsListedAndReopened() throws Exception {
        leftAndReopened(31, R.id.supplier_invoice_search_view, R.id.sup_invoice_ref_number_et, "5", "9102", "7290000000121", false);
    }

    @Test
    public void refundLeftIsListedAndReopened() throws Exception {
        leftAndReopened(43, R.id.search_view, R.id.ref_number_et, "2", "5502", "7290000000060", true);
    }

    @Test
    public void refundWithoutInventoryLeftIsListedAndReopened() throws Exception {
        leftAndReopened(65, R.id.search_view, R.id.ref_number_et, "1", "6602", "7290000000022", false);
    }

    /**
     * Each waitFor checks the step before it. The reference field appearing shows the supplier was
     * accepted, and its disappearing shows the header step moved on. The amount field appearing
     * and then vanishing marks the item line opening and closing.
     */
    private static void leftAndReopened(int menuId, int searchId, int refId, String supplier, String ref, String barcode,
                                        boolean cause) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, menuId);
        SearchView search = screen.findViewById(searchId);
        search.setQuery(supplier, true);
        TestHost.waitFor(() -> screen.findViewById(refId) != null);
        ((EditText) screen.findViewById(refId)).setText(ref);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(refId) == null);
        search.setQuery(barcode, true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
        // With cause true, picking the cause in the dialog is what closes the line, so next is not
        // tapped. The other two screens close the line with next, and both paths then wait for the
        // amount field to go.
        if (cause) {
            screen.findViewById(R.id.item_cause_tv).performClick();
            tapInDialog("החזרה לספק");
        } else {
            screen.findViewById(R.id.actionBarNext).performClick();
        }
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        // The last next leads to the screen that shows ok_button, but ok is never tapped. The
        // activity is finished there, so the document is left unconfirmed and openMenuItem starts
        // a fresh screen.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        screen.finish();

        Activity again = TestHost.openMenuItem(menu, menuId);
        // Reopening the menu first shows a dialog that must be accepted before rows can be tapped.
        // The saved row is found by its reference text, and the reopened line is checked by its
        // barcode and by the quantity 3.0 shown with its unit.
        tapInDialog("OK");
        TestHost.tap(again, ref);
        ProductsTest.waitForText(again, barcode);
        ProductsTest.waitForText(again, "3.0\tיח'");
    }
}
