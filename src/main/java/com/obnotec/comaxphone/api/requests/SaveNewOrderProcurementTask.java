/*
 * Sends a procurement order to the server on a background thread and reports the outcome in
 * dialogs. The isMadaf flag picks one of two modes: the product list is serialized into a JSON
 * "Data" line under command SaveCmtHzm, or a single product and quantity from args[1] and args[2]
 * are posted under command MlayMadaf. A loading dialog opens in onPreExecute and closes in
 * onPostExecute. The reply is parsed inside doInBackground by postDataBackgroundHandleResult,
 * which hands every dialog to publishProgress as a Runnable. Only the list mode reads the reply,
 * and on success the optional finish activity is closed once the confirmation dialog is dismissed.
 */
package com.obnotec.comaxphone.api.requests;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SaveNewOrderProcurementTask extends ListAsyncTaskNew<String> {

    /**
     * Activity closed after a successful save. It stays null when the Context constructor is used,
     * so nothing is finished in that case.
     */
    Activity activity;
    /**
     * False selects the list mode (SaveCmtHzm) and true selects the single-item mode (MlayMadaf).
     * It also decides whether the reply is interpreted at all.
     */
    private boolean IsmMadaf = false;
    /**
     * Read only in list mode. A null list throws inside the try block there, so it is reported
     * through onError rather than crashing.
     */
    private ArrayList<QtyPrtSpk> products = null;

    /**
     * The first activity becomes the base task's context, and finishActivity is kept only for
     * closing. A null isMadaf throws NullPointerException when it is unboxed.
     */
    public SaveNewOrderProcurementTask(Activity activity, Activity finishActivity, ArrayList<QtyPrtSpk> products, Boolean isMadaf) {
        super(activity);
        this.products = products;
        this.IsmMadaf = isMadaf.booleanValue();
        this.activity = finishActivity;
    }

    public SaveNewOrderProcurementTask(Context context, ArrayList<QtyPrtSpk> products, Boolean isMadaf) {
        super(context);
        this.products = products;
        this.IsmMadaf = isMadaf.booleanValue();
    }

    @Override
    protected void onPreExecute() {
        showLoadingDialog();
    }

    @Override
    protected String doInBackground(String... args) {
        // Both modes expect args[0] as wSpk, and single-item mode also needs args[1] and args[2].
        // Those reads, the branch lookup and UniRequest.store sit outside any try, so a short args
        // array or a null store or branch throws instead of reaching onError.
        String data;
        UniRequest request;
        if (!this.IsmMadaf) {
            request = new UniRequest("Procurement/Recommendation_by_Selling.aspx", "SaveCmtHzm");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("wSpk", args[0]);
            request.addLine("Prt_Store", UniRequest.store.getC());
            try {
                JsonObject jsonObject = new JsonObject();
                JsonObject paramsObject = new JsonObject();
                JsonArray jsonArray = new JsonArray();
                // Each product becomes {"C": code, "Cmt": qty, "Spk": spkC}. For example, two
                // products give {"Table":[{…},{…}],"Params":{}}, and "Params" is always sent
                // empty.
                Iterator<QtyPrtSpk> it = this.products.iterator();
                while (it.hasNext()) {
                    QtyPrtSpk qtyPrtSpk = it.next();
                    JsonObject item = new JsonObject();
                    item.addProperty("C", qtyPrtSpk.getCode());
                    item.addProperty("Cmt", qtyPrtSpk.getQty());
                    item.addProperty("Spk", qtyPrtSpk.getSpkC());
                    jsonArray.add(item);
                }
                jsonObject.add("Table", jsonArray);
                jsonObject.add("Params", paramsObject);
                Log.d("atf_CreateNewOrderTask", "Sended Json= " + jsonObject.toString());
                data = jsonObject.toString();
            } catch (Exception e) {
                onError(this.context, e);
                return null;
            }
        } else {
            request = new UniRequest("Procurement/Recommendation_by_Selling.aspx", "MlayMadaf");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("wSpk", args[0]);
            request.addLine("Prt_Store", UniRequest.store.getC());
            request.addLine("Prt", args[1]);
            request.addLine("Cmt", args[2]);
            // Leaving data null stops the block below from adding a "Data" line in this mode.
            data = null;
        }
        if (data != null) {
            request.addLine("Data", data);
        }
        try {
            // The reply is interpreted here on the background thread, before the result is
            // returned. An exception from posting or from that handling is routed to onError, and
            // the task then returns null.
            String response = HttpRequest.doPostAsString(request);
            postDataBackgroundHandleResult(response);
            return response;
        } catch (Exception e) {
            Log.d("atf", "Error i_meetings_add, class: CKLlistener, v==done");
            onError(this.context, e);
            return null;
        }
    }

    @Override
    protected void postDataBackgroundHandleResult(String result) {
        super.postDataBackgroundHandleResult(result);
        if (!this.IsmMadaf) {
            if (result == null) {
                publishProgress(new Runnable() {
                    public void run() {
                        ExceptionDialog.showExceptionDialog(SaveNewOrderProcurementTask.this.context, R.string.request_fail, R.string.error, R.string.empty);
                    }
                });
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject params = json.getJSONObject("Params");
                    if (params.getDouble("res") == 0.0d) {
                        String message;
                        try {
                            message = json.getString("Msg");
                        } catch (Exception e) {
                            message = this.context.getString(R.string.request_fail);
                        }
                        // The anonymous Runnable can only capture a final variable, so the message
                        // chosen by the try or catch is copied here.
                        final String finalMessage = message;
                        publishProgress(new Runnable() {
                            public void run() {
                                ExceptionDialog.showExceptionDialog(SaveNewOrderProcurementTask.this.context, finalMessage, R.string.error, R.string.empty);
                            }
                        });
                    } else if (params.getDouble("res") == 1.0d) {
                        publishProgress(new Runnable() {
                            public void run() {
                                ExceptionDialog.showExceptionDialog(SaveNewOrderProcurementTask.this.context, R.string.order_saved, R.string.new_order_alert_title, R.string.o_k, new DialogInterface.OnDismissListener() {
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Null when the Context constructor was used; the check
                                        // keeps dismissal from throwing.
                                        if (SaveNewOrderProcurementTask.this.activity != null) {
                                            SaveNewOrderProcurementTask.this.activity.finish();
                                        }
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    publishProgress(new Runnable() {
                        public void run() {
                            ExceptionDialog.showExceptionDialog(SaveNewOrderProcurementTask.this.context, R.string.request_fail, R.string.error, R.string.empty);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs after the base handling, so the loading dialog closes on success, error or a null
        // result alike.
        dismissLoadingDialog();
    }

    @Override
    public void setLastItem(Object item) {
    }
}
