/*
 * Robolectric tests of the product photo screens on menu items 10 and 30. Each test opens a
 * product from the list and supplies a photo through takePhoto. takePhoto plays the camera's part
 * by writing a 40x30 JPEG to the file the app's capture intent names. The test then checks what
 * the ErpServer received, using lastPicture to find the item's last itemPictures row and uploaded
 * to read the Base64 image inside it. The app works asynchronously, so every server check is
 * polled with TestHost.waitFor.
 */
package com.obnotec.comaxphone.ui.products_photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.ui.products.ProductsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap compress and decode real pixels, so the JPEG written in
 * takePhoto and the sizes asserted below come from actual image data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemPhotoTest {

    /**
     * The camera, a device: it answers the capture request by writing a 40x30 JPEG into the file
     * the app named (EXTRA_OUTPUT), then returns RESULT_OK, as ShadowActivity lets a test do.
     */
    static void takePhoto(Activity screen, int selectButton) throws Exception {
        // The select button opens the source chooser; item 0 must be the camera entry, as the
        // action check on the intent below confirms.
        screen.findViewById(selectButton).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        // The capture intent starts asynchronously: peek waits without consuming it, and the get
        // on the next line removes it so it is answered once.
        TestHost.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The result sent back carries a null intent, so the app can only find the photo in the
        // file it named through EXTRA_OUTPUT.
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 40x30 landscape photo gives the rotation check a shape: turned a quarter it becomes
        // taller than wide.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Idling the main looper after RESULT_OK lets the app's result handling finish before the
        // caller goes on.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The photo the stand-in kept last for the item. */
    static JsonObject lastPicture(ErpServer server, String item) {
        // Every row is scanned and found is overwritten, so the last match wins; null means no
        // picture yet, which the tests use both as an assertion and as a wait condition.
        JsonObject found = null;
        for (JsonObject pic : server.data().rows("itemPictures")) {
            if (pic.get("PrtC").getAsString().equals(item)) {
                found = pic;
            }
        }
        return found;
    }

    static BufferedImage uploaded(JsonObject pic) throws Exception {
        // ImageIO.read returns null when no reader recognises the decoded bytes, so an unreadable
        // upload fails at the size assertion.
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(pic.get("ImgSign").getAsString())));
    }

    /** Job 10: no photo chosen is refused; a photo from the camera, turned a quarter, is uploaded for the item. */
    @Test
    public void takeRotateAndUploadPhoto() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 10);
        waitForText(screen, "1001 - חלב 3% 1 ליטר");
        TestHost.tap(screen, "1001 - חלב 3% 1 ליטר");

        // Next before any photo must be refused: the dialog's text is checked, it is dismissed,
        // and 1001 still has no itemPictures row.
        screen.findViewById(R.id.actionBarNext).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(TestHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No image chosen"));
        TestHost.openDialog(d -> true).dismiss();
        assertNull(lastPicture(server, "1001"));

        takePhoto(screen, R.id.change_img);
        // Rotate turns the 40x30 photo a quarter, so the displayed bitmap must come out taller
        // than wide.
        screen.findViewById(R.id.rotate).performClick();
        // the turn is kept in the photo file's EXIF orientation; the screen shows the photo upright
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.select_img)).getDrawable()).getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> lastPicture(server, "1001") != null);
        BufferedImage img = uploaded(lastPicture(server, "1001"));
        // Width 40 is the camera's original width: the uploaded pixels keep their landscape shape.
        assertEquals(40, img.getWidth());
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("The image was received"));
    }

    /** A camera opened again and cancelled keeps the photo taken before: Next uploads that photo. */
    @Test
    public void cancelledCameraKeepsThePhoto() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 10);
        waitForText(screen, "1003 - יוגורט טבעי 200 גרם");
        TestHost.tap(screen, "1003 - יוגורט טבעי 200 גרם");
        takePhoto(screen, R.id.change_img);
        // The camera is opened again and answered RESULT_CANCELED without writing any file; the
        // upload must still carry the first photo, which its width of 40 shows.
        screen.findViewById(R.id.change_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestHost.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> lastPicture(server, "1003") != null);
        assertEquals(40, uploaded(lastPicture(server, "1003")).getWidth());
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("The image was received"));
    }

    /** Job 10: the photo screen recreated (a rotation) shows the product list again, and a product opens from it. */
    @Test
    public void recreatedPhotoScreenShowsTheList() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.start();
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 10);
        waitForText(screen, "1002 - גבינה לבנה 5% 250 גרם");
        TestHost.tap(screen, "1002 - גבינה לבנה 5% 250 גרם");
        // recreate replaces the activity, so screen now refers to the old instance; the new
        // ItemPhotoActivity is looked up among the resumed activities once the looper idles.
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity again = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof ItemPhotoActivity) again = a;
        }
        waitForText(again, "1002 - גבינה לבנה 5% 250 גרם");
        TestHost.tap(again, "1002 - גבינה לבנה 5% 250 גרם");
        // The name without its code prefix is what the product screen shows, so the tap on the
        // recreated list has opened the product.
        waitForText(again, "גבינה לבנה 5% 250 גרם");
    }

    /** Job 30: a model photo from the camera is uploaded the same way, from the model photo screen. */
    @Test
    public void modelPhotoUpload() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 30);
        waitForText(screen, "1002 - גבינה לבנה 5% 250 גרם");
        TestHost.tap(screen, "1002 - גבינה לבנה 5% 250 גרם");
        // On menu 30 the camera chooser is reached from select_img instead of change_img.
        takePhoto(screen, R.id.select_img);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> lastPicture(server, "1002") != null);
        // Height 30 matches the unrotated 40x30 photo takePhoto writes.
        assertEquals(30, uploaded(lastPicture(server, "1002")).getHeight());
    }
}
