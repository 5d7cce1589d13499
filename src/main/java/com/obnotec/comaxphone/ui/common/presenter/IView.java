/*
 * Operations a presenter calls on its screen: progress display, toasts, exception and error
 * dialogs, moving to login, finishing, back navigation, and yes/no dialogs.
 */
package com.obnotec.comaxphone.ui.common.presenter;

import android.content.DialogInterface;

import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;

public interface IView {
    void showProgress();

    void hideProgress();

    void showToast(int messageResId);

    void showToast(int messageResId, String customMessage);

    void showException(int titleResId, int messageResId, int okRes, DialogInterface.OnDismissListener listener);

    void showException(int titleResId, String customMsg, int okRes);

    void showException(int messageResId);

    void showExceptionOK(int messageResId, int okRes);

    void showError(int title, int message);

    void showError(int title, String message);

    void showError(int title, int message, boolean showButton, DialogInterface.OnClickListener listener);

    void proceedToLogin();

    void finish();

    void onBackPressed();

    /**
     * The answer comes back through the listener's onDismiss, with yes true only when the
     * confirming button was clicked.
     */
    void showYesNoDialog(int message, YesNoDialog.IYesNoDialogResultListener listener);

    void showYesNoDialog(int message, int okBtnText, int cancelBtnText, YesNoDialog.IYesNoDialogResultListener listener);
}
