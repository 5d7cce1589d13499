/*
 * Checks and cache updates that every screen presenter offers.
 */
package com.obnotec.comaxphone.ui.common.presenter;

public interface IPresenter {
    void checkToClose();

    void checkLogin();

    void setCachedDoc(int doc);
}
