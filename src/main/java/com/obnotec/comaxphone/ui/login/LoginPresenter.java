/*
 * Runs the login flow behind the login view: it validates the credential array and sends a login
 * request through the network manager. On success it stores the user data and credentials, then
 * opens category selection. Errors are mapped by their exact message text to user messages, and a
 * lost connection can fall back to offline mode when the entered credentials match the last ones
 * stored for offline use. It also answers smaller view queries: the saved login, the app version
 * and free internal storage.
 */
package com.obnotec.comaxphone.ui.login;

import android.os.Environment;
import android.os.StatFs;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requestDto.RequestLogin;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.LoginDTO;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;

/**
 * Presenter tying an ILoginView to the application object; providePresenter wires it to the
 * application singleton.
 */
class LoginPresenter extends CommonPresenter<ILoginView>
        implements ILoginPresenter {

    static ILoginPresenter providePresenter(ILoginView view) {
        return new LoginPresenter(view, ComaxPhoneApplication.getInstance());
    }

    LoginPresenter(ILoginView view, IApp app) {
        super(view, app);
    }

    @Override
    public long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes on the data partition, computed as block size times available block count in
        // long arithmetic.
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    @Override
    public void login(final String[] credentials, final String reporterId, final String gmail, final int currVer) {

        // Returns after isValid has shown an error, before any cache change or request.
        if (!isValid(credentials)) {
            return;
        }

        getCache().setCurrVer(currVer);
        app.checkNetworkConnection();

        view.showProgress();

        RequestLogin login = new RequestLogin(
                credentials[0],
                credentials[1],
                credentials[2],
                app.getAppName(),
                reporterId,
                gmail,
                currVer,
                credentials[3]
        );

        getNetworkManager().loginUser(login, new IRequestResultListener<LoginDTO>() {
            @Override
            public void onSuccess(LoginDTO loginResult) {
                view.hideProgress();

                // A null result is treated as a failure, and the early return below keeps the rest
                // from running.
                if (loginResult != null) {
                    UniRequest.setupUserData(loginResult);
                    updatePrefs(credentials);
                    tryToSaveCredentials(credentials, loginResult.getUserC());
                } else {
                    view.showException(R.string.request_fail);
                }

                // Past this point login succeeded: the session is marked online, stocktaking and
                // EDI causes are fetched with no listener, and the view moves on.
                if (loginResult == null) return;
                getCache().setHasLoginConnection(true);
                getNetworkManager().getStocktakingCauses(null);
                getNetworkManager().getEDICauses(null);
                view.goToCategorySelectActivity();
            }

            @Override
            public void onError(Throwable cause, String description) {
                view.hideProgress();

                // Errors are matched by exact message text; a null cause, or text matching none of
                // them, gives the generic failure.
                if (cause != null && "No network connection".equals(cause.getMessage())) {
                    // Offline entry is offered only when all three fields equal the last
                    // credentials saved for offline use.
                    if (getPrefs().isCompanyEqualToLastCompany(credentials[0])

                            && getPrefs().isLoginEqualToLastLogin(credentials[1])
                            && getPrefs().isPasswordEqualToLastPassword(credentials[2])
                    ) {

                        view.showYesNoDialog(
                                R.string.dear_customer_working_offline, R.string.connect, R.string.cancel,
                                (dialog, isYesButton) -> {
                                    // Choosing connect enters offline mode: the session is flagged
                                    // as having no login connection, and cached data is loaded
                                    // before navigating.
                                    if (isYesButton) {
                                        view.showProgress();
                                        getCache().setHasLoginConnection(false);
                                        Cache.getInstance().getDataForOffline();
                                        view.goToCategorySelectActivity();
                                    }
                                }
                        );

                    } else {
                        view.showException(R.string.exception_work_offline);
                    }

                } else if (cause != null && "Wrong input".equals(cause.getMessage())) {
                    view.showException(R.string.login_incorect);

                } else if (cause != null && "Computer not allowed for access".equals(cause.getMessage())) {
                    view.showException(R.string.IP_not_allowed);
                } else if (cause != null && "There is no permission to enter from this device".equals(cause.getMessage())) {
                    view.showException(R.string.device_not_allowed);

                } else if (cause != null && "Code already in use".equals(cause.getMessage())) {
                    view.showException(R.string.code_already_in_use);

                } else if (cause != null && "Incorrect organization code".equals(cause.getMessage())) {
                    view.showException(R.string.incorrect_organization_code);
                } else if (cause != null && "User blocked to mesofon".equals(cause.getMessage())) {
                    view.showException(R.string.user_blocked);
                } else {
                    view.showException(R.string.request_fail);
                }
            }
        });
    }

    void updatePrefs(String[] credentials) {
        getPrefs().setCurrentUser(UniRequest.UserName);
        getPrefs().setCurrentUserC(UniRequest.UserC);

        // The comparison must run before the save below, since saving overwrites the values
        // compared; a change in any field clears the last chosen company.
        if (!getPrefs().isCompanyEqualToLastCompany(credentials[0])

                || !getPrefs().isLoginEqualToLastLogin(credentials[1])
                || !getPrefs().isPasswordEqualToLastPassword(credentials[2])
        ) {
            getPrefs().setLastChooseCompanyByCode("");
        }

        getPrefs().saveLoginDataForOfflineLast(credentials[0], credentials[1], credentials[2]);
    }

    /**
     * Stores company and login together with the user code from the login result, not the
     * password.
     */
    void tryToSaveCredentials(String[] credentials, String userC) {
        getPrefs().saveLoginData(credentials[0], credentials[1], userC);
    }

    @Override
    public String[] checkSavedLogin() {
        // Returned as company, then login.
        return new String[] {getPrefs().getLoginCompany(), getPrefs().getLoginLogin()};
    }

    @Override
    public void setupHistory() {
        app.checkHistorySettingSetup();
    }

    @Override
    public String getAppVersion() {
        return app.getAppVersion();
    }

    private boolean isValid(String[] credentials) {
        // Only the first three slots are checked; an empty one shows a prompt to complete all
        // fields.
        if (TextUtils.isEmpty(credentials[0]) || TextUtils.isEmpty(credentials[1])
                || TextUtils.isEmpty(credentials[2])) {
            view.showError(R.string.empty, R.string.all_field_completed);
            return false;
        }

        return true;
    }

}
