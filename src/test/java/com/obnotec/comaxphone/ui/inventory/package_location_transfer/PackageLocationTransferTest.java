/*
 * Moves one package between warehouse locations through menu 56 and checks the server's
 * packageLocations row. The first try gives source column 02, where the package is not, and
 * expects the refusal dialog. After that dialog is dismissed, only the column is retyped as 01.
 * The other fields keep their text, so the second Next performs the move.
 */
package com.obnotec.comaxphone.ui.inventory.package_location_transfer;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.waitView;
import static org.junit.Assert.assertEquals;

/** Menu 56, package location transfer. */
@RunWith(RobolectricTestRunner.class)
public class PackageLocationTransferTest {

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Job 56: a package looked for at the wrong location is refused with the stand-in's message; from its own location it moves. */
    @Test
    public void packageMovesToAnotherLocation() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 56);
        // The form is filled only once the package field is shown.
        waitView(screen, R.id.package_et);
        type(screen, R.id.line_et, "03");
        type(screen, R.id.column_et, "02");
        type(screen, R.id.level_et, "02");
        type(screen, R.id.package_et, "100100000001");
        type(screen, R.id.to_line_et, "05");
        type(screen, R.id.to_column_et, "01");
        type(screen, R.id.to_level_et, "01");
        next(screen);
        TestHost.waitFor(() -> dialogTexts().contains("האריזה 100100000001 לא נמצאה במיקום"));
        // openDialog with an always-true filter takes whatever dialog is open. Dismissing it lets
        // the next click reach the form.
        TestHost.openDialog(d -> true).dismiss();
        type(screen, R.id.column_et, "01");
        next(screen);
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.package_location_transfer_success)));
        JsonObject p = server.data().find("packageLocations", "Wbarkod", "100100000001");
        // Joins SLine, SColumn and SHeight with slashes. The expected value is the destination
        // typed above: 05, 01, 01.
        assertEquals("05/01/01", p.get("SLine").getAsString() + "/" + p.get("SColumn").getAsString() + "/" + p.get("SHeight").getAsString());
    }
}
