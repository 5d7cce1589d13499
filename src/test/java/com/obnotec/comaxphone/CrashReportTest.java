package com.obnotec.comaxphone;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.obnotec.comaxphone.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.internet.MimeMessage;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An uncaught exception is written to the server (Errors/WriteError) and mailed over SMTP to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * The SMTP properties as they stood before the test, saved so stopMail can put them back; null
     * means they were unset.
     */
    private final String host = System.getProperty("comaxphone.smtp.host");
    private final String port = System.getProperty("comaxphone.smtp.port");
    private GreenMail mail;

    /**
     * Runs even when the test fails; the mail server is stopped only if the test got as far as
     * creating it.
     */
    @After
    public void stopMail() {
        restore("comaxphone.smtp.host", host);
        restore("comaxphone.smtp.port", port);
        if (mail != null) {
            mail.stop();
        }
    }

    /**
     * A null previous value clears the property, since System.setProperty throws on a null value.
     */
    private static void restore(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }

    @Test
    public void uncaughtExceptionIsWrittenToServerAndMailed() throws Exception {
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        // the account EmailSender logs in with
        mail.setUser("sender@mail.example", "sender@mail.example", "<SMTP_PASSWORD>");
        System.setProperty("comaxphone.smtp.host", "127.0.0.1");
        System.setProperty("comaxphone.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        // stands in for the process's own handler, which relaunches the app and ends the process
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // The recording handler takes the place of the default before the app runs, so the crash
        // can be checked without ending the test process.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        // TestHost.start keeps one server for the whole run, so its log may already hold entries;
        // the test compares against this count.
        int logged = server.data().errorLog().size();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        worker.start();
        // join returns only after the thread has died, and its uncaught handler has run by then,
        // so handedOn can be checked at once.
        worker.join();
        // the crash is handed on to the process's handler
        assertEquals(1, handedOn.size());
        assertEquals("boom in a worker", handedOn.get(0).getMessage());

        // The mail arrives from another thread; this waits up to 10 seconds for one message.
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage message = mail.getReceivedMessages()[0];
        assertEquals("recipient@mail.example", message.getAllRecipients()[0].toString());
        assertTrue(message.getSubject().startsWith("ComaxPhoneApplication notification  - "));
        String body = GreenMailUtil.getBody(message);
        assertTrue(body, body.contains("Comax Phone - Uncaught Fail"));
        assertTrue(body, body.contains("boom in a worker"));

        // The server write is also asynchronous; waitFor pumps the main looper for up to 20
        // seconds until the log grows.
        TestHost.waitFor(() -> server.data().errorLog().size() > logged);
        List<JsonObject> errors = server.data().errorLog();
        // The newest entry is this crash's, since older ones stay in the log.
        JsonObject entry = errors.get(errors.size() - 1);
        assertEquals("ComaxPhoneAndroid", entry.get("Asp").getAsString());
        assertEquals("1", entry.get("Company").getAsString());
        assertTrue(entry.get("Message").getAsString().contains("COMPANY_C:\t1"));
        assertTrue(entry.get("Message").getAsString().contains("IllegalStateException: boom in a worker"));

        // and the app starts over at the login screen
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }
}
