package com.obnotec.comaxphone.ui.procurement;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.views.PaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundExploreTest {

    private static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (!IntentService.class.isAssignableFrom(type)) continue;
            IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent).create().get();
            Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(service, intent);
        }
    }

    static String dlg() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "none" : d.isShowing() + " " + TestHost.visibleTexts(d.getWindow().getDecorView());
    }

    static PaintView findPaint(View v) {
        if (v instanceof PaintView) return (PaintView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            PaintView p = findPaint(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    static void tapInDialog(String text) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = find(root, text);
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
        TestHost.waitFor(() -> true);
    }

    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 43);
        TestHost.waitFor(() -> true);
        System.out.println("R1 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + dlg());
        SearchView sv = screen.findViewById(R.id.search_view);
        sv.setQuery("2", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        System.out.println("R2 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + dlg());
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText("5501");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        System.out.println("R3 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + dlg());
        sv.setQuery("7290000000060", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        System.out.println("R4 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + dlg());
        ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
        screen.findViewById(R.id.item_cause_tv).performClick();
        TestHost.waitFor(() -> true);
        System.out.println("R4b " + dlg());
        tapInDialog("החזרה לספק");
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        System.out.println("R5 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + dlg());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        System.out.println("R6 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + dlg());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(android.os.Process.myUid(), RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        System.out.println("EXT " + android.os.Environment.getExternalStorageDirectory());
        ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getPath());
        System.out.println("ESM2 " + android.os.Environment.isExternalStorageManager());
        TestHost.tap(screen, "Add image");
        System.out.println("R7 " + dlg());
        tapInDialog("צילום תמונה");
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        System.out.println("CAM " + camera);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.io.File shot = new java.io.File(android.os.Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external_files/", ""));
        System.out.println("SHOT " + shot + " " + shot.exists());
        try (OutputStream os = new java.io.FileOutputStream(shot)) {
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff336699);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestHost.waitFor(() -> true);
        PaintView pad = findPaint(screen.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 40, 0));
        System.out.println("SIGNED " + pad.isSigned());
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> !TestHost.start().data().documents().isEmpty());
        TestHost.waitFor(() -> true);
        System.out.println("DOCS " + TestHost.start().data().documents().toString().replaceAll("\"(Pic|ImgSign)\":\"[^\"]{40}[^\"]*", "\"$1\":\"..."));
        System.out.println("PICS " + TestHost.start().data().rows("docPictures").size());
        System.out.println("R8 " + dlg());
    }
}
