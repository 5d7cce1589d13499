/*
 * Tests menu 82, picking by task, on a tall screen configuration. chooseArea logs in, opens the
 * menu and retries the area list until it shows the wanted area. pick brings up an item's screen,
 * types the check barcode and the quantity, and presses Next. shown and pick advance the main
 * looper clock, so the screen's delayed posts run. task and picked read likutTasks rows from the
 * server data, which lets the tests wait for what the server recorded.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.procurement.ReceiptApprovalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Menu 82: picking by tasks (area, task, items by location, quantities, close). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TasksGatheringTest {

    /**
     * Linear search by C. Returns null when no task matches.
     */
    private static JsonObject task(ErpData data, int c) {
        for (JsonObject t : data.rows("likutTasks")) {
            if (t.get("C").getAsInt() == c) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the line's Lukat, 0 when the line has no Lukat yet, and −1 when the task has no line
     * for the item. A check for 0.0 therefore needs the line to exist.
     */
    private static double picked(ErpData data, int task, int prtC) {
        for (JsonElement e : task(data, task).getAsJsonArray("Lines")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("PrtC").getAsInt() == prtC) {
                return line.has("Lukat") ? line.get("Lukat").getAsDouble() : 0;
            }
        }
        return -1;
    }

    /** Waits, letting the screen's delayed posts run, until the view with this id shows. */
    private static View shown(Activity screen, int id) throws Exception {
        // Each poll moves the looper clock 200 ms, so views posted with a delay can appear between
        // checks.
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View v = screen.findViewById(id);
            return v != null && v.isShown();
        });
        return screen.findViewById(id);
    }

    private static Activity chooseArea(String area) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 82);
        shown(screen, R.id.area_ll);
        // && binds before ||. A try that does not show the area ends in closeDialog, which closes
        // the list and returns false, so waitFor clicks area_ll again.
        TestHost.waitFor(() -> {
            screen.findViewById(R.id.area_ll).performClick();
            return ReceiptApprovalSteps.settle() && TestHost.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(area)
                    || closeDialog();
        });
        TestHost.tapInDialog(area);
        return screen;
    }

    /**
     * Always returns false, so it can end a failed waitFor condition.
     */
    private static boolean closeDialog() {
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        }
        return false;
    }

    /** The item's screen (the user taps the item when the list stays open), its barcode checked, its quantity. */
    private static void pick(Activity screen, String name, String barcode, String qty) throws Exception {
        // Either the item's screen or the list may come next, so the wait accepts whichever exists
        // first.
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return screen.findViewById(R.id.barcode_validation_et) != null || screen.findViewById(R.id.list) != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View field = screen.findViewById(R.id.barcode_validation_et);
        // The item is tapped only when its screen is not already showing, which is the case when
        // the list stayed open.
        if (field == null || !field.isShown()) {
            TestHost.tap(screen, name);
        }
        EditText check = (EditText) shown(screen, R.id.barcode_validation_et);
        // Waits until the check field is empty, so the typed barcode becomes its whole text.
        TestHost.waitFor(() -> ((EditText) screen.findViewById(R.id.barcode_validation_et)).getText().length() == 0);
        check.setText(barcode);
        ((EditText) screen.findViewById(R.id.qty_et)).setText(qty);
        screen.findViewById(R.id.actionBarNext).performClick();
    }

    /** Area, the task list, the task's items in route order with checked barcodes and quantities, then the task is closed. */
    @Test
    public void picksTaskAndClosesIt() throws Exception {
        // The data is taken before the flow, so the picked and task helpers read the rows the
        // screens change.
        ErpData data = TestHost.start().data();
        Activity screen = chooseArea("1 - אזור יבש");
        screen.findViewById(R.id.load_tasks_btn).performClick();
        TestHost.tap(screen, "8201");
        shown(screen, R.id.task_et);
        // Tapping 8201 fills task_et with that number before Next.
        assertEquals("8201", ((EditText) screen.findViewById(R.id.task_et)).getText().toString());
        screen.findViewById(R.id.actionBarNext).performClick();

        // dish soap comes first on the route, then cola
        pick(screen, "נוזל כלים 750 מ\"ל", "7290000000091", "3");
        // Waits on the server row, not the screen. Lukat must be exactly 3.0.
        TestHost.waitFor(() -> picked(data, 8201, 1009) == 3.0);
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("משקה קולה 1.5 ליטר"));
        pick(screen, "משקה קולה 1.5 ליטר", "7290000000060", "4");
        TestHost.waitFor(() -> picked(data, 8201, 1006) == 4.0);

        // The search view shows once the task's items are done. Next then leads to the task list
        // and to closing.
        shown(screen, R.id.searchView);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("8201"));
        screen.findViewById(R.id.actionBarNext).performClick();
        ReceiptApprovalSteps.answer(true);
        // The task row's Status must become "סגורה", the value the other test asserts is absent.
        TestHost.waitFor(() -> task(data, 8201).get("Status").getAsString().equals("סגורה"));
        TestHost.tapInDialog("Order finished");
    }

    /** An unknown task shows the server's message; a wrong barcode and a quantity over the task's are refused and nothing is sent. */
    @Test
    public void refusesUnknownTaskWrongBarcodeAndTooMuch() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = chooseArea("2 - אזור קירור");
        ((EditText) screen.findViewById(R.id.task_et)).setText("8299");
        screen.findViewById(R.id.actionBarNext).performClick();
        // The server's message for unknown task 8299 shows in a dialog that must be tapped before
        // the next entry.
        TestHost.tapInDialog("משימה לא קיימת באזור");

        ((EditText) screen.findViewById(R.id.task_et)).setText("8202");
        screen.findViewById(R.id.actionBarNext).performClick();
        // 7290000000022 is not the barcode the screen expects here, so "Wrong barcode" follows.
        // The correct 7290000000015 is typed below.
        pick(screen, "חלב 3% 1 ליטר", "7290000000022", "12");
        TestHost.tapInDialog("Wrong barcode");
        ReceiptApprovalSteps.settle();
        // Closes every dialog still showing, so the fields below can take text.
        while (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            ReceiptApprovalSteps.settle();
        }
        ((EditText) screen.findViewById(R.id.barcode_validation_et)).setText("7290000000015");
        ((EditText) screen.findViewById(R.id.qty_et)).setText("13");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.tapInDialog("Quantity is bigger than the task");
        // 0.0, not −1, means the line exists and nothing was recorded for it.
        assertEquals(0.0, picked(data, 8202, 1001), 0.001);
        assertFalse(task(data, 8202).get("Status").getAsString().equals("סגורה"));
    }
}
