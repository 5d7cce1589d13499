/*
 * Login logic the activity delegates to: login with device identifiers and version code, saved
 * credentials, version text, free internal memory and history setup.
 */
package com.obnotec.comaxphone.ui.login;

import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

interface ILoginPresenter extends IPresenter {
    void login(String[] credentials, String uniqueId, String cleanUniqueId, int versionCode);

    String[] checkSavedLogin();

    String getAppVersion();

    long getAvailableInternalMemorySize();

    void setupHistory();
}
