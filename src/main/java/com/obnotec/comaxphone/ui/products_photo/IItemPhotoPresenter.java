/*
 * Presenter contract for the photo screen: item pages by barcode, the product chosen for a photo,
 * and uploading an image path for that product.
 */
package com.obnotec.comaxphone.ui.products_photo;

import com.obnotec.comaxphone.ui.common.presenter.IPresenter;
import com.obnotec.comaxphone.view_model.IProductVM;

public interface IItemPhotoPresenter extends IPresenter {
    void getProducts(String barcode, int lastPosition);

    IProductVM getSelectedProduct();

    void setSelectedProduct(IProductVM item);

    void uploadImage(String mCurrentPhotoPath);

}
