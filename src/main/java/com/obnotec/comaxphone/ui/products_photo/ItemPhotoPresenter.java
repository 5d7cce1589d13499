/*
 * Loads item pages for the photo screen, remembers the product the user chose and uploads an image
 * file for it. getProducts shows progress and returns the entities with the requested offset, so
 * the activity can replace or extend the list. uploadImage needs a product set through
 * setSelectedProduct. It sends the file for the cached branch and that product's code, then
 * reports success or failure in a dialog.
 */
package com.obnotec.comaxphone.ui.products_photo;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.inerfaces.IItemsDataSource;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.view_model.IProductVM;

class ItemPhotoPresenter extends CommonPresenter<IItemPhotoView> implements IItemPhotoPresenter {
    private final IItemsDataSource dataSource;

    static IItemPhotoPresenter providePresenter(IItemPhotoView view) {
        return new ItemPhotoPresenter(view, ComaxPhoneApplication.getInstance(), new ItemDataSource());
    }

    ItemPhotoPresenter(IItemPhotoView view, IApp app, IItemsDataSource dataSource) {
        super(view, app);
        this.dataSource = dataSource;
    }

    @Override
    public void getProducts(String barcode, final int lastPosition) {
        view.showProgress();
        // Progress is hidden on every callback, and a null bulk leaves the list unchanged.
        dataSource.getItemsBulkEQ(lastPosition, barcode, false, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> vals) {
                view.hideProgress();
                if (vals != null) view.setProducts(vals.getEntities(), vals.isHasMoreRows(), lastPosition);
            }
        });
    }

    /**
     * The activity sets this when a product is tapped; uploadImage reads it, so it must be set
     * first.
     */
    private IProductVM selectedItem;
    @Override
    public void setSelectedProduct(IProductVM item) {
        selectedItem = item;
    }

    @Override
    public IProductVM getSelectedProduct() {
        return selectedItem;
    }

    @Override
    public void uploadImage(String path) {
        // An empty path shows a not-chosen message, and no request is made.
        if (TextUtils.isEmpty(path)){
            view.showException(R.string.not_choose_image);
            return;
        }
        view.showProgress();
        getNetworkManager().uploadProductPhoto(getCache().getBranch(), selectedItem.getProductCode(), path, new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean val) {
                view.hideProgress();
                // Confirming the success dialog goes back from the photo screen.
                view.showException(R.string.the_image_received, R.string.empty, R.string.o_k, dialog -> view.onBackPressed());
            }

            @Override
            public void onError(Throwable error, String message) {
                view.hideProgress();
                view.showException(R.string.request_fail);
            }
        });
    }
}
