/*
 * Searches products by free text and loads price details for a chosen product into the view.
 * getProducts sends the raw text, with a limit of 100, to a network item search for the cached
 * branch. If that returns nothing or fails, getProductsSecondIteration tries again with
 * Utils.getShortBarcode of the text, and then getProductsThirdIteration tries with
 * Utils.getShakilBarcode; only the third step reports a failure. The state field, switched by
 * stateDetails and backToList, decides whether a finished search first calls view.onBackPressed.
 * getProductPrice asks for prices of the product last passed to stateDetails and spreads several
 * tables of the JSON reply over view setters.
 */
package com.obnotec.comaxphone.ui.product_price;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requestDto.RequestItemSearch;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.ProductBulkDTO;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductPricePresenter extends CommonPresenter<IProductPriceView> implements IProductPricePresenter {

    /**
     * Starts in the list state. stateDetails moves it to STATE_DETAILS, and only backToList moves
     * it back.
     */
    private int state = STATE_LIST;
    private static final int STATE_LIST = 1;
    private static final int STATE_DETAILS = 2;
    /**
     * The product chosen through stateDetails. getSelectedProduct returns it and getProductPrice
     * requests its prices.
     */
    private IProductVM selectedProduct;

    ProductPricePresenter(IProductPriceView view, IApp app) {
        super(view, app);
        setCachedDoc(11);
    }

    /**
     * Builds the presenter with the application singleton as its IApp.
     */
    static IProductPricePresenter providePresenter(IProductPriceView view) {
        return new ProductPricePresenter(view, ComaxPhoneApplication.getInstance());
    }

    @Override
    public void getProducts(String text, int doc, final IProductVM last) {
        // Empty text returns before any progress or request, so the view gets no callback at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.showProgress();
        RequestItemSearch request = new RequestItemSearch(getCache().getBranch(),
                String.valueOf(100),
                text);
        getNetworkManager().getItems(request, new IRequestResultListener<ProductBulkDTO>() {
            @Override
            public void onSuccess(ProductBulkDTO result) {
                view.hideProgress();
                // When a details screen is open, the view goes back to the list before the new
                // results are shown.
                if (state == STATE_DETAILS) {
                    view.onBackPressed();
                }
                // An empty result is not shown. It starts the next lookup, which shows progress
                // again.
                if (!result.getEntities().isEmpty()) {
                    view.setupProducts(last, result);
                }
                else {
                    getProductsSecondIteration(text, doc, last);
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                view.hideProgress();
                // A failed request is not reported here. It falls through to the next lookup with
                // the same arguments.
                getProductsSecondIteration(text, doc, last);
            }
        });

    }

    public void getProductsSecondIteration(String text, int doc, final IProductVM last) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.showProgress();

        String shortBarcode = Utils.getShortBarcode(text);

        RequestItemSearch request = new RequestItemSearch(getCache().getBranch(),
                String.valueOf(100),
                shortBarcode);
        getNetworkManager().getItems(request, new IRequestResultListener<ProductBulkDTO>() {
            @Override
            public void onSuccess(ProductBulkDTO result) {
                view.hideProgress();
                if (state == STATE_DETAILS) {
                    view.onBackPressed();
                }
                if (!result.getEntities().isEmpty()) {
                    view.setupProducts(last, result);
                }
                else {
                    // If this lookup finds nothing as well, the third and last lookup is tried.
                    getProductsThirdIteration(text, doc, last);
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                view.hideProgress();
                getProductsThirdIteration(text, doc, last);
            }
        });

    }

    public void getProductsThirdIteration(String text, int doc, final IProductVM last) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.showProgress();

        // The value Utils.getShakilBarcode returns is turned into text before it is sent as the
        // search string.
        String shakilBarcode = String.valueOf(Utils.getShakilBarcode(text));

        RequestItemSearch request = new RequestItemSearch(getCache().getBranch(),
                String.valueOf(100),
                shakilBarcode);
        getNetworkManager().getItems(request, new IRequestResultListener<ProductBulkDTO>() {
            @Override
            public void onSuccess(ProductBulkDTO result) {
                view.hideProgress();
                if (state == STATE_DETAILS) {
                    view.onBackPressed();
                }
                // Unlike the earlier steps, this one hands the result to the view even when it is
                // empty, so the chain always ends here.
                view.setupProducts(last, result);
            }

            @Override
            public void onError(Throwable throwable, String message) {
                view.hideProgress();
                // The only place in the search chain where a request failure reaches the user.
                view.showException(R.string.request_fail);
            }
        });

    }

    @Override
    public void backToList() {
        if (state == STATE_DETAILS) {
            state = STATE_LIST;
        }
    }

    @Override
    public void stateDetails(IProductVM vm) {
        state = STATE_DETAILS;
        selectedProduct = vm;
    }

    @Override
    public IProductVM getSelectedProduct() {
        return selectedProduct;
    }

    @Override
    public void getProductPrice() {
        view.showProgress();
        // The reply is read from its "Params" object, which holds the tables tblMhr, tblMhrSpk,
        // tblTagmul and tblMivza.
        getNetworkManager().getProductPrice(getCache().getBranch(), selectedProduct, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject jsonParams = result.getJSONObject("Params");
                    // Mhr {ItraCmt / MhrNew / PrtMhrK/MhrKupa}
                    JSONArray jsonTable = jsonParams.getJSONObject("tblMhr").getJSONArray("Table");
                    // The defaults below are only replaced from the first tblMhr row, and nothing
                    // is sent to the view when that table is empty.
                    double mhrItraCmt = 0;
                    double mhrMhrnew = 0;
                    double mhrPrtMhrK = 0;
                    double mhrMhrKupa = 0;
                    double mhrTchuna = 0;
                    double mhrMdr = 0;
                    String mhrTchuna_Mida = "";
                    Double storeMlayMin = 0D;
                    Double storeMlayMax = 0D;
                    Double mhrMoadon = 0D;
                    Integer swMhrMoadon = 0;
                    String currency = "";
                    if (jsonTable.length() != 0) {
                        JSONObject objMhr = jsonTable.getJSONObject(0);
                        // getDouble and getString throw when a key is missing, which jumps to the
                        // catch below and skips every later section. The opt calls that follow
                        // fall back to their defaults instead.
                        mhrItraCmt = objMhr.getDouble("ItraCmt");
                        mhrMhrnew = objMhr.getDouble("MhrNew");
                        mhrPrtMhrK = objMhr.getDouble("PrtMhrK");
                        mhrMhrKupa = objMhr.getDouble("MhrKupa");
                        mhrTchuna = objMhr.getDouble("Tchula");
                        mhrMdr = objMhr.getDouble("Mdr");
                        mhrTchuna_Mida = objMhr.getString("Tchula_Mida");
                        swMhrMoadon = objMhr.optInt("SwMhrMoadon", 0);
                        mhrMoadon = objMhr.optDouble("MhrMoadon", 0);
                        storeMlayMin = objMhr.optDouble("StoreMlayMin", 0);
                        storeMlayMax = objMhr.optDouble("StoreMlayMax", 0);
                        currency = objMhr.optString("Currency", "");
                        // A blank or missing currency is shown as the shekel sign.
                        if (currency.trim().isEmpty()) {
                            currency = "₪";
                        }

                        view.setNewPrice(mhrMhrnew, mhrPrtMhrK, currency);
                        view.setPrice(mhrMhrKupa, currency);
                        view.setBalance(mhrItraCmt);
                        view.setMhrMoadon(swMhrMoadon, mhrMoadon);
                        view.setMinMaxInventory(storeMlayMin, storeMlayMax);
                        // The measure details are shown only for a positive Tchula value.
                        if ((mhrTchuna > 0) && (mhrTchuna_Mida != null)) {
                            view.setProductDetails(mhrTchuna, mhrTchuna_Mida, mhrMdr, currency);
                        }
                    }

                    // Buy prices are skipped entirely while UniRequest.isBlockToBuyPrices is true.
                    if (!UniRequest.isBlockToBuyPrices()) {
                        ArrayList<BuyPrice> prices = new ArrayList<>();
                        JSONObject jsonTableSpk = jsonParams.getJSONObject("tblMhrSpk");
                        JSONArray jArray = jsonTableSpk.getJSONArray("Table");
                        // Each row becomes a BuyPrice. A missing Kod or Nm becomes an empty
                        // string, and a missing Mhr becomes 0.
                        if (jsonTableSpk.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.getJSONObject(i);
                                prices.add(new BuyPrice(obj.optString("Kod", ""), obj.optString("Nm", ""), obj.optDouble("Mhr", 0)));
                            }
                        }
                        // Called even with an empty list when the table has no rows.
                        view.setBuyPrices(prices);
                    }

                    // TextForWeb
                    String Mivza = "";
                    String strMivza = "";
                    // The TextForWeb of each row is joined with a blank line between rows, so rows
                    // "A" and "B" give "A\n \nB".
                    JSONArray jsonTableTagmul = jsonParams.getJSONObject("tblTagmul").getJSONArray("Table");
                    if (jsonTableTagmul.length() != 0) {
                        for (int i1 = 0; i1 < jsonTableTagmul.length(); i1++) {
                            JSONObject obj1 = jsonTableTagmul.getJSONObject(i1);
                            if (i1 > 0) {
                                strMivza = strMivza + "\n \n";
                            }
                            strMivza = strMivza + obj1.getString("TextForWeb");
                        }
                    }

                    JSONArray jsonTableMivza = jsonParams.getJSONObject("tblMivza").getJSONArray("Table");
                    if (jsonTableMivza.length() != 0) {
                        JSONObject obj2 = jsonTableMivza.getJSONObject(0);
                        String d1 = obj2.getString("ToDate");
                        // Only the first tblMivza row is used. Its net price and end date go into
                        // one tab-separated line.
                        Mivza = "מחיר" + "\t" + obj2.getDouble("MhrNeto") + " ש''ח\t" + " עד תאריך " + "\t" + d1;
                    }
                    // setMivza is called only when at least one of the two texts is non-empty.
                    if ((strMivza + Mivza).length() > 0) {
                        view.setMivza(strMivza, Mivza);
                    }
                    hideKeyboard();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Progress is hidden on both success and failure.
                    view.hideProgress();
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                view.hideProgress();
                view.showException(R.string.request_fail);
            }
        });
    }

    @Override
    public void getProductDetails() {
    }

    @Override
    public void hideKeyboard() {
        view.hideKeyboard();
    }
}
