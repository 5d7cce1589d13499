package com.obnotec.comaxphone.ui.products;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.view.View;

import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /** Runs the sync services the app started, as the system would, until none is left. */
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int n = 0; n < 200; n++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                Thread.sleep(200);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedService();
                if (intent == null) {
                    return;
                }
            }
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent();
            }
        }
    }

    /** Job 6: the synced products, one product's details with its image from the stand-in. */
    @Test
    public void productDetailsWithImage() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 6);
        View root = screen.getWindow().getDecorView();
        TestHost.waitFor(() -> TestHost.visibleTexts(root).contains("חלב 3% 1 ליטר"));
        System.out.println("PROBE " + TestHost.visibleTexts(root));
        TestHost.tap(screen, "חלב 3% 1 ליטר");
        Thread.sleep(3000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("PROBE " + TestHost.visibleTexts(root));
    }
}
