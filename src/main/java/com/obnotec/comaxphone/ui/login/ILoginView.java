/*
 * View side of the login presenter, adding only the step that leaves the login screen for the next
 * activity.
 */
package com.obnotec.comaxphone.ui.login;

import com.obnotec.comaxphone.ui.common.presenter.IView;

interface ILoginView extends IView {
    void goToCategorySelectActivity();
}
