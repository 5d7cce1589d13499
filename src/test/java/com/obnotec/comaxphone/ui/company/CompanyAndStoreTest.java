/*
 * Robolectric tests drive the login screen with an organisation, user and password, then follow
 * the screens it opens through company choice and store choice to the main menu. Each test starts
 * the test host before building any activity. It then checks the cached user and company, the
 * stores listed, and the store code set on UniRequest once a store is tapped. The "store" user has
 * one company, so the company screen passes straight through. The "demo" user has several, and a
 * search leaves only one.
 */
package com.obnotec.comaxphone.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.ui.branch.BranchSelectActivityNew;
import com.obnotec.comaxphone.ui.login.LoginActivity;
import com.obnotec.comaxphone.ui.menu.MainMenuActivity;
import com.obnotec.comaxphone.utils.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CompanyAndStoreTest {

    /** A user of one company: it opens by itself, its preferences load, the sync starts, and only the user's stores show. */
    @Test
    public void singleCompanyOpensByItself() throws Exception {
        TestHost.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_organisation)).setText("1000");
        ((EditText) login.findViewById(R.id.edt_login)).setText("store");
        ((EditText) login.findViewById(R.id.edt_password)).setText("2222");
        login.findViewById(R.id.btn_login).performClick();
        // No tap is made on the company screen: for this user it goes on to the store screen by
        // itself, which the next check confirms.
        Activity companies = TestHost.next(login);
        Activity branches = TestHost.next(companies);
        assertEquals(BranchSelectActivityNew.class, branches.getClass());
        // Right after login, and before any store is chosen, the cache already holds user 1 and
        // company 1.
        assertEquals("1", Cache.getInstance().getRememberLoginUser());
        assertEquals("1", Cache.getInstance().getBranch().getC());
        // Only the presence of a started service is checked as the sign that the sync began, not
        // which service it is.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(sync);

        // The store rows fill in later, so the test waits for store 2 before taking one snapshot
        // of the visible texts.
        TestHost.waitFor(() -> TestHost.visibleTexts(branches.getWindow().getDecorView()).contains("2 - סניף צפון"));
        List<String> stores = TestHost.visibleTexts(branches.getWindow().getDecorView());
        assertTrue(stores.toString(), stores.contains("1 - סניף מרכז"));
        // Store 3 must stay off the list for this user, even though it exists in the organisation.
        assertFalse(stores.toString(), stores.contains("3 - מחסן ראשי"));
        TestHost.tap(branches, "2 - סניף צפון");
        Activity menu = TestHost.next(branches);
        assertEquals(MainMenuActivity.class, menu.getClass());
        // Store 2 of company 1 gives the code "12" here; the search test below expects "21" for
        // store 1 of company 2.
        assertEquals("12", UniRequest.store.getC());
    }

    /** Search narrows the list (local rows first); one company left opens by itself. */
    @Test
    public void searchToOneCompanyOpensIt() throws Exception {
        TestHost.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_organisation)).setText("1000");
        ((EditText) login.findViewById(R.id.edt_login)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_password)).setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        Activity companies = TestHost.next(login);
        // Waits until the company rows are loaded; a query sent earlier would filter an empty
        // list.
        TestHost.waitFor(() -> TestHost.visibleTexts(companies.getWindow().getDecorView()).contains("חברת בת"));
        // Submitting the query leaves a single company, and no tap follows, so the store screen
        // must open by itself.
        TestHost.find(companies.getWindow().getDecorView(), SearchView.class).setQuery("בת", true);
        Activity branches = TestHost.next(companies);
        // The company the search left, code 2, is now the cached branch before any store is
        // picked.
        assertEquals("2", Cache.getInstance().getBranch().getC());
        TestHost.tap(branches, "1 - סניף חברת בת");
        Activity menu = TestHost.next(branches);
        assertEquals(MainMenuActivity.class, menu.getClass());
        assertEquals("21", UniRequest.store.getC());
    }
}
