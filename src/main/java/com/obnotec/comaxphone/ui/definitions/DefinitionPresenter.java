/*
 * Supplies the settings screen with its data. getSetupData builds a DefinitionsPramsDTO at once
 * from static session fields on UniRequest plus the app's UID, and passes it to the view.
 * getBranches asks the network manager for the branches of the cached branch. On success it maps
 * the response entities to IBranch items for the view, and on failure it shows a toast.
 */
package com.obnotec.comaxphone.ui.definitions;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.BranchesDTO;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.ui.util.Mapper;

class DefinitionPresenter extends CommonPresenter<IDefinitionView> implements IDefinitionPresenter {


    /**
     * Binds the presenter to the application singleton. The constructor is private, so this is the
     * only way to create one.
     */
    static IDefinitionPresenter providePresenter(IDefinitionView view) {
        return new DefinitionPresenter(view, ComaxPhoneApplication.getInstance());
    }

    private DefinitionPresenter(IDefinitionView view, IApp app) {
        super(view, app);
    }


    @Override
    public void getBranches() {
        getNetworkManager()
                .getBranches(getCache().getBranch(), "", new IRequestResultListener<BranchesDTO>() {
                    @Override
                    public void onSuccess(BranchesDTO branchesDTO) {
                        // On success, the response entities are remapped into view items before
                        // they are delivered.
                        view.setBranches(Mapper.remapBranchAsIBranch(branchesDTO.getEntities()));
                    }

                    @Override
                    public void onError(Throwable throwable, String string) {
                        view.showToast(R.string.load_categories_fail);
                    }
                });
    }

    @Override
    public void getSetupData() {
        // No request is made here, and the values are read at call time, so they reflect the
        // session state when the screen asks.
        view.setupView(
                new DefinitionsPramsDTO(
                        UniRequest.UserName,
                        UniRequest.isSuper(),
                        UniRequest.isBlockToBuyPrices(),
                        UniRequest.store,
                        app.getUID()));
    }
}
