/*
 * Tests menu 62, which moves pallets to locations. enterColdStore logs in like enterApp but
 * chooses store 4 through the branch screen's search, and target fills the three destination
 * fields. The first test is refused on an unknown pallet, an unknown location, a repeat scan and
 * an unmarked location. It then saves and checks that pallet 704 moved to line "02" and that the
 * newest document is a 470. The second test calls onItemClicked directly on branch 1 and expects
 * an alert and no started activity.
 */
package com.obnotec.comaxphone.ui.inventory.surfcases_transfer;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.menu.MainMenuActivity;
import com.obnotec.comaxphone.ui.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpData;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu id 62: pallets scanned, each given a target location, the locations marked full or free, sent as a 470 move. */
@RunWith(RobolectricTestRunner.class)
public class SurfcasesTransferTest {

    /** The entry flow as TestHost.enterApp does it, finding the store by the store screen's search. */
    private static Activity enterColdStore() throws Exception {
        // The server is started before the login activity is built, so the login has data to
        // reach.
        TestHost.start();
        Activity login = Robolectric.buildActivity(com.obnotec.comaxphone.ui.login.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_organisation)).setText("1000");
        ((EditText) login.findViewById(R.id.edt_login)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_password)).setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        Activity companies = TestHost.next(login);
        TestHost.tap(companies, "חברה ראשית");
        Activity branches = TestHost.next(companies);
        TestHost.waitFor(() -> TestHost.visibleTexts(branches.getWindow().getDecorView()).contains("1 - סניף מרכז"));
        ((SearchView) branches.findViewById(R.id.searchView)).setQuery("קירור", true);
        TestHost.tap(branches, "4 - מחסן קירור");
        return TestHost.next(branches);
    }

    private static void target(Activity screen, String line, String column, String height) {
        ((EditText) screen.findViewById(R.id.to_line_et)).setText(line);
        ((EditText) screen.findViewById(R.id.to_column_et)).setText(column);
        ((EditText) screen.findViewById(R.id.to_height_et)).setText(height);
    }

    /** Unknown pallet, unknown location, a pallet scanned twice and unmarked locations are told; the move is kept. */
    @Test
    public void movePalletToLocation() throws Exception {
        Activity menu = enterColdStore();
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 62);
        SearchView search = screen.findViewById(R.id.searchView);
        assertTrue(dialogAfter(() -> search.setQuery("999", true)).contains(screen.getString(R.string.Mishtach_not_exist)));
        search.setQuery("704", true);
        // The destination fields appear only after a known pallet is scanned.
        TestHost.waitFor(() -> screen.findViewById(R.id.to_line_et) != null);
        assertTrue(TestHost.visibleTexts(screen.findViewById(R.id.fragmentContainer)).containsAll(
                java.util.Arrays.asList("704", "יוגורט טבעי 200 גרם", "01 / 01 / 01", "31/01/2027")));
        // The first target does not exist, so Next is refused. The second target is accepted.
        target(screen, "09", "09", "09");
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.location_not_exist)));
        target(screen, "02", "01", "01");
        screen.findViewById(R.id.actionBarNext).performClick();
        // After a move is accepted, the screen returns to scanning and shows the search view
        // again.
        TestHost.waitFor(search::isShown);
        // 704 was already moved in this session, so scanning it again is refused.
        assertTrue(dialogAfter(() -> search.setQuery("704", true)).contains(screen.getString(R.string.Mishtach_already_scaned)));

        screen.findViewById(R.id.actionBarNext).performClick();
        // Idling lets the marking step finish drawing before Next is pressed again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Next on unmarked locations is refused, and checking full_cb is enough for the save to go
        // through.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.fil_all_location)));
        ((CheckBox) screen.findViewById(R.id.full_cb)).setChecked(true);
        String saved = dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick());
        // The saved text is the assertion message, so a failure shows what the dialog said.
        assertTrue(saved, saved.contains(screen.getString(R.string.data_saved)));

        ErpData data = TestHost.start().data();
        // SLine "02" is the line typed in the accepted target.
        assertEquals("02", data.find("pallets", "C", "704").get("SLine").getAsString());
        assertEquals("470", data.documents().get(data.documents().size() - 1).get("DocType").getAsString());
    }

    /** A store that does not work with pallets gets an alert instead of the screen. */
    @Test
    public void storeWithoutPalletsIsRefused() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        // Branch 1 is the store chosen at login. Calling onItemClicked with item 62 must show the
        // alert.
        assertTrue(dialogAfter(() -> ((MainMenuActivity) menu).onItemClicked(new MenuItem(62))).contains("מחסן זה לא מנוהל משטחים"));
        // No activity may be started, so the screen never opens.
        assertNull(shadowOf(menu).peekNextStartedActivity());
    }
}
