/*
 * Contract for the price-detail fragment. setProduct supplies the selected product, and the other
 * setters each fill one detail section, such as price, buy prices, balance or inventory limits.
 */
package com.obnotec.comaxphone.ui.product_price;

import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.ArrayList;

interface IProductPriceFragment {

    void setProduct(IProductVM product);

    void setPrice(Double price, String showPriceName);

    void setBuyPrices(ArrayList<BuyPrice> prices);

    void setMivza(String code, String name);

    void setBalance(Double balance);

    void setProductDetails(double quantity, String unitDivName, double weight,String weightName);

    void setMhrMoadon(Integer mhrMoadon, double ModInKm);

    void setMinMaxInventory(double min, double max);

    void setNewPrice(Double showPrice, double newPrice, String showNewPriceName);
}
