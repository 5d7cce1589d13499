/*
 * Builds a MIME email with a dated subject, the given text and an optional file attachment, then
 * sends it over authenticated SMTP. The session's authenticator supplies the fixed sender account,
 * and the same account is the From address. Network I/O runs on the calling thread, which the
 * method allows by relaxing StrictMode first.
 */
package com.obnotec.comaxphone.utils;

import android.os.StrictMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a notification email through Gmail's SMTP on port 587 with STARTTLS (the settings
 * comaxphone.smtp.host and comaxphone.smtp.port point it at another server). The call blocks, and
 * failures are only printed, never reported to the caller.
 */
public class EmailSender {

    private static final String USERNAME = "sender@mail.example";
    private static final String PASSWORD = "<SMTP_PASSWORD>";
    
    /**
     * Sends text only, with no attachment.
     */
    public static void sendEmail(String text) {
    	sendEmail(text, null);
    }
    
    public static void sendEmail(String messageText, File file) {
    	// Replaces the calling thread's StrictMode policy with one that permits everything,
    	// including network access on the main thread. The change stays in effect after the call
    	// returns.
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	System.out.println("sendEmail: " + messageText);
    	
    	Calendar now = Calendar.getInstance();
    	SimpleDateFormat formatter = new SimpleDateFormat();
    	formatter.applyPattern("dd/MM/yyyy");
    	SimpleDateFormat timeFormat = new SimpleDateFormat();
    	timeFormat.applyPattern("HH:mm");
    	// The result is day/month/year, then " at ", then 24-hour hours:minutes, in the device's
    	// default time zone.
    	String date = formatter.format(now.getTime()) + " at " + timeFormat.format(now.getTime());
    	
        String toEmail = "recipient@mail.example";
        String subject = "ComaxPhoneApplication notification  - " + date;

        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // The system properties are read on every call, so setting them before a send changes the
        // server used.
        props.put("mail.smtp.host", System.getProperty("comaxphone.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("comaxphone.smtp.port", "587"));

        // A new session is created on each call, and the authenticator supplies the account when
        // the transport connects.
        Session session = Session.getInstance(props,
          new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(USERNAME, PASSWORD);
            }
          });

        try {

            Message message = new MimeMessage(session);
            message.setFrom(new InternetAddress(USERNAME));
            message.setRecipients(Message.RecipientType.TO,
                InternetAddress.parse(toEmail));

            message.setSubject(subject);
            // This plain body is replaced by setContent below, where the same text becomes the
            // first body part.
            message.setText(messageText);

            // Create the message part
            BodyPart messageBodyPart = new MimeBodyPart();

            // Fill the message
            messageBodyPart.setText(messageText);

            // Create a multipart message
            Multipart multipart = new MimeMultipart();

            // Set text message part
            multipart.addBodyPart(messageBodyPart);
            
            // The file is read only when Transport.send writes the message, so a missing file
            // fails there and ends in the catch.
            if (file != null) {
                // Part two is attachment
                messageBodyPart = new MimeBodyPart();
                FileDataSource source = new FileDataSource(file);
                messageBodyPart.setDataHandler(new DataHandler(source));
                messageBodyPart.setFileName(file.getName());
                multipart.addBodyPart(messageBodyPart);
            }

            // Send the complete message parts
            message.setContent(multipart);
            
            // Transport.send connects, sends and closes, using the session's properties and
            // authenticator.
            Transport.send(message);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
}
