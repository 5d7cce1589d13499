/*
 * Calls the presenter makes on the product-price screen. setupProducts delivers one page of search
 * results, and the activity treats a null previous product as the first page. The other setters
 * carry the same detail values as IProductPriceFragment, so the activity can forward them
 * unchanged.
 */
package com.obnotec.comaxphone.ui.product_price;

import com.obnotec.comaxphone.api.responseDto.ProductBulkDTO;
import com.obnotec.comaxphone.ui.common.presenter.IView;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.ArrayList;

interface IProductPriceView extends IView {

    void setupProducts(IProductVM previousProductVM , ProductBulkDTO productBulkDTO);

    void setPrice(Double price, String showPriceName);

    void setNewPrice(Double showPrice,double newPrice, String showNewPriceName);

    void setBuyPrices(ArrayList<BuyPrice> prices);

    void setMivza(String code, String name);

    void setBalance(Double balance);

    void setProductDetails(double quantity,String unitDivName, double weight,String weightName);

    void setMhrMoadon(Integer mhrMoadon, double ModInKm);

    void setMinMaxInventory(double min, double max);

    void hideKeyboard();
}
