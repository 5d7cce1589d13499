package com.obnotec.comaxphone.ui.procurement.EDI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;

import erpstub.ErpData;
import erpstub.ErpServer;

import static com.obnotec.comaxphone.ui.procurement.ReceiptApprovalSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EDIActivityTest {

    /** 53: an EDI delivery checked line by line, one line short with a cause, a photo from the camera, submitted as entry 270. */
    @Test
    public void receiveEdiDeliveryWithPhoto() throws Exception {
        ErpServer server = TestHost.start();
        String oldPic = companyPref(server.data(), "Masofon_SwPic270", "1");
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 53);
            see(screen, "880001");
            TestHost.tap(screen, "880001");
            see(screen, "3 לטיפול");

            search(screen, "7290000000015");
            type(screen, R.id.supplied_et, "24");
            next(screen);
            search(screen, "7290000000022");
            type(screen, R.id.supplied_et, "15");
            next(screen);                          // short: the causes open
            tapInDialog("חוסר במשלוח");
            search(screen, "7290000000121");
            type(screen, R.id.supplied_et, "10");
            next(screen);
            see(screen, "0 לטיפול");
            next(screen);                          // to the summary
            see(screen, "49.00");

            TestHost.tap(screen, "Add image");
            tapInDialog("צילום תמונה");
            takePhoto(screen);
            TestHost.tap(screen, "Ok");
            answer(false);                         // no red point
            TestHost.tap(screen, "Ok");
            tapInDialog("Exit");

            JsonObject doc = kept(server.data(), "270");
            assertNotNull(doc);
            JsonArray lines = doc.getAsJsonArray("Table");
            assertEquals(3, lines.size());
            assertEquals(15.0, lines.get(1).getAsJsonObject().get("Cmt").getAsDouble(), 0.001);
            assertEquals("1", lines.get(1).getAsJsonObject().get("Siba").getAsString());
            assertEquals("Received", server.data().find("ediDeliveries", "MlayEDIC", "5001").get("Status").getAsString());
            JsonObject photo = server.data().find("docImages", "Guid", doc.get("GUID").getAsString());
            assertNotNull(photo);
            Bitmap received = BitmapFactory.decodeByteArray(Base64.getDecoder().decode(photo.get("Pic").getAsString()), 0,
                    photo.get("Bytes").getAsInt());
            assertNotNull(received);                // a JPEG (the host's MediaStore gives its own 100x100 stand-in picture)
        } finally {
            companyPref(server.data(), "Masofon_SwPic270", oldPic);
        }
    }

    /** The camera, a device: it writes its picture to the file the app named and answers the intent. */
    private static void takePhoto(Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        TestHost.waitFor(() -> settle() && shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertNotNull(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        EDISubmissionFragment asker = (EDISubmissionFragment) ((android.support.v4.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.main_frame);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(asker.mCameraFileName)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertTrue(!new java.io.File(asker.mCameraFileName).exists());   // read, then deleted
    }

    private static JsonObject kept(ErpData data, String docType) {
        for (JsonObject d : data.documents()) {
            if (d.get("DocType").getAsString().equals(docType) && d.get("Table").getAsJsonArray().size() > 0
                    && d.get("Table").getAsJsonArray().get(0).getAsJsonObject().has("LocalEDI_C")) {
                return d;
            }
        }
        return null;
    }
}
