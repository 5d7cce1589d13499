/*
 * Actions the photo screen asks of its activity: choose, upload and rotate an image, and get the
 * product.
 */
package com.obnotec.comaxphone.ui.products_photo;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

public interface IPhotoFragmentHost extends IHostToolbarSearchActivity {
    void selectImage();

    void uploadImage();

    void rotateImage();

    void getProduct();
}
