/*
 * Runs three login flows against the ERP server: an SMS one-time code, the message shown for each
 * kind of bad input, and the offline fallback after the network is lost. Each test builds
 * LoginActivity directly and fills its fields with type. Success is judged by the activity the
 * login starts next, and failure by the dialog text it shows. The offline test first logs in
 * online through enterApp, so that last good credentials exist.
 */
package com.obnotec.comaxphone.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.company.CompaniesActivity;
import com.obnotec.comaxphone.ui.menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Sets the field's text directly, without key events or a change of focus.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** An organisation user who logs in by SMS: leaving the user field shows the SMS panel, the code arrives by SMS, the code logs in. */
    @Test
    public void smsOneTimeCodeLogin() throws Exception {
        ErpServer server = TestHost.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the sticky connectivity broadcast a device delivers to the screen's receiver
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(login, R.id.edt_organisation, "1000");
        login.findViewById(R.id.edt_login).requestFocus();
        type(login, R.id.edt_login, "sms");
        // Focus is moved off the user field after it is typed, the step after which the test waits
        // for the SMS panel.
        login.findViewById(R.id.edt_password).requestFocus();
        TestHost.waitFor(() -> login.findViewById(R.id.login_sms_ll).isShown());
        assertTrue(!login.findViewById(R.id.login_password_ll).isShown());

        login.findViewById(R.id.btn_send_sms).performClick();
        TestHost.waitFor(() -> login.findViewById(R.id.sms_password_ll).isShown());
        // The code is taken from the server, as the user would read it from the SMS.
        String code = server.lastSmsCode();
        assertEquals("0501234567", server.data().smsOutbox().get(server.data().smsOutbox().size() - 1).get("Phone").getAsString());
        // The screen names the phone by its last four digits only: 4567 of 0501234567.
        assertTrue(((TextView) login.findViewById(R.id.sms_msg_tv)).getText().toString().contains("4567"));

        type(login, R.id.sms_password_et, code);
        login.findViewById(R.id.btn_login_sms).performClick();
        assertEquals(CompaniesActivity.class, TestHost.next(login).getClass());
    }

    /** Mistakes the login checks: an empty field, a wrong password, a blocked user, an unknown organisation. */
    @Test
    public void loginMistakesShowTheirMessages() throws Exception {
        TestHost.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds the organisation, user, password and expected message, all typed into the
        // same login activity in turn.
        String[][] cases = {
                {"1000", "demo", "", login.getString(R.string.all_field_completed)},
                {"1000", "demo", "9999", login.getString(R.string.login_incorect)},
                {"1000", "blocked", "3333", login.getString(R.string.user_blocked)},
                {"2000", "demo", "1234", login.getString(R.string.incorrect_organization_code)}};
        for (String[] c : cases) {
            // Clearing the dialogs means dialogTexts can only match the message raised by this
            // case.
            ShadowDialog.reset();
            type(login, R.id.edt_organisation, c[0]);
            type(login, R.id.edt_login, c[1]);
            type(login, R.id.edt_password, c[2]);
            login.findViewById(R.id.btn_login).performClick();
            TestHost.waitFor(() -> dialogTexts().toString().contains(c[3]));
        }
        // No case's click started another activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** After "no network", the last good credentials may work offline: the last company, its stores and the stored menu. */
    @Test
    public void offlineLoginWithLastGoodCredentials() throws Exception {
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next login cannot reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_organisation, "1000");
        type(login, R.id.edt_login, "demo");
        // A password other than the last good one (4321 instead of 1234) is not accepted offline,
        // and the offline message is shown instead.
        type(login, R.id.edt_password, "4321");
        login.findViewById(R.id.btn_login).performClick();
        TestHost.waitFor(() -> dialogTexts().toString().contains(login.getString(R.string.exception_work_offline)));

        ShadowDialog.reset();
        type(login, R.id.edt_password, "1234");
        login.findViewById(R.id.btn_login).performClick();
        // The dialog's connect button goes on with the stored data.
        tapInDialog(login.getString(R.string.connect));
        Activity companies = TestHost.next(login);
        Activity branches = TestHost.next(companies);
        TestHost.tap(branches, "1 - סניף מרכז");
        Activity menu = TestHost.next(branches);
        assertEquals(MainMenuActivity.class, menu.getClass());
        // The menu shows an entry from the menu stored during the earlier online login.
        TestHost.waitFor(() -> TestHost.visibleTexts(menu.getWindow().getDecorView()).contains("מערכת"));
    }
}
