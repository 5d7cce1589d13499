/*
 * Shows the image area and rotate control for one product and forwards every tap to the hosting
 * activity, which does the picking, rotating and uploading. The host drives it back through
 * setBitmap, setRotateButtonVisibility, setRotateButtonEnabled and setProduct. After the activity
 * is created it asks the host for the product so the toolbar shows its name. On each start it
 * hides the search and routes the toolbar's cancel and next buttons to this same click handler.
 */
package com.obnotec.comaxphone.ui.model_photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.ui.products_photo.IPhotoFragment;
import com.obnotec.comaxphone.ui.products_photo.IPhotoFragmentHost;
import com.obnotec.comaxphone.view_model.IProductVM;

public class ModelPhotoFragment extends HostedBaseFragment<IPhotoFragmentHost> implements IPhotoFragment, View.OnClickListener {

    private ImageView select_img;
    private ImageView rotate_img;

    public static ModelPhotoFragment getInstance() {
        return new ModelPhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_photo, container, false);
        init(v);
        return v;
    }

    private void init(View v){
        select_img = (ImageView) v.findViewById(R.id.select_img);
        rotate_img = (ImageView) v.findViewById(R.id.rotate);
        // The views are found in onCreateView, so the setters below work only after the view has
        // been created.
        select_img.setOnClickListener(this);
        rotate_img.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.getProduct();
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setSearchViewVisibility(View.GONE);
        // Registering this fragment for cancel and next sends those toolbar buttons into onClick,
        // which tells them apart by their IDs.
        host.setOnCancelListener(this);
        host.setOnNextButtonVisibility(View.VISIBLE);
        host.setOnNextListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_img:
                host.selectImage();
                break;

            case R.id.rotate:
                host.rotateImage();
                break;

            case R.id.cancel:
                host.onBackPressed();
                break;

            // The toolbar's next button uploads whatever image path the activity currently holds.
            case R.id.actionBarNext:
                host.uploadImage();
                break;
        }
    }

    @Override
    public void setBitmap(Bitmap b) {
        select_img.setImageBitmap(b);
    }

    @Override
    public void setRotateButtonVisibility(int visibility) {
        rotate_img.setVisibility(visibility);
    }

    @Override
    public void setProduct(IProductVM product) {
        host.setToolbarTitle(product.getProductName());
    }

    @Override
    public void setRotateButtonEnabled(boolean enabled) {
        rotate_img.setEnabled(enabled);
    }

    @Override
    public void setImgUrl(String url) {

    }
}
