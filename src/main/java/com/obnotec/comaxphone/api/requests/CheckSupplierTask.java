/*
 * Asks the quick procurement recommendation endpoint which suppliers apply to the value in
 * params[0] at the current branch store, and reports back to an ExpressProcurementAct. The worker
 * thread posts the request and parses the Table array, then posts the activity calls to the main
 * looper. Several rows give a list of suppliers whose SwBlock is 0, for
 * getDatFromCheckSupTaskMultipleSuppliers. A single unblocked row gives its supplier code to
 * getDataFromSupplierOrderProcFrag. A blocked or unreadable single row calls terminateProgram(2).
 * A loading dialog spans the task.
 */
package com.obnotec.comaxphone.api.requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.activity.ExpressProcurementAct;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CheckSupplierTask extends ListAsyncTaskNew<String> {
    private final ExpressProcurementAct parent;
    private String sup_name;
    private String sup_code;
    private ArrayList<Supplier> arrayList;

    public CheckSupplierTask(Context context, ExpressProcurementAct parent) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onPreExecute() {
        showLoadingDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        UniRequest req = new UniRequest("Procurement/Recommendation_by_Selling_Quick.aspx", "table");
        req.addLine("Lk", UniRequest.LkC);
        req.addLine("SwSQL", UniRequest.SwSQL);
        req.addLine("Company", this.getCache().getBranch().getC());

        req.addLine("wPrt", params[0]);
        // Both the company and the store values come from the same cached branch, through
        // different getters.
        req.addLine("wStore", getCache().getBranch().getCode());
        try {
            String result = HttpRequest.doPostAsString(req);
            this.postDataBackgroundHandleResult(result);
            return result;
        } catch (Exception e) {
            // On this path postDataBackgroundHandleResult is not called, so the error is reported
            // only through onError.
            this.onError(context, e);
            return null;
        }
    }

    @Override
    protected void postDataBackgroundHandleResult(java.lang.String result) {
        super.postDataBackgroundHandleResult(result);
        if (result == null) {
            publishProgress(() -> ExceptionDialog.showExceptionDialog(context, R.string.request_fail,
                    R.string.error, R.string.empty));
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray jsonArray = obj.getJSONArray("Table");
                android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
                // Two or more rows build a list. One row, or none, goes to the single-supplier
                // branch.
                if (jsonArray.length() > 1) {
                    arrayList = new ArrayList<>();
                    mainHandler.post(() -> {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = jsonArray.getJSONObject(i);
                                // Rows with a non-zero SwBlock, or whose fields cannot be read,
                                // are left out. If every row is blocked, the activity receives an
                                // empty list.
                                if (jsonObject.getInt("SwBlock") == 0) {
                                    sup_name = jsonObject.getString("SpkNm").trim();
                                    sup_code = jsonObject.getString("SpkC");
                                    arrayList.add(new Supplier(sup_code, sup_name, ""));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        parent.getDatFromCheckSupTaskMultipleSuppliers(arrayList);
                    });
                } else {
                    mainHandler.post(() -> {
                        JSONObject jsonObject = null;
                        // stays 0 when the block flag cannot be read
                        int swBlock = 0;
                        try {
                            jsonObject = jsonArray.getJSONObject(0);
                            // For example, one row with SwBlock 1 leaves jsonObject set but
                            // swBlock at 1, so terminateProgram(2) runs below.
                            swBlock = jsonObject.getInt("SwBlock");
                            if (swBlock == 0) {
                                sup_name = jsonObject.getString("SpkNm").trim();
                                sup_code = jsonObject.getString("SpkC");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Both checks are needed: an empty table leaves jsonObject null with
                        // swBlock 0, and a blocked supplier leaves swBlock non-zero.
                        if (jsonObject != null && swBlock == 0) {
                            parent.getDataFromSupplierOrderProcFrag(sup_code);
                        } else {
                            parent.terminateProgram(2);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(() -> ExceptionDialog.showExceptionDialog(context, R.string.request_fail,
                        R.string.error, R.string.empty));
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
