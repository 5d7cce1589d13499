/*
 * Robolectric tests enter the app through TestHost.enterApp and then open menu items by id: 19 for
 * the definitions screen and 55 for user properties. The definitions tests read the visible texts
 * for the user name, user type and store rows, built with the code_name string resource. They also
 * change the display store through the store screen. The properties tests pick a label format from
 * a dialog, tick a checkbox and move a spinner, then leave with cancel. Reopening the screen must
 * show those values again, and they must also appear in the first stored UserPropertiesEntity.
 */
package com.obnotec.comaxphone.ui.definitions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.ui.branch.BranchSelectActivityNew;
import com.obnotec.comaxphone.ui.menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SystemScreensTest {

    /** Id 19 shows the user, the type and the display store; tapping the store changes it through the store screen. */
    @Test
    public void definitionsAndChangeOfDisplayStore() throws Exception {
        // The demo user has several companies, so a company name is passed; the plain-user test
        // passes null there because that user's company opens by itself.
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity definitions = TestHost.openMenuItem(menu, 19);
        List<String> texts = TestHost.visibleTexts(definitions.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("משתמש הדגמה"));
        // Type and scope are compared with string resources rather than literals, so the checks
        // follow whatever language the resources resolve to.
        assertTrue(texts.toString(), texts.contains(definitions.getString(R.string.supper)));
        assertTrue(texts.toString(), texts.contains(definitions.getString(R.string.alll)));
        // code_name joins a code and a name into the row text; the same string is tapped next, so
        // it has to match the shown row exactly.
        String store = definitions.getString(R.string.code_name, "1", "סניף מרכז");
        assertTrue(texts.toString(), texts.contains(store));

        TestHost.tap(definitions, store);
        Activity branches = TestHost.next(definitions);
        assertEquals(BranchSelectActivityNew.class, branches.getClass());
        // Choosing store 2 leads back to the main menu rather than to the definitions screen, and
        // the store code becomes "12" (company 1, store 2).
        TestHost.tap(branches, "2 - סניף צפון");
        assertEquals(MainMenuActivity.class, TestHost.next(branches).getClass());
        assertEquals("12", UniRequest.store.getC());
    }

    /** A plain user sees the stores allowed to him. */
    @Test
    public void definitionsOfAPlainUserListHisStores() throws Exception {
        Activity menu = TestHost.enterApp("1000", "store", "2222", null, "1 - סניף מרכז");
        Activity definitions = TestHost.openMenuItem(menu, 19);
        // This user's stores load after the screen opens, so the test waits for store 2 before
        // reading the texts once.
        TestHost.waitFor(() -> TestHost.visibleTexts(definitions.getWindow().getDecorView())
                .contains(definitions.getString(R.string.code_name, "2", "סניף צפון")));
        List<String> texts = TestHost.visibleTexts(definitions.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(definitions.getString(R.string.normal)));
        // Store 3 exists in the organisation but must not be listed for the plain user.
        assertTrue(texts.toString(), !texts.contains(definitions.getString(R.string.code_name, "3", "מחסן ראשי")));
    }

    /** Id 55: label format, remote printer and printer model are kept and shown again next time. */
    @Test
    public void userPropertiesAreKept() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity properties = TestHost.openMenuItem(menu, 55);
        // Tapping the label format text opens an AlertDialog list, which is fetched as the latest
        // dialog the shadow recorded.
        properties.findViewById(R.id.printer_properties_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((android.app.AlertDialog) dialog).getListView();
        // Index 2 is the third row; the checks below expect it to show as the 40*80 label and to
        // be stored as print type 2.
        shadowOf(list).performItemClick(2);
        ((CheckBox) properties.findViewById(R.id.remote_store_printer_cb)).setChecked(true);
        ((Spinner) properties.findViewById(R.id.spinner1)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so queued work is run before
        // the screen is left.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen is left through cancel, yet every choice is expected to be kept on reopening.
        properties.findViewById(R.id.cancel).performClick();

        Activity again = TestHost.openMenuItem(menu, 55);
        assertEquals("מדבקה 40*80", ((TextView) again.findViewById(R.id.printer_properties_tv)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remote_store_printer_cb)).isChecked());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItemPosition());
        // Reads row 0, which assumes this flow leaves exactly one properties row in the store.
        UserPropertiesEntity stored = UserPropertiesDataSource.getInstance().loadAll().get(0);
        assertEquals(2, (int) stored.getTypePrint());
    }

    /** Id 55: Back closes the screen. */
    @Test
    public void userPropertiesCloseOnBack() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity properties = TestHost.openMenuItem(menu, 55);
        // isFinishing is checked straight after onBackPressed, with no looper idle in between.
        properties.onBackPressed();
        assertTrue(properties.isFinishing());
    }
}
