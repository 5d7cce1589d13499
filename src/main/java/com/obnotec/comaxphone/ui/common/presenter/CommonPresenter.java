/*
 * Base presenter holding a view and an IApp, through which it reaches the network manager,
 * preferences and cache. It checks the cached close flag and the login state, closing the screen
 * when needed. app must be set by the two-argument constructor or by setup before any getter or
 * check runs, otherwise those calls fail on null.
 */
package com.obnotec.comaxphone.ui.common.presenter;

import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

public class CommonPresenter<T extends IView> implements IPresenter {

    protected final T view;

    protected IApp app;

    public CommonPresenter(T view) {
        this.view = view;
    }

    protected CommonPresenter(T view, IApp app) {
        this.view = view;
        this.app = app;
    }

    public void setup(IApp app) {
        this.app = app;
    }

    protected INetworkManager getNetworkManager() {
        return app.getNetworkManager();
    }

    protected IPrefs getPrefs() {
        return app.getPrefs();
    }

    protected ICache getCache() {
        return app.getCache();
    }

    @Override
    public void checkToClose() {
        // A close flag stored in the shared cache finishes this view when checked.
        if (getCache().getClose()) {
            view.finish();
        }
    }

    @Override
    public void checkLogin() {
        // Order is toast, then login screen, then finish.
        if (UniRequest.isNotLogged()) {
            view.showToast(R.string.please_relogin);
            view.proceedToLogin();
            view.finish();
        }
    }

    @Override
    public void setCachedDoc(int doc) {
        getCache().setDoc(doc);
    }
}
