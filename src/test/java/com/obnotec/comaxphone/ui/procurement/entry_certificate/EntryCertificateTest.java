package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.services.sync.BasicSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryCertificateTest {

    /** The system's part: runs the sync services the app started (company choice) one after another. */
    @SuppressWarnings("unchecked")
    private static void runSync() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (BasicSyncService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
            }
        }
    }

    private static void search(Activity screen, String text) throws Exception {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(text, true);
        TestHost.waitFor(() -> true);
    }

    private static void dump(Activity a, String name) throws Exception {
        TestHost.waitFor(() -> true);
        System.out.println("SCREEN " + name + " " + TestHost.visibleTexts(a.getWindow().getDecorView()));
        TestHost.savePng(a, name);
    }

    /** The camera, a device: writes its picture to the file the intent names and answers OK. */
    private static void camera(Activity screen) throws Exception {
        TestHost.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        android.net.Uri out = shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.rgb(200, 120, 40));
        try (java.io.OutputStream os = screen.getContentResolver().openOutputStream(out)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** A finger stroke across the signature pad. */
    private static void sign(android.view.View pad) {
        long t = android.os.SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {80, 60}, {140, 30}, {200, 90}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void explore() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 44);
        dump(screen, "ec1");
        search(screen, "3");
        dump(screen, "ec2");
        ((android.widget.EditText) screen.findViewById(R.id.ref_number_et)).setText("4711");
        screen.findViewById(R.id.actionBarNext).performClick();
        Thread.sleep(300);
        dump(screen, "ec3");
        search(screen, "7290000000091");
        dump(screen, "ec4");
        ((android.widget.EditText) screen.findViewById(R.id.amount_et)).setText("12");
        screen.findViewById(R.id.actionBarNext).performClick();
        dump(screen, "ec5");
        screen.findViewById(R.id.actionBarNext).performClick();
        Thread.sleep(300);
        dump(screen, "ec6");
        // the device's shared storage, and the user allows all-files access in the system settings
        java.io.File sdcard = org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        int uid = screen.getApplicationInfo().uid;
        shadowOf(screen.getPackageManager()).setPackagesForUid(uid, screen.getPackageName());
        shadowOf(screen.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, screen.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        screen.findViewById(R.id.add_image_iv).performClick();
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) chooser).getListView().performItemClick(null, 0, 0);
        camera(screen);
        sign(((android.view.ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));
        dump(screen, "ec7");
        TestHost.tap(screen, "Ok");
        Thread.sleep(1000);
        dump(screen, "ec8");
        System.out.println("DOCS " + TestHost.start().data().documents());
        System.out.println("IMGS " + TestHost.start().data().rows("docImages"));
    }
}
