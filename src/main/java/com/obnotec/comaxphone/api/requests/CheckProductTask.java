/*
 * Looks up products for an ExpressProcurementAct screen. doInBackground posts a sorted table
 * request whose row count is params[0] and whose optional search text is params[1], then passes
 * the response to postDataBackgroundHandleResult on the worker thread. That method parses the
 * Table array and hands the activity calls to the main looper. Several rows become a Product list
 * for openProductFragment. One row becomes a code pair for retrieveDataFromProductListFrag. An
 * unreadable first row leads to terminateProgram(1). A loading dialog spans the task from
 * onPreExecute to onPostExecute.
 */
package com.obnotec.comaxphone.api.requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.ui.activity.ExpressProcurementAct;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CheckProductTask extends ListAsyncTaskNew<String> {
    /**
     * Final and null, so lastC is always sent empty and every request starts from the first rows.
     */
    private final Product last_product = null;
    private final ExpressProcurementAct parent;
    /**
     * These fields are overwritten row by row inside main-thread callbacks, so they hold the last
     * row parsed.
     */
    private String barcode;
    private String product_name;
    private String product_code;
    private String product_Kod;
    private ArrayList<Product> arrayList;

    public CheckProductTask(Context context, ExpressProcurementAct parent) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onPreExecute() {
        showLoadingDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        UniRequest req = new UniRequest("Erp/Prt.aspx", "table");
        req.addLine("Lk", UniRequest.LkC);
        req.addLine("SwSQL", UniRequest.SwSQL);
        req.addLine("UserC", UniRequest.UserC);
        req.addLine("Company", this.getCache().getBranch().getC());
        req.addLine("Prt_Company", this.getCache().getBranch().getPrt_company());
        // The store check here and the one below are exclusive, so StoreC is added exactly once:
        // the store's value when a store is set, otherwise empty.
        if (UniRequest.store != null)
            req.addLine("StoreC", UniRequest.store.getC());
        req.addLine("idxC", "0");
        req.addLine("DocType", "616");
        req.addLine("MhrC", "");
        req.addLine("MhrMin", "0");
        if (UniRequest.store == null)
            req.addLine("StoreC", "");
        req.addLine("MhrComp", "");
        req.addLine("lastC", last_product != null ? last_product.getCode() : "");
        req.addLine("DateDoc", "");
        // params must have at least two entries, and a null params[1] leaves out the q filter.
        req.addLine("TableRows", params[0]);
        if (params[1] != null)
            req.addLine("q", params[1]);
        req.addLine("Sort", "C");
        try {
            String result = HttpRequest.doPostAsString(req);
            this.postDataBackgroundHandleResult(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed post goes through the same handler with null, so it ends in the
            // request_fail dialog.
            this.postDataBackgroundHandleResult(null);
            return null;
        }
    }

    @Override
    protected void postDataBackgroundHandleResult(java.lang.String result) {
        super.postDataBackgroundHandleResult(result);
        if (result == null) {
            // The dialog is handed to publishProgress as a Runnable instead of being shown from
            // the worker thread.
            publishProgress(() -> ExceptionDialog.showExceptionDialog(context, R.string.request_fail, R.string.error, R.string.empty));
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray jsonArray = obj.getJSONArray("Table");

                // This method runs on the worker thread, so the activity calls below are posted to
                // the main looper.
                android.os.Handler mainHandler = new Handler(Looper.getMainLooper());

                // Two or more rows make a choice list. Exactly one row, or an empty table, takes
                // the else branch.
                if (jsonArray.length() > 1) {
                    arrayList = new ArrayList<>();
                    mainHandler.post(() -> {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                product_name = jsonObject.getString("Nm").trim();
                                product_code = jsonObject.getString("C");
                                product_Kod = jsonObject.getString("Kod");
                                // BarKod is read as a double and rounded, so "123.0" becomes
                                // "123". A non-numeric value throws NumberFormatException and only
                                // that row is skipped.
                                barcode = String.valueOf(Math.round(Double.parseDouble(jsonObject.getString("BarKod"))));
                                arrayList.add(new Product(product_code, product_name, product_Kod, barcode));
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The list is handed over even when some rows were skipped, or all of
                        // them.
                        parent.openProductFragment(arrayList);
                    });
                } else {
                    mainHandler.post(() -> {
                        // Remains null only when row 0 cannot be fetched, as with an empty table,
                        // which selects terminateProgram(1).
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = jsonArray.getJSONObject(0);
                            product_name = jsonObject.getString("Nm").trim();
                            product_code = jsonObject.getString("C");
                            product_Kod = jsonObject.getString("Kod");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (jsonObject != null) {
                            parent.retrieveDataFromProductListFrag(product_code, product_Kod);
                        } else {
                            parent.terminateProgram(1);
                        }
                    });
                }
            } catch (JSONException e) {
                // A response that is not JSON or has no Table array ends up here and shows the
                // failure dialog.
                e.printStackTrace();
                publishProgress(() -> ExceptionDialog.showExceptionDialog(context, R.string.request_fail, R.string.error, R.string.empty));
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dismissLoadingDialog();
    }

    @Override
    public void setLastItem(Object item) {
    }

}
