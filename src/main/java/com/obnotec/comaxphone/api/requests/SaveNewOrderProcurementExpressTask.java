/*
 * Sends an express procurement save to the server on a background thread and reports the outcome
 * in dialogs. The flag picks one of two requests: when false it posts the whole product list as a
 * JSON table, and when true it posts one item taken from the call arguments. After the post
 * returns, postDataBackgroundHandleResult reads the reply, but only for the table request, and
 * queues dialogs through publishProgress. onPreExecute shows the loading dialog, and onPostExecute
 * hides it and reloads the activity whatever the result.
 */
package com.obnotec.comaxphone.api.requests;

import android.content.Context;
import android.util.Log;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.activity.ExpressProcurementAct;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SaveNewOrderProcurementExpressTask extends ListAsyncTaskNew<String> {

    /**
     * When false, the task sends action SaveCmtHzm with the product table and parses the reply.
     * When true, it sends MlayMadaf for a single item, and the reply produces no dialog.
     */
    private boolean IsmMadaf = false;
    /**
     * Read only when the flag is false; each entry becomes one row of the "Table" array.
     */
    private ArrayList<QtyPrtSpk> products = null;
    private final ExpressProcurementAct myActivity;

    public SaveNewOrderProcurementExpressTask(Context context, ArrayList<QtyPrtSpk> products, Boolean IsmMadaf, ExpressProcurementAct myActivity) {
        super(context);
        this.products = products;
        this.IsmMadaf = IsmMadaf;
        this.myActivity = myActivity;
    }

    @Override
    protected void onPreExecute() {
        showLoadingDialog();
    }

    @Override
    protected String doInBackground(String... args) {
        UniRequest uniRequest;
        // Both branches send the same login and store lines, with args[0] as wSpk. The true branch
        // also reads args[1] and args[2], so callers must pass three arguments in that case.
        if (!IsmMadaf) {
            uniRequest = new UniRequest("Procurement/Recommendation_by_Selling.aspx", "SaveCmtHzm");
            uniRequest.addLine("Lk", UniRequest.LkC);
            uniRequest.addLine("SwSQL", UniRequest.SwSQL);
            uniRequest.addLine("UserC", UniRequest.UserC);
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("wSpk", args[0]);
            uniRequest.addLine("Prt_Store", UniRequest.store.getC());
            try {
                JsonObject outerObj = new JsonObject();
                JsonObject Params = new JsonObject();
                JsonArray ItemsArray = new JsonArray();

                // Two products give {"Table":[{"C":…,"Cmt":…,"Spk":…},{…}],"Params":{}}. An empty
                // list still sends an empty Table, and Params is always sent empty.
                for (QtyPrtSpk item : products) {
                    JsonObject jsonBasket = new JsonObject();
                    jsonBasket.addProperty("C", item.getCode());
                    jsonBasket.addProperty("Cmt", item.getQty());
                    jsonBasket.addProperty("Spk", item.getSpkC());
                    ItemsArray.add(jsonBasket);
                }
                outerObj.add("Table", ItemsArray);
                outerObj.add("Params", Params);
                Log.d("atf_CreateNewOrderTask", "Sended Json= " + outerObj.toString());
                uniRequest.addLine("Data", outerObj.toString());

            } catch (Exception e) {
                // Returning null here skips the post; onPostExecute still runs with null.
                onError(context, e);
                return null;
            }

        } else {
            uniRequest = new UniRequest("Procurement/Recommendation_by_Selling.aspx", "MlayMadaf");
            uniRequest.addLine("Lk", UniRequest.LkC);
            uniRequest.addLine("SwSQL", UniRequest.SwSQL);
            uniRequest.addLine("UserC", UniRequest.UserC);
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("wSpk", args[0]);
            uniRequest.addLine("Prt_Store", UniRequest.store.getC());
            uniRequest.addLine("Prt", args[1]);
            uniRequest.addLine("Cmt", args[2]);
        }

        try {
            String result = HttpRequest.doPostAsString(uniRequest);
            // Runs on the background thread, so the handler's dialogs must go through
            // publishProgress rather than being shown directly.
            postDataBackgroundHandleResult(result);
            return result;
        } catch (Exception e) {
            // A failed post never reaches the result handler, so no outcome dialog appears; the
            // method then returns null.
            onError(context, e);
        }

        return null;
    }

    @Override
    protected void postDataBackgroundHandleResult(String result) {
        super.postDataBackgroundHandleResult(result);
        if (!IsmMadaf) {
            if (result == null) {
                publishProgress(() -> ExceptionDialog.showExceptionDialogOK(context, R.string.request_fail, R.string.empty));
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject Params = json.getJSONObject("Params");
                    String msg;
                    // A res of 0 shows the server's Msg, or the generic failure text if Msg is
                    // absent. A res of 1 shows the saved dialog. Any other value shows nothing.
                    if (Params.getDouble("res") == 0) {
                        try {
                            msg = json.getString("Msg");
                        } catch (Exception e) {
                            msg = context.getString(R.string.request_fail);
                        }
                        // The lambda needs an effectively final copy because msg is assigned in
                        // two places.
                        String finalMsg = msg;
                        publishProgress(() -> ExceptionDialog.showExceptionDialog(context, finalMsg, R.string.error, R.string.empty));
                    } else if (Params.getDouble("res") == 1) {
                        publishProgress(() -> ExceptionDialog.showExceptionDialogOK(context, R.string.order_saved, R.string.new_order_alert_title));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();

                    publishProgress(() -> ExceptionDialog.showExceptionDialog(context, R.string.request_fail, R.string.error, R.string.empty));
                }
            }
        }

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dismissLoadingDialog();
        // Reloads after every outcome, including a null result or an error.
        myActivity.reload();
    }

    @Override
    public void setLastItem(Object o) {

    }
}
