/*
 * Runs a two-step flow for attaching a photo to a product. A ProductsFragment lists products
 * through the presenter, and tapping one stores it in the presenter and pushes a
 * ModelPhotoFragment onto the back stack. From there the user picks camera or gallery, and once
 * permissions allow, the activity starts the capture or pick intent. onActivityResult then shows
 * the image in the fragment and records its file path in mCurrentPhotoPath, which rotate and
 * upload both use. photoFragment has to be set by a product tap before an image result or a rotate
 * arrives.
 */
package com.obnotec.comaxphone.ui.model_photo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.products.IProductsFragment;
import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.products.ProductsFragment;
import com.obnotec.comaxphone.ui.products_photo.IItemPhotoPresenter;
import com.obnotec.comaxphone.ui.products_photo.IItemPhotoView;
import com.obnotec.comaxphone.ui.products_photo.IPhotoFragment;
import com.obnotec.comaxphone.ui.products_photo.IPhotoFragmentHost;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.utils.FileUtil;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.List;

public class ModelItemPhotoActivity extends FragmentActivityWithToolbarAndSearch<IItemPhotoPresenter>
        implements IItemPhotoView, IProductsFragmentHost, IPhotoFragmentHost {

    /**
     * Request codes are shared by the permission requests and the activity results, so each
     * callback can tell camera from gallery.
     */
    private final int GALLERY = 2, TAKE_PICTURE = 1;
    private String mCurrentPhotoPath = null;
    private Uri mCapturedImageURI = null;
    private IProductsFragment productFragment;
    private IPhotoFragment photoFragment;
    /**
     * Read from the display on each product tap and later passed to BitmapUtil.getBitmap by
     * rotateImage.
     */
    private int screenWidth, screenHeight;
    private static final String
            CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath",
            CAPTURED_PHOTO_URI_KEY = "mCapturedImageURI";

    public static Intent getIntent(Context context, int source) {
        return new Intent(context, ModelItemPhotoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would attach before the layout and the fields
        // exist, and the first fragment replaces them anyway. After recreation the product list
        // shows again and photoFragment stays null until a product is tapped.
        super.onCreate(null);
    }

    @Override
    protected IItemPhotoPresenter initPresenter() {
        return ModelItemPhotoPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // The same value 10 goes to the cache and to the product fragment.
        getCache().setDoc(10);
        productFragment = ProductsFragment.newInstance(10);
        return (ProductsFragment) productFragment;
    }

    /**
     * The selected argument is not passed on; the presenter pages by query and lastPosition only.
     */
    @Override
    public void getProducts(String query, int lastPosition, IProductVM selected) {
        presenter.getProducts(query, lastPosition);
    }

    @Override
    public void setProducts(List<ItemEntity> products, boolean hasMore, int lastPosition) {
        // A lastPosition of 0 replaces the shown list; any other value appends the new page to it.
        if (lastPosition == 0)
            productFragment.setSearchResult(Mapper.remapItemsAsIProducts(products), hasMore);
        else
            productFragment.addSearchResult(Mapper.remapItemsAsIProducts(products), hasMore);
    }

    @Override
    public void setSortBtnVisibility(int visibility) {
    }

    @Override
    public void onProductItemClicked(IProductVM item, int position) {
        // The screen size is captured here so rotateImage has it later when it reloads the rotated
        // file.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        presenter.setSelectedProduct(item);
        photoFragment = ModelPhotoFragment.getInstance();
        setFragmentToBackStack((Fragment) photoFragment);
    }

    @Override
    public void getProduct() {
        photoFragment.setProduct(presenter.getSelectedProduct());
    }

    @Override
    public void selectImage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_image);

		// matches the order of the entries in R.array.camera_dialog
		final int[] options = {
				R.string.camera,
				R.string.gallery,
				R.string.cancel};

		// The request code given to hasPermissions is the same one onRequestPermissionsResult
		// checks, so a grant that arrives later resumes the same action.
		builder.setItems(R.array.camera_dialog, (dialog, which) -> {
			if (options[which] ==  R.string.camera ){
				if (hasPermissions(TAKE_PICTURE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)){
					startCaptureActivity();
				}
			} else if( options[which] == R.string.gallery){
				if (hasPermissions(GALLERY, Manifest.permission.READ_EXTERNAL_STORAGE)){
					startPickActivity();
				}
			} else if( options[which] == R.string.cancel){
				dialog.dismiss();
			}
		});
		builder.show();
	}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	// The action resumes only when areAllPermissionsGranted accepts the results; otherwise nothing
	// starts and the user must pick again from the dialog.
	if (requestCode == TAKE_PICTURE) {
		if (areAllPermissionsGranted(grantResults))
			startCaptureActivity();
	}
	if (requestCode == GALLERY) {
		if (areAllPermissionsGranted(grantResults))
			startPickActivity();
	}
}

    private void startCaptureActivity() {
        FileUtil fileUtil = new FileUtil();
        // The target URI is stored before launch, its path once the capture succeeds. The camera
        // writes to EXTRA_OUTPUT, and onActivityResult reloads the image from this URI while
        // upload and rotate use the path.
        mCapturedImageURI = fileUtil.getOutputMediaFileUri(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // With a null URI the camera is not launched, and the previous path and image stay as they
        // were.
        if (mCapturedImageURI == null) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    private void startPickActivity() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto,GALLERY);
    }

    @Override
    public void uploadImage() {
        // Before any image is chosen the path is null, and the presenter shows a message instead
        // of uploading.
        presenter.uploadImage(mCurrentPhotoPath);
    }

    @Override
    public void rotateImage() {
        BitmapUtil.rotateImage(mCurrentPhotoPath);
        Bitmap b = BitmapUtil.getBitmap(mCurrentPhotoPath, screenWidth, screenHeight);
        // Rotate stays enabled only while the rotated file still decodes to a bitmap.
        photoFragment.setRotateButtonEnabled(b != null);
        photoFragment.setBitmap(b);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only values that are set get saved, so the containsKey checks on restore leave unset
        // fields null.
        if (mCurrentPhotoPath != null) {
            outState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }

        if (mCapturedImageURI != null) {
            outState.putString(CAPTURED_PHOTO_URI_KEY, this.mCapturedImageURI.toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring the URI lets a camera result that arrives after the activity is recreated
        // still read mCapturedImageURI.
        if (savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
        if (savedInstanceState.containsKey(CAPTURED_PHOTO_URI_KEY)) {
            mCapturedImageURI = Uri.parse(savedInstanceState.getString(CAPTURED_PHOTO_URI_KEY));
        }
        super.onRestoreInstanceState(savedInstanceState);
        if (photoFragment != null) {
            photoFragment.setRotateButtonVisibility(View.VISIBLE);
            showBitmapImage(mCapturedImageURI);
        }
    }

    private void showBitmapImage(Uri imageUri) {
        Bitmap b=BitmapUtil.getBitmap(this, imageUri);
		photoFragment.setBitmap(b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PICTURE) {
                // The camera wrote to the URI chosen in startCaptureActivity, so the file path
                // comes from that URI and not from the returned intent.
                mCurrentPhotoPath = mCapturedImageURI.getPath();
                showBitmapImage(mCapturedImageURI);
            } else if (requestCode == GALLERY) {
                // For a gallery pick the returned URI replaces the captured one, and its file path
                // is looked up through the MediaStore DATA column.
                mCapturedImageURI = imageReturnedIntent.getData();

                String path;
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(mCapturedImageURI, filePathColumn, null, null, null);
                path = null;
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0)
                        path = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                // With no path (no row, or no DATA column) the previous image and path stay, and
                // the rotate button is not shown.
                if (path == null)
                    return;
                Bitmap b = BitmapUtil.checkAndGetBitmap(path);
                mCurrentPhotoPath = path;
                photoFragment.setBitmap(b);
            }
            // Reached for both request codes on success; any other result code, such as a cancel,
            // leaves the screen as it was.
            photoFragment.setRotateButtonVisibility(View.VISIBLE);
        }
    }
}
