/*
 * Supplies the photo screen with data. It pages products from the item data source into the view,
 * keeps the product the user picked, and uploads the chosen image file for that product to the
 * current branch. Every request shows progress first and hides it again in each callback.
 * setSelectedProduct has to run before uploadImage, which reads the product code from the stored
 * item.
 */
package com.obnotec.comaxphone.ui.model_photo;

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
import com.obnotec.comaxphone.ui.products_photo.IItemPhotoPresenter;
import com.obnotec.comaxphone.ui.products_photo.IItemPhotoView;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.view_model.IProductVM;

public class ModelItemPhotoPresenter extends CommonPresenter<IItemPhotoView>
        implements IItemPhotoPresenter{

    private final IItemsDataSource dataSource;
    private IProductVM selectedItem;

    /**
     * Wires in the application instance and a new ItemDataSource; the package-private constructor
     * accepts any other view, app and data source.
     */
    static IItemPhotoPresenter providePresenter(IItemPhotoView view){
        return new ModelItemPhotoPresenter(view, ComaxPhoneApplication.getInstance(), new ItemDataSource());
    }

    ModelItemPhotoPresenter(IItemPhotoView view, IApp app, IItemsDataSource dataSource) {
        super(view, app);
        this.dataSource = dataSource;
    }

    @Override
    public void getProducts(String criteria, int lastPosition) {
        view.showProgress();
        // lastPosition is echoed back to the view so setProducts can tell a first page from a
        // following one.
        dataSource.getItemsBulkEQ(lastPosition, criteria,false, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> items) {
                view.hideProgress();
                // A null bulk hides the progress but leaves the list unchanged.
                if (items != null ) view.setProducts(items.getEntities(),items.isHasMoreRows(),lastPosition);
            }
        });
    }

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
        // A null or empty path stops here with a message, before any progress is shown.
        if(TextUtils.isEmpty(path)){
            view.showException(R.string.not_choose_image);
            return;
        }
        view.showProgress();
        getNetworkManager().uploadProductPhoto(getCache().getBranch()
                , selectedItem.getProductCode(), path, new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean res) {
                view.hideProgress();
                // On success, the dialog's OK button closes the photo screen through
                // onBackPressed.
                view.showException(R.string.the_image_received,R.string.empty
                        ,R.string.o_k,dialog -> view.onBackPressed());
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                view.hideProgress();
                view.showException(R.string.request_fail);
            }
        });
    }
}
