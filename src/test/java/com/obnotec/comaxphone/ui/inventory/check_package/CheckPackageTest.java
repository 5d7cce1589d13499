/*
 * Drives the truck package check of menu 78. A package barcode typed in the form finds the truck,
 * and its packages are then scanned in the search view. Each scan or Next can open a dialog, and
 * nextDialog reads the new one's text by comparing it with the dialog that was open before the
 * action. The end of the check is confirmed in a question dialog, and the test reads the Scanned
 * flag of each package from the ERP server.
 */
package com.obnotec.comaxphone.ui.inventory.check_package;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu id 78: the packages a truck brings, scanned against the list, the scan reported. */
@RunWith(RobolectricTestRunner.class)
public class CheckPackageTest {

    /**
     * Waits for a dialog other than before and joins its visible texts with spaces. Comparing by
     * identity keeps an older dialog that is still open from being read in place of the one the
     * action opened.
     */
    private static String nextDialog(Dialog before) throws Exception {
        return String.join(" ", TestHost.visibleTexts(TestHost.openDialog(d -> d != before).getWindow().getDecorView()));
    }

    /** Empty form refused; a package barcode finds its truck; a foreign package refused; a partial scan is confirmed and kept. */
    @Test
    public void truckPackagesCheckedPartly() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 78);
        EditText packageField = screen.findViewById(R.id.package_et);
        // Next with every field empty puts an error on the package field instead of opening a
        // dialog.
        screen.findViewById(R.id.actionBarNext).performClick();
        // String.valueOf turns a missing error into "null", so the check fails with a readable
        // message.
        assertEquals("הכנס נתונים באחד השדות", String.valueOf(packageField.getError()));

        packageField.setText("CT005001");
        screen.findViewById(R.id.actionBarNext).performClick();
        SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(() -> search.getVisibility() == View.VISIBLE);
        search.setQuery("5001", true);
        // "05003" is listed as 5003, as the list check below shows, so the leading zero does not
        // make it a different package.
        search.setQuery("05003", true);
        // The dialog that is current before the foreign scan is kept, so nextDialog waits for the
        // refusal that the scan opens.
        Dialog before = ShadowDialog.getLatestDialog();
        search.setQuery("5004", true);
        assertTrue(nextDialog(before).contains("מטען לא שייך לרכב או לסניף זה"));
        TestHost.openDialog(d -> true).dismiss();
        // Only the two packages of the truck are listed; the refused 5004 was not added.
        assertEquals("[5001, 5003]", TestHost.visibleTexts(screen.findViewById(R.id.recycler)).toString());

        before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.actionBarNext).performClick();
        // Next with 5002 still unscanned names the truck and the missing package, then asks
        // whether to finish anyway.
        assertTrue(nextDialog(before).contains("טרם נסרקו כל המטענים שמשוייכים לרכב מספר 1234567.  מספרי המטענים החסרים הם:5002"));
        Dialog question = TestHost.openDialog(d -> true);
        View yes = question.findViewById(R.id.ok);
        (yes != null && yes.isShown() ? yes : question.findViewById(R.id.ok_tv)).performClick();
        assertTrue(nextDialog(question).contains("תהליך בדיקת מטענים לרכב מספר 1234567 הסתיים בהצלחה"));

        ErpData data = TestHost.start().data();
        // The partial scan is kept: 5003 is marked scanned and the unscanned 5002 is not.
        assertEquals("1", data.find("truckPackages", "MitanNo", "5003").get("Scanned").getAsString());
        assertEquals("0", data.find("truckPackages", "MitanNo", "5002").get("Scanned").getAsString());
    }

}
