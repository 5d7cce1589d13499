/*
 * View callback through which the loaded menu items are delivered.
 */
package com.obnotec.comaxphone.ui.menu;

import com.obnotec.comaxphone.ui.common.presenter.IView;

import java.util.List;

interface IMainMenuView extends IView {
    void setItemsList(List<MenuItem> items);
}
