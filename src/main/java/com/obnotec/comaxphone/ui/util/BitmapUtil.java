/*
 * Turns image files and URIs into bitmaps of bounded size, applies EXIF rotation, and shrinks
 * base64-encoded images. The URI path reads bounds first, picks a sample size against a 1024 cap,
 * decodes, then rotates according to EXIF. The path-plus-target path reads the EXIF rotation,
 * decodes sampled against the rotated size, rotates, then scales to fit the target. A separate
 * method only rewrites a file's orientation tag, without touching its pixels. All methods are
 * static and share no state.
 */
package com.obnotec.comaxphone.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Always decodes at full size first. Only when that width is over 2000 does it decode again at
     * 1/8 per side, so a 4000-pixel-wide file comes back 500 wide.
     */
    public static Bitmap checkAndGetBitmap(String currentPhotoPath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        if (bmOptions.outWidth > 2000) {
            bmOptions.inSampleSize = 8;
            bm = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        }
        return bm;
    }


    /**
     * The direct file decode of the URI path is the result only when the sampled, rotated load
     * throws IOException.
     */
    public static Bitmap getBitmap(Context context, Uri selectedImageUri) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(selectedImageUri.getPath(), bmOptions);
        try {
            bitmap = handleSamplingAndRotationBitmap(context, selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Uses two passes: the bounds-only pass fills outWidth and outHeight without pixels, so the
     * sample size is known before the real decode. The stream is reopened because the first pass
     * has consumed it.
     */
    private static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImageUri) throws IOException {
        int MAX_HEIGHT = 1024;
        int MAX_WIDTH = 1024;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImageUri);
        BitmapFactory.decodeStream(imageStream, null, bmOptions);
        imageStream.close();
        bmOptions.inSampleSize = calculateInSampleSize(bmOptions, MAX_WIDTH, MAX_HEIGHT);
        bmOptions.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImageUri);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, bmOptions);
        imageStream.close();
        return rotateImageIfRequired(img, selectedImageUri);
    }

    /**
     * Starts from the smaller of the two rounded side ratios, then raises it until the pixel count
     * is at most twice the requested area. Example: 4000x3000 against 1024x1024 gives
     * round(2.93)=3 and round(3.91)=4, so 3; 12,000,000/9 = 1,333,333 is within 2,097,152, so 3 is
     * returned. Images within both limits get 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;

            float totalPixels = width * height;
            float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * If the EXIF data cannot be read from the URI's path, the bitmap is returned unrotated.
     * Mirrored orientations also fall to the default branch, so they are left as they are.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei;
        try {
            ei = new ExifInterface(selectedImage.getPath());
        } catch (IOException e) {
            return img;
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Recycles the source bitmap, so callers must use only the returned one afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Changes only the EXIF tag, one quarter turn further clockwise each call: normal or undefined
     * become 6 (90), 90 becomes 3 (180), 180 becomes 8 (270) and 270 becomes 1 (normal). Normal
     * has no break, so it shares the undefined branch. Any other value is left as it is, but the
     * file is still saved.
     */
    public static void rotateImage(String uri2) {
        File file2 = new File(uri2);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file2.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:

            case ExifInterface.ORIENTATION_UNDEFINED:
                exif.setAttribute("Orientation", "6");
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                exif.setAttribute("Orientation", "3");
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                exif.setAttribute("Orientation", "8");
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                exif.setAttribute("Orientation", "1");

        }
        try {
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the EXIF read or anything else throws, and also when decoding runs out of
     * memory. A missing orientation tag reads as -1 and means no rotation.
     */
    public static Bitmap getBitmap(String currentPhotoPath, int targetW, int targetH) {
        try {

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            Matrix mat = new Matrix();
            ExifInterface ei = new ExifInterface(currentPhotoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            int rotationW = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationW = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationW = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationW = 270;
                    break;
                default:
                    break;
            }
            mat.postRotate(rotationW);

            Bitmap bm = null;
            try {
                bm = loadBitmap(currentPhotoPath, rotationW, targetW, targetH);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            System.gc();


            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The target is in displayed orientation, so for 90 or 270 the stored width and height are
     * swapped before being compared with it. Example: a stored 4000x3000 image with rotation 90 is
     * treated as 3000x4000. Against 600x800 the scale factor is max(5,5)=5.
     */
    private static Bitmap loadBitmap(String currentPhotoPath, int rotation, int targetW, int targetH) {
        Bitmap bm = null;
        int photoW;
        int photoH;

        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
            if (rotation == 90 || rotation == 270) {
                photoW = bmOptions.outHeight;
                photoH = bmOptions.outWidth;
            } else {
                photoW = bmOptions.outWidth;
                photoH = bmOptions.outHeight;
            }

            if (photoW > targetW || photoH > targetH) {
                // Determine how much to scale down the image
                float scaleFactor = Math.max(
                        (float) photoW / (float) targetW,
                        (float) photoH / (float) targetH);

                bmOptions.inJustDecodeBounds = false;
                // The cast truncates, for example 2.9 becomes 2. BitmapFactory may also round the
                // sample size down to a power of two, so the result can stay larger than the
                // target.
                bmOptions.inSampleSize = (int) (scaleFactor);

                bm = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
            } else {
                bm = BitmapFactory.decodeFile(currentPhotoPath);
            }

            // Rotate if required
            if (rotation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            }
            photoW = bm.getWidth();
            photoH = bm.getHeight();
            // This last scale keeps the aspect ratio and fits the image inside the target, and it
            // enlarges small images too. For example, 750x1000 into 600x800 uses a factor of 1.25,
            // and 300x400 into 600x800 uses 0.5; both give 600x800.
            if (photoW != targetW || photoH != targetH) {
                float scaleFactor = Math.max(
                        (float) photoW / (float) targetW,
                        (float) photoH / (float) targetH);
                bm = Bitmap.createScaledBitmap(bm, (int) (photoW / scaleFactor), (int) (photoH / scaleFactor), true);
            }
        } catch (Exception e) {
            // If any step fails, bm holds whatever the last successful step produced, possibly
            // null.
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * Uses a 300x300 output size.
     */
    public static String resizeBase64Image(String base64image) {
        return resizeBase64Image(base64image, 300, 300);
    }

    public static String resizeBase64Image(String base64image, int w, int h) {
        byte[] encodeByte;
        encodeByte = Base64.decode(base64image.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length,
                options);
        // Images no larger than 400 on either side are returned as the original string. Larger
        // ones are stretched to exactly w by h, ignoring aspect ratio: 800x600 becomes 300x300.
        // They are then re-encoded as PNG in single-line base64.
        if (image.getHeight() > 400 || image.getWidth() > 400) {
            image = Bitmap.createScaledBitmap(image, w, h, false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            System.gc();
            return Base64.encodeToString(b, Base64.NO_WRAP);
        }
        return base64image;
    }


}
