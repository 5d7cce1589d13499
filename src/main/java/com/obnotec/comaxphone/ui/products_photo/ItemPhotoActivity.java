/*
 * Lets the user pick a product and attach a photo to it. It starts on a product list whose cached
 * doc and list mode are both set to 10. Paging and search go through the presenter and come back
 * to setProducts, which fills or extends the list. Tapping a product records it in the presenter
 * and pushes a photo screen that starts from the product's small server image. From there the user
 * takes a picture or picks one from the gallery, possibly after a permission request, may rotate
 * it, and uploads the file at mCurrentPhotoPath. The photo path and capture Uri are saved with the
 * instance state so that a result arriving after recreation can still be used.
 */
package com.obnotec.comaxphone.ui.products_photo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.products.IProductsFragment;
import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.products.ProductsFragment;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.utils.FileUtil;
import com.obnotec.comaxphone.utils.ImageSize;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.lang.reflect.Method;
import java.util.List;

public class ItemPhotoActivity extends FragmentActivityWithToolbarAndSearch<IItemPhotoPresenter>
        implements IItemPhotoView, IProductsFragmentHost, IPhotoFragmentHost {
    public static Intent getIntent(Context context, int docType) {
        Intent intent = new Intent(context, ItemPhotoActivity.class);
        return intent;
    }

    /**
     * Each code serves both as a permission request code and as an activity request code, which
     * ties each permission result and activity result to the camera or the gallery.
     */
    private final int GALLERY = 2, TAKE_PICTURE = 1;
    /**
     * Measured when a product is tapped and used to scale a rotated file image.
     */
    private int screenWidth, screenHeight;
    /**
     * Local file path of the chosen image; it is null until an image is taken or picked after the
     * last product tap.
     */
    private String mCurrentPhotoPath = null;
    /**
     * Uri of the current capture target file or of the picked gallery image.
     */
    private Uri mCapturedImageURI = null;
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";
    private static final String CAPTURED_PHOTO_URI_KEY = "mCapturedImageURI";

    private IProductsFragment productFragment;
    private IPhotoFragment photoFragment;
    private PhotoFragment currentPhotoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would attach before the layout and the fields
        // exist, and the first fragment replaces them anyway. After recreation the product list
        // shows again and photoFragment stays null until a product is tapped.
        super.onCreate(null);
    }

    @Override
    protected IItemPhotoPresenter initPresenter() {
        return ItemPhotoPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        getCache().setDoc(10);
        productFragment = ProductsFragment.newInstance(10);
        return (Fragment) productFragment;
    }


    @Override
    public void getProducts(String barcode, int lastPosition, IProductVM item1) {
        presenter.getProducts(barcode, lastPosition);
    }

    @Override
    public void setProducts(List<ItemEntity> vals, boolean hasMoreRows, int lastPosition) {
        // Offset 0 means a new search, so the list is replaced; any other offset appends a page.
        if (lastPosition == 0) productFragment.setSearchResult(Mapper.remapItemsAsIProducts(vals), hasMoreRows);
        else productFragment.addSearchResult(Mapper.remapItemsAsIProducts(vals), hasMoreRows);
    }


    @Override
    public void onProductItemClicked(IProductVM item, int pos) {
        // Clearing the path stops an image chosen for a previous product from being uploaded for
        // this one.
        this.mCurrentPhotoPath = null;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        presenter.setSelectedProduct(item);
        currentPhotoFragment = PhotoFragment.getInstance();
        // The photo screen shows the product's small server image until a new picture is chosen.
        currentPhotoFragment.setImgUrl(Utils.formatItemImageURL(null, String.valueOf(item.getItemC()), ImageSize.ImageSizeSmall));
        photoFragment = currentPhotoFragment;
        // Both fields point at the same fragment. photoFragment is the interface used by the
        // result and rotate handlers, and currentPhotoFragment is the concrete type read for its
        // bitmap and rotation count.
        setFragmentToBackStack(currentPhotoFragment);
    }

    @Override
    public void getProduct() {
        // Valid only after a product has been tapped, since photoFragment is set there.
        photoFragment.setProduct(presenter.getSelectedProduct());
    }

    @Override
    public void selectImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_image);
        // Entries are matched by position, so ints must list the same choices in the same order as
        // the camera_dialog array; tapping the second row, for example, compares ints[1] with the
        // gallery string.
        final int[] ints = new int[]{R.string.camera, R.string.gallery,
                R.string.cancel};

        builder.setItems(R.array.camera_dialog, (dialog, item) -> {
            if (ints[item] == R.string.camera) {
                // The request code passed here is the one onRequestPermissionsResult checks, so a
                // later grant starts the same action.
                if (hasPermissions(TAKE_PICTURE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    startCaptureActivity();
                }
            } else if (ints[item] == R.string.gallery) {
                if (hasPermissions(GALLERY, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startPickActivity();
                }
            } else if (ints[item] == R.string.cancel) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An action restarts only if every requested permission was granted.
        if (requestCode == TAKE_PICTURE) {
            if(areAllPermissionsGranted(grantResults)) {
                startCaptureActivity();
            }
        }
        if (requestCode == GALLERY) {
            if(areAllPermissionsGranted(grantResults)) {
                startPickActivity();
            }
        }
    }

    private void startCaptureActivity() {

        // On API 24 and above, StrictMode makes passing a file Uri to another app fail. The check
        // is switched off by reflection so the camera can receive a file Uri, and a failed lookup
        // is only printed.
        final boolean WITHOUT_CREATE_URI = Build.VERSION.SDK_INT >= 24; // Android 7.0 and above
        if (WITHOUT_CREATE_URI) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The camera check only logs; the capture goes ahead either way.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Log.i("camera", "This device has camera!");
        } else {
            Log.i("camera", "This device has no camera!");

        }

        FileUtil fileUtil = new FileUtil();
        mCapturedImageURI = fileUtil.getOutputMediaFileUri(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // If no output file can be created, no capture is started.
        if (mCapturedImageURI == null) return;
        new Camera.CameraInfo();

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The path is recorded once the capture succeeds. With EXTRA_OUTPUT the camera writes into
        // this file and may return no data.

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);


        startActivityForResult(takePictureIntent, TAKE_PICTURE);
    }

    private void startPickActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY);
    }

    @Override
    public void uploadImage() {
        // The path may be null; the presenter decides how to report that.
        presenter.uploadImage(mCurrentPhotoPath);
    }

    @Override
    public void rotateImage() {
        Bitmap rotatedBitmap = null;
        // A file image is rotated on disk and then reloaded at screen size, so an upload sends the
        // rotated file. Otherwise the fragment's current bitmap, which has no file behind it, is
        // rotated in memory by 90 degrees per rotation count; a count of 3, for example, gives 270
        // degrees.
        if(mCurrentPhotoPath != null) {
            BitmapUtil.rotateImage(mCurrentPhotoPath);
            rotatedBitmap = BitmapUtil.getBitmap(mCurrentPhotoPath, screenWidth, screenHeight);
        }else if(currentPhotoFragment != null && currentPhotoFragment.getCurrentBitmap() != null){
            Bitmap bitmap =  currentPhotoFragment.getCurrentBitmap();
            int count = currentPhotoFragment.getRotationCount();
            Matrix matrix = new Matrix();
            matrix.postRotate(90*count);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, false);
        }
        // The button stays enabled only when a rotated image was produced.
        photoFragment.setRotateButtonEnabled(rotatedBitmap!=null);
        if (rotatedBitmap != null) photoFragment.setBitmap(rotatedBitmap);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved so that a camera result arriving after the activity is recreated still knows its
        // target file.
        if (mCurrentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
        if (mCapturedImageURI != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_URI_KEY, mCapturedImageURI.toString());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY))
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        if (savedInstanceState.containsKey(CAPTURED_PHOTO_URI_KEY))
            mCapturedImageURI = Uri.parse(savedInstanceState.getString(CAPTURED_PHOTO_URI_KEY));
        super.onRestoreInstanceState(savedInstanceState);
        // photoFragment is normally null here after recreation, since saved fragments are dropped
        // in onCreate; the image is shown again only when a photo screen already exists.
        if (photoFragment != null) {
            photoFragment.setRotateButtonVisibility(View.VISIBLE);
            showBitmapImage(mCapturedImageURI);
        }
    }

    private void showBitmapImage(Uri uri) {
        Bitmap bitmap = BitmapUtil.getBitmap(this, uri);
        photoFragment.setBitmap(bitmap);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PICTURE) {
                // With EXTRA_OUTPUT the image is in the target file, so its path comes from the
                // saved Uri rather than from data.
                mCurrentPhotoPath = mCapturedImageURI.getPath();
                showBitmapImage(mCapturedImageURI);
            } else if (requestCode == GALLERY) {
                // The gallery returns a content Uri. It is resolved to a file path through the
                // DATA column because rotation and upload work on paths. A missing cursor, row
                // or path changes nothing.
                Uri pickedUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(pickedUri,
                        filePathColumn, null, null, null);
                String imagePath = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) imagePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (imagePath == null) return;
                mCapturedImageURI = pickedUri;
                Bitmap bitmap = BitmapUtil.checkAndGetBitmap(imagePath);
                mCurrentPhotoPath = imagePath;
                photoFragment.setBitmap(bitmap);
            }
            // After either source succeeds, the rotate button appears. A cancelled or failed
            // result changes nothing, and a gallery pick without a path has already returned.
            photoFragment.setRotateButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSortBtnVisibility(int visibility) {

    }
}
