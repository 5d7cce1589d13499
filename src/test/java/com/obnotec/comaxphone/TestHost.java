package com.obnotec.comaxphone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.api.requests.ServerChooser;
import com.obnotec.comaxphone.services.sync.BasicSyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

import erpstub.ErpServer;

/** The host's part for tests and the start run: the ERP stand-in on a free loopback port, free storage, screen dumps. */
public final class TestHost {
    private static ErpServer server;

    private TestHost() {
    }

    /** Starts the ERP stand-in once and points the app at it; a device with free storage. */
    public static synchronized ErpServer start() throws IOException {
        if (server == null) {
            server = ErpServer.start(0);
            // the seed's delivery weekdays are as seen on a Thursday: they move with today, so the days to a delivery stay
            int shift = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.THURSDAY + 7;
            for (JsonObject row : server.data().rows("supplierDeliveryDays")) {
                for (String day : new String[]{"YomHzm", "YomAsp"}) {
                    server.data().set(row, day, new JsonPrimitive((row.get(day).getAsInt() - 1 + shift) % 7 + 1));
                }
            }
        }
        System.setProperty(ServerChooser.SERVER_URL_SETTING, server.url());
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        // a device: its id, free storage, and the permissions the user grants
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "3f9a7c21d04e8b65");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        return server;
    }

    /** Runs the main looper until the condition holds (the network calls answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, "timed out waiting");
    }

    private static void waitFor(Callable<Boolean> condition, Object failure) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(String.valueOf(failure));
            }
            Thread.sleep(20);
        }
    }

    /** The system's part: runs the table sync services the app started (on the company choice), one after another; returns their names. */
    public static List<String> runSync() throws Exception {
        List<String> ran = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (BasicSyncService.class.isAssignableFrom(type)) {
                IntentServiceController<? extends IntentService> service =
                        Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create();
                service.handleIntent();
                service.destroy();
                ran.add(type.getSimpleName());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ran;
    }

    /** The sync services the app started: runs each started IntentService as the system would, until none is left. */
    public static void runStartedServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (int n = 0; n < 200; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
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

    /** Taps the visible view that shows the text, or the nearest clickable view around it. */
    public static void tap(Activity activity, final String text) throws Exception {
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, text) != null, new Object() {
            @Override
            public String toString() {
                return "no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + visibleTexts(root);
            }
        });
        View view = find(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text view in the tree that shows the text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the activity that the given one started, as the system would. */
    public static Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The entry flow as a user goes through it: log in, choose company and store; returns the main menu. */
    public static Activity enterApp(String org, String user, String password, String company, String store) throws Exception {
        start();
        Activity login = Robolectric.buildActivity(com.obnotec.comaxphone.ui.login.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_organisation)).setText(org);
        ((EditText) login.findViewById(R.id.edt_login)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Activity companies = next(login);
        if (company != null) {
            tap(companies, company);
        }
        Activity branches = next(companies);
        tap(branches, store);
        return next(branches);
    }

    /** Picks the menu item with the given id on the main menu, as a tap on its row does; returns the screen it opens. */
    public static Activity openMenuItem(Activity mainMenu, int id) throws Exception {
        ((com.obnotec.comaxphone.ui.menu.MainMenuActivity) mainMenu).onItemClicked(new com.obnotec.comaxphone.ui.menu.MenuItem(id));
        return next(mainMenu);
    }

    /** The texts a user sees on the screen: labels, typed text and the hints of empty fields. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && tv instanceof EditText) {
                text = tv.getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Does the action and waits for the dialog it opens (not the wait dialog); returns that dialog's texts and dismisses it. */
    public static String dialogAfter(Runnable action) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        Dialog dialog = openDialog(d -> d != before);
        String text = String.join(" ", visibleTexts(dialog.getWindow().getDecorView()));
        dialog.dismiss();
        return text;
    }

    /**
     * Waits until the open dialog on top (the wait dialog aside) passes the test and returns it. A wait dialog
     * shown and dismissed after it stays ShadowDialog's latest, so that one can't be relied on.
     */
    public static Dialog openDialog(Predicate<Dialog> test) throws Exception {
        Dialog[] top = new Dialog[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                Dialog d = dialogs.get(i);
                if (d.isShowing() && d.getWindow() != null && !(d instanceof com.obnotec.comaxphone.ui.common.dialog.WaitDialog)) {
                    top[0] = d;
                    return test.test(d);
                }
            }
            return false;
        });
        return top[0];
    }

    /** The texts of the open dialogs, the one on top last. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                texts.addAll(visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** Taps the text on the topmost open dialog that shows it, once one does: a list's row through its list, else the nearest clickable view. */
    public static void tapInDialog(final String text) throws Exception {
        waitFor(() -> dialogView(text) != null, new Object() {
            @Override
            public String toString() {
                return "no \"" + text + "\" on the open dialogs: " + dialogTexts();
            }
        });
        View view = dialogView(text);
        while (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (view.isClickable()) {
                break;
            }
            view = parent;
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            View found = dialog.isShowing() && dialog.getWindow() != null ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger stroke across the signature pad. */
    public static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {80, 60}, {140, 30}, {200, 90}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
        }
    }

    /** Taps the view with the id on the dialog on top. */
    public static void dialogTap(int id) throws Exception {
        openDialog(d -> d.findViewById(id) != null).findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The first view of the type in the view tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static File savePng(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
