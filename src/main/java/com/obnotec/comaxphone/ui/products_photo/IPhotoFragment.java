/*
 * Calls the activity makes on the photo screen to show the image, the rotate button and the
 * selected product.
 */
package com.obnotec.comaxphone.ui.products_photo;

import android.graphics.Bitmap;

import com.obnotec.comaxphone.view_model.IProductVM;

public interface IPhotoFragment {
    void setRotateButtonVisibility(int visibility);

    void setBitmap(Bitmap bitmap);

    void setImgUrl(String url);

    void setRotateButtonEnabled(boolean enabled);

    void setProduct(IProductVM selectedProduct);

}
