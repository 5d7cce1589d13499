package com.obnotec.comaxphone.services;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.receivers.WakefulLogReceiver;
import com.obnotec.comaxphone.ui.login.LoginActivity;
import com.obnotec.comaxphone.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive and idle logout (DLLUpdateService), the usage log files and their clean-up (LogService, WakefulLogReceiver). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private static Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static Thread keepAliveThread() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().equals(DLLUpdateService.class.getName()) && frame.getMethodName().equals("sync")) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /**
     * The login starts the keep-alive; it renews the session (a session the server dropped is
     * opened again under a new LogC); after an hour without a touch it logs out and opens the login screen.
     */
    @Test
    public void keepAliveRenewsTheSessionAndLogsOutAfterAnHourIdle() throws Exception {
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Intent start = startedService(DLLUpdateService.class);
        assertNotNull(start);
        UniRequest.LastTime = System.currentTimeMillis();
        UniRequest.LogC = "4999";

        Robolectric.buildService(DLLUpdateService.class, start).create().startCommand(0, 1);
        TestHost.waitFor(() -> !"4999".equals(UniRequest.LogC));
        assertTrue(Long.parseLong(UniRequest.LogC) > 5000);
        TestHost.waitFor(() -> keepAliveThread() != null && keepAliveThread().getState() == Thread.State.TIMED_WAITING);

        // an hour and a minute without a touch; the wait ends early as the next round would
        UniRequest.LastTime = System.currentTimeMillis() - 61 * 60 * 1000L;
        keepAliveThread().interrupt();
        TestHost.waitFor(() -> "".equals(UniRequest.LkC));
        TestHost.waitFor(() -> keepAliveThread() == null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** After a boot only the one device the receiver names opens the login screen. */
    @Test
    public void bootOpensLoginOnlyOnTheNamedDevice() throws Exception {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "44555bfb9a38275f");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A menu event writes its log file and sets the three-day alarm; the alarm's receiver deletes logs three days old. */
    @Test
    public void usageLogIsWrittenAndOldLogsAreCleared() throws Exception {
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Context app = RuntimeEnvironment.getApplication();
        File logDir = new FileUtil().getLogDir();
        logDir.mkdirs();
        File old = new File(logDir, "log1.txt");
        Files.write(old.toPath(), "old/>".getBytes(StandardCharsets.UTF_8));
        old.setLastModified(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);

        Intent event = LogService.getIntent(app, "מחיר פריט");
        Robolectric.buildIntentService(LogService.class, event).create().handleIntent();
        assertFalse(old.exists());
        File[] logs = logDir.listFiles();
        assertEquals(1, logs.length);
        String line = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(line, line.endsWith(" - מחיר פריט/>"));

        // the alarm fires in three days: its broadcast reaches WakefulLogReceiver, which starts the clean-up
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WakefulLogReceiver.ACTION, fired.getAction());
        logs[0].setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 1);
        startedService(LogService.class);
        new WakefulLogReceiver().onReceive(app, fired);
        Intent cleanup = startedService(LogService.class);
        assertNotNull(cleanup);
        Robolectric.buildIntentService(LogService.class, cleanup).create().handleIntent();
        assertEquals(0, logDir.listFiles().length);
    }
}
