/*
 * Shows a product's photo inside a host screen and forwards the user's actions to the host:
 * choose, rotate, upload and cancel. The host does the image work and calls back through setBitmap
 * and the rotate visibility and enable setters. When the view is built, the toggle state is read
 * from preferences and a background download of imgUrl starts. A downloaded bitmap goes into the
 * ImageView and into currentBitmap. The host can read currentBitmap and rotationCount back through
 * their getters.
 */
package com.obnotec.comaxphone.ui.products_photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class PhotoFragment extends HostedBaseFragment<IPhotoFragmentHost> implements IPhotoFragment, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView select_img;
    private Button change_img;
    private String imgUrl = "";
    private TextView photoTV;
    private ToggleButton photoToggleBtn;
    private Bitmap currentBitmap = null;
    /**
     * Counts rotate taps in a cycle of four values, 0 to 3.
     */
    private int rotationCount = 0;
    private IProductVM itemEntity;
    private ImageView rotate_img;

    public static PhotoFragment getInstance() {
        return new PhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_photo, container, false);
        // Starting at 1 means the first three rotate taps give 2, 3 and then 0, after which the
        // cycle repeats 1, 2, 3, 0; rebuilding the view resets it.
        rotationCount = 1;
        init(v);
        return v;
    }

    private void init(View v) {
        select_img = (ImageView) v.findViewById(R.id.select_img);
        change_img = (Button) v.findViewById(R.id.change_img);
        rotate_img = (ImageView) v.findViewById(R.id.rotate);
        photoToggleBtn = (ToggleButton) v.findViewById(R.id.photoToggleBtn);
        photoTV = (TextView) v.findViewById(R.id.photoTV);
        // The saved state is applied before the change listener is attached below, so restoring it
        // neither runs onCheckedChanged nor writes the preference back.
        photoToggleBtn.setChecked(getPrefs().getPhotoStatus());
        if (photoToggleBtn.isChecked()) {
            photoTV.setText(getContext().getString(R.string.degem_photo));
        } else {
            photoTV.setText(getContext().getString(R.string.item_photo));
        }

        // imgUrl is read only at this point, so a URL given through setImgUrl must arrive before
        // the view is built to be shown; a later value is stored but not downloaded until
        // existingPhotoSearch runs again.
        existingPhotoSearch();
        change_img.setOnClickListener(this);
        rotate_img.setOnClickListener(this);
        photoToggleBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so anything the host sends back to the view setters finds
        // the views already bound.
        host.getProduct();
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setSearchViewVisibility(View.GONE);
        // Registering this fragment as the host's cancel and next listener is why onClick also
        // handles the cancel and actionBarNext ids, which init never binds.
        host.setOnCancelListener(this);
        host.setOnNextButtonVisibility(View.VISIBLE);
        host.setOnNextListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_img:
                host.selectImage();
                break;
            case R.id.actionBarNext:
                host.uploadImage();
                break;
            case R.id.cancel:
                host.onBackPressed();
                break;
            case R.id.rotate:
                // The host performs the rotation; the counter only follows it, wrapping 3 back to
                // 0.
                host.rotateImage();
                if (rotationCount != 3) {
                    rotationCount += 1;
                } else {
                    rotationCount = 0;
                }
                break;

        }
    }

    @Override
    public void setBitmap(Bitmap bmp) {
        select_img.setImageBitmap(bmp);
    }

    @Override
    public void setRotateButtonVisibility(int visibility) {
        rotate_img.setVisibility(visibility);
    }

    @Override
    public void setProduct(IProductVM itemEntity) {
        // The product is used only for the toolbar title; the itemEntity field is set through
        // setItemEntity instead.
        host.setToolbarTitle(itemEntity.getProductName());
    }

    @Override
    public void setRotateButtonEnabled(boolean enabled) {
        rotate_img.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        photoToggleBtn.setChecked(b);
        // The choice is saved to preferences so init restores it the next time the view is built,
        // and the label follows the same rule as in init.
        getPrefs().setPhotoStatus(b);
        if (b) {
            photoTV.setText(getContext().getString(R.string.degem_photo));
        } else {
            photoTV.setText(getContext().getString(R.string.item_photo));
        }
    }

    @Override
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    /**
     * Non-static so onPostExecute can write the fragment's currentBitmap; the ImageView is held
     * weakly so a pending download does not keep a discarded view alive.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = new WeakReference<ImageView>(bmImage);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bmp = null;
            try {
                // Try-with-resources closes the stream even when decoding fails.
                try (InputStream in = (InputStream) new URL(urldisplay).getContent()) {
                    bmp = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            ImageView v = bmImage.get();
            if (v != null) {
                if (result != null) {
                    v.setImageBitmap(result);
                    currentBitmap = result;
                }
            }
        }
    }

    //if photo exists
    public void existingPhotoSearch() {
        new DownloadImageTask(select_img).execute(imgUrl);
    }

    public void setItemEntity(IProductVM itemEntity) {
        this.itemEntity = itemEntity;
    }

    /**
     * Null until a download succeeds; images passed to setBitmap are not recorded here.
     */
    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public int getRotationCount() {
        return rotationCount;
    }
}
