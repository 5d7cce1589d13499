/*
 * Requests a price fragment makes of its activity, plus toolbar menu and search control. In the
 * activity shown, getProduct answers directly, while getProductPrice and getProductDetails go to
 * the presenter.
 */
package com.obnotec.comaxphone.ui.product_price;

import android.view.View;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IProductPriceFragmentHost extends IHostToolbarSearchActivity {

    void getProduct();

    void getProductPrice();

    void getProductDetails();

    void setMenuBtnVisibility(int visibility);

    void setMenuBtnClickListener(View.OnClickListener onClickListener);

    void focusOnSearchView();
}
