/*
 * Checks that the package manager resolves the app's launcher intent to LoginActivity, and that
 * this screen, when started with that intent, shows its three fields and login button.
 */
package com.obnotec.comaxphone.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    /** The start: the manifest's launcher is the login screen, with its fields and button. */
    @Test
    public void launcherShowsLoginScreen() throws Exception {
        TestHost.start();
        // The launcher query is limited to this app's package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), name);

        // The screen is built with the launcher intent, as a real start would do.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        assertTrue(activity.findViewById(R.id.edt_organisation).isShown());
        assertTrue(activity.findViewById(R.id.edt_login).isShown());
        assertTrue(activity.findViewById(R.id.edt_password).isShown());
    }
}
