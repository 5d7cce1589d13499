/*
 * Drives the planogram screen of menu 77 under Robolectric to check that tapping an item's row
 * shows the busy spinner and that the spinner hides once the recommendation text appears. The test
 * runs the main looper one task at a time so that it can catch the spinner before the task
 * carrying the answer runs. It then waits until the spinner is hidden and the answer text is
 * shown.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 77: the busy spinner (AVLoadingIndicatorView) turns on the planogram item while its recommendation is asked, and goes when it comes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SpinnerTest {

    @Test
    public void spinnerShowsWhileTheRecommendationIsAsked() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 77);
        TestHost.tap(screen, "מדף ניקיון");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("אבקת כביסה 3 ק\"ג"));
        View row = TestHost.find(screen.getWindow().getDecorView(), "אבקת כביסה 3 ק\"ג");
        // The view matched by its text may be a label inside the row, so parents are climbed until
        // the first clickable one, which is the view whose click handler asks for the
        // recommendation.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // one main-thread task at a time: the screen with the spinner turning comes before the answer
        boolean shown = false;
        // There are at most 500 rounds, and each checks the spinner before doing anything else. If
        // the spinner is not yet shown, the round either runs exactly one queued main-thread task
        // or, when the looper is idle, sleeps 5 ms so background work can post. This stepping
        // stops at the first moment the spinner shows.
        for (int i = 0; i < 500 && !shown; i++) {
            View spinner = screen.findViewById(R.id.spiner);
            shown = spinner != null && spinner.isShown();
            if (!shown && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else if (!shown) {
                Thread.sleep(5);
            }
        }
        assertTrue(shown);
        TestHost.waitFor(() -> !screen.findViewById(R.id.spiner).isShown()
                && TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7 (1.75 יח' )"));
    }
}
