/*
 * Submits a procurement order. doInBackground fills a UniRequest for "Erp/Doc216/Write.aspx" from
 * UniRequest's static session fields, the cached branch and the string parameters. It then packs
 * the product lines and header values into one JSON "Data" field. postDataBackgroundHandleResult
 * reads the reply's "Result" flag and publishes a dialog Runnable, which the base class runs on
 * the UI thread. When the success dialog's callback runs, it dismisses the given Dialog and
 * finishes the activity if one was given. onPreExecute shows the wait dialog and onPostExecute
 * closes it.
 */
package com.obnotec.comaxphone.api.requests;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CreateNewOrderProcurementTask extends ListAsyncTaskNew<String> {
    private final Dialog dialog;
    private ArrayList<QtyPrtSpk> products = null;
    Activity activity;

    /**
     * products must be non-null before execute, because doInBackground iterates over it. dialog
     * must be non-null for the success path, while activity may be null.
     */
    public CreateNewOrderProcurementTask(Context tcontext, Activity activity, ArrayList<QtyPrtSpk> tproducts,
                                         Dialog dialog) {
        super(tcontext);
        products = tproducts;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        showLoadingDialog();
    }

    @Override
    protected String doInBackground(String... params) {

        UniRequest r = new UniRequest("Erp/Doc216/Write.aspx", "execute");
        r.addLine("Lk", UniRequest.LkC);
        r.addLine("SwSQL", UniRequest.SwSQL);
        r.addLine("UserC", UniRequest.UserC);
        r.addLine("Company", getCache().getBranch().getC());
        r.addLine("SpkC", params[0]);
        r.addLine("StoreC", UniRequest.store.getC());
        r.addLine("Remarks", params[1]);

        // Only the exact text "false" maps to "0"; any other value, such as "true", sends "1". The
        // same rule applies to params[3] below.
        if (params[2].equals("false")) {
            r.addLine("SwOneStoreOnly", "0");
        } else {
            r.addLine("SwOneStoreOnly", "1");
        }
        if (params[3].equals("false")) {
            r.addLine("SwUpdateDoc", "0");
        } else {
            r.addLine("SwUpdateDoc", "1");
        }
        // When params[5] is null this line is skipped, but params[0] still goes into the JSON as
        // SpkS, and Gson writes the null DateAsp as JSON null.
        if (params[5] != null) {
            r.addLine("SpkS", params[0]);
        }
        try {
            JsonObject j = new JsonObject();
            JsonObject p = new JsonObject();
            JsonArray a = new JsonArray();

            // Each product becomes one object with C, Cmt and Spk, for example three products give
            // a Table array of three objects in list order.
            for (QtyPrtSpk qp : products) {
                JsonObject i = new JsonObject();
                i.addProperty("C", qp.getCode());
                i.addProperty("Cmt", qp.getQty());
                i.addProperty("Spk", qp.getSpkC());
                a.add(i);
            }

            p.addProperty("DateDoc", params[4]);
            p.addProperty("DateAsp", params[5]);
            p.addProperty("SpkS", params[0]);
            p.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            j.add("Table", a);
            j.add("Params", p);

            // The whole JSON goes as one form field, so doPostAsString encrypts it together with
            // the other values.
            r.addLine("Data", j.toString());

            // A non-OK HTTP status comes back as an empty string. Parsing that text then fails
            // below, and the failure dialog is shown.
            String message = HttpRequest.doPostAsString(r);
            // Runs on the background thread; the dialogs it creates are queued with
            // publishProgress so they are shown on the UI thread.
            postDataBackgroundHandleResult(message);
            return message;
        } catch (JSONException e) {
            Log.d("atf", "Eror i_meetings_add, class: CKLlistener, v==done");
            return null;
        } catch (Exception e) {
            // Any other failure, such as a network error, shows the failure dialog through onError
            // and returns null, so postDataBackgroundHandleResult is not reached.
            onError(context, e);
            return null;
        }
    }

    @Override
    protected void postDataBackgroundHandleResult(String r) {
        super.postDataBackgroundHandleResult(r);
        if (r == null) {
            this.publishProgress(() -> ExceptionDialog.showExceptionDialog(context,
                    R.string.request_fail,
                    R.string.error,
                    R.string.empty));
        } else {
            try {
                JSONObject o = new JSONObject(r);
                // getBoolean throws JSONException when Result is absent or not a boolean, which
                // leads to the catch below and the failure dialog.
                boolean result = (o.getBoolean("Result"));
                if (!result) {
                    this.publishProgress(() -> ExceptionDialog.showExceptionDialog(context,
                            R.string.request_fail,
                            R.string.error,
                            R.string.empty));

                } else {
                    this.publishProgress(() -> ExceptionDialog.showExceptionDialog(context,
                            R.string.order_successfully_submited,
                            R.string.reception_order,
                            R.string.empty, a -> {

                                dialog.dismiss();
                                if (activity != null)
                                    activity.finish();
                            }));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                this.publishProgress(() -> ExceptionDialog.showExceptionDialog(context,
                        R.string.request_fail,
                        R.string.error,
                        R.string.empty));

            }
        }
    }

    @Override
    protected void onPostExecute(String r) {
        super.onPostExecute(r);
        // Runs on the UI thread after doInBackground, so the wait dialog closes whether the
        // request succeeded or not.
        dismissLoadingDialog();
    }

    /**
     * Required by ListAsyncTaskNew; this task leaves it empty.
     */
    @Override
    public void setLastItem(final Object item) {

    }
}
