/*
 * Robolectric tests of usage logging. LogService intents carrying a program name are started and
 * then delivered by hand, and the menu uses the resulting entries to put the most used items on
 * top. runStartedLogServices empties the app's started-service queue and, through reflection,
 * calls onHandleIntent for each LogService intent, dropping any other intents. The first test
 * covers quick access for one item used five times, the logging of opened items, and search in the
 * history screen (id 18). The second test checks that of four used items, only the three most used
 * reach the top.
 */
package com.obnotec.comaxphone.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.services.LogService;
import com.obnotec.comaxphone.ui.menu.MainMenuActivity;
import com.obnotec.comaxphone.ui.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Runs the log services the app started, as the system would. */
    private static void runStartedLogServices() throws Exception {
        // onHandleIntent is not public, so it is looked up once and made accessible before the
        // loop.
        Method handle = LogService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Intent intent;
        // Each call pops one started service, and the loop ends when the queue is empty, so
        // intents for other services are taken off and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LogService.class.getName().equals(intent.getComponent().getClassName())) {
                // A new LogService is built and created for each intent and handles it on the test
                // thread, so every entry is written before the method returns.
                handle.invoke(Robolectric.buildIntentService(LogService.class, intent).create().get(), intent);
                Thread.sleep(2);
            }
        }
    }

    /** Items used five times in earlier runs are on top of the menu; each opened item is logged; id 18 lists and searches the log. */
    @Test
    public void usageLogQuickAccessAndSearch() throws Exception {
        TestHost.start();
        String priceCheck = RuntimeEnvironment.getApplication().getString(R.string.programs_check_price);
        // Five uses of price check are logged before login, which matches the five uses the test
        // expects to put an item on top.
        for (int i = 0; i < 5; i++) {
            Intent earlier = LogService.getIntent(RuntimeEnvironment.getApplication(), priceCheck);
            RuntimeEnvironment.getApplication().startService(earlier);
        }
        // The queued entries are handled before login so the menu can read them when it builds
        // quick access.
        runStartedLogServices();

        MainMenuActivity menu = (MainMenuActivity) TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.waitFor(() -> TestHost.visibleTexts(menu.getWindow().getDecorView()).contains(priceCheck));

        // Menu item 5 is opened directly through onItemClicked; the log service it started is run
        // next, so the entry exists before the history screen opens.
        menu.onItemClicked(new MenuItem(5));
        runStartedLogServices();
        Activity history = TestHost.openMenuItem(menu, 18);
        // Opening the history screen starts its own log entry, and it is run here; the check for
        // programs_history below expects it to be listed.
        runStartedLogServices();
        TestHost.waitFor(() -> TestHost.visibleTexts(history.getWindow().getDecorView())
                .contains(history.getString(R.string.programs_clients)));
        List<String> rows = TestHost.visibleTexts(history.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("חברה ראשית"));
        assertTrue(rows.toString(), rows.contains(history.getString(R.string.programs_history)));

        // A query that matches no row hides the company text; a query for part of the company name
        // brings it back, together with the user's name.
        TestHost.find(history.getWindow().getDecorView(), SearchView.class).setQuery("no such user", true);
        TestHost.waitFor(() -> !TestHost.visibleTexts(history.getWindow().getDecorView()).contains("חברה ראשית"));
        TestHost.find(history.getWindow().getDecorView(), SearchView.class).setQuery("ראשית", true);
        TestHost.waitFor(() -> TestHost.visibleTexts(history.getWindow().getDecorView()).contains("חברה ראשית"));
        assertTrue(TestHost.visibleTexts(history.getWindow().getDecorView()).contains("משתמש הדגמה"));
    }

    /** Four items each used five times or more in earlier runs: the three most used are on top of the menu. */
    @Test
    public void quickAccessShowsTheMostUsed() throws Exception {
        TestHost.start();
        int[] programs = {R.string.programs_clients, R.string.programs_items, R.string.programs_items_photo, R.string.programs_check_price};
        for (int p = 0; p < programs.length; p++) {
            // Counts rise with p: 5, 6, 7 and 8 uses for clients, items, items photo and check
            // price. All four reach five, and the top three are items, items photo and check
            // price, so clients, with 5, is expected off the top.
            for (int i = 0; i < 5 + p; i++) {
                RuntimeEnvironment.getApplication().startService(LogService.getIntent(RuntimeEnvironment.getApplication(),
                        RuntimeEnvironment.getApplication().getString(programs[p])));
            }
        }
        runStartedLogServices();

        MainMenuActivity menu = (MainMenuActivity) TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // Quick access fills after the menu appears, so the test waits for the items text before
        // taking one snapshot.
        TestHost.waitFor(() -> TestHost.visibleTexts(menu.getWindow().getDecorView()).contains(menu.getString(R.string.programs_items)));
        List<String> texts = TestHost.visibleTexts(menu.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(menu.getString(R.string.programs_check_price)));
        assertTrue(texts.toString(), texts.contains(menu.getString(R.string.programs_items_photo)));
        assertFalse(texts.toString(), texts.contains(menu.getString(R.string.programs_clients)));
    }
}
