/*
 * Loads one page of users from Server/Combo/UsersComp.aspx into a SuppliersListAdapter as Supplier
 * rows. onPreExecute shows a WaitDialog and onPostExecute dismisses it. The worker thread posts
 * the request, parses the Table array and the HasMoreRows flag, and passes the adapter updates to
 * publishProgress as a Runnable. To continue after a supplier already shown, call setLastItem
 * before the task runs; the value is cleared after each non-null response.
 */
package com.obnotec.comaxphone.api.requests;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.adapter.SuppliersListAdapter;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadUsersTask extends BaseAsyncTask<String> {
    private WaitDialog loading = null;
    private Context context = null;
    private SuppliersListAdapter adapter = null;
    /**
     * Paging cursor: when set, the request asks for rows after this supplier in name order.
     */
    private Supplier last_supplier = null;

    public LoadUsersTask(Context context, SuppliersListAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        loading = new WaitDialog(this.context);
        loading.show();
    }

    @Override
    protected String doInBackground(String... params) {
        UniRequest req = new UniRequest("Server/Combo/UsersComp.aspx", "table");
        req.addLine("Lk", UniRequest.LkC);
        req.addLine("SwSQL", UniRequest.SwSQL);
        req.addLine("UserC", UniRequest.UserC);
        req.addLine("Company", this.getCache().getBranch().getC());
        // The search text is optional; without params no q filter is sent.
        if (params != null && params.length > 0)
            req.addLine("q", params[0]);
        // lastC carries the supplier's code and SortValue its name, with Sort set to Nm, so the
        // server can continue after that name.
        if (last_supplier != null) {
            req.addLine("lastC", last_supplier.getCode().toString());
            req.addLine("SortValue", last_supplier.getName());
            req.addLine("Sort", "Nm");
        }
        try {
            String result = HttpRequest.doPostAsString(req);
            this.postDataBackgroundHandleResult(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            this.onError(context, e);
            return null;
        }
    }

    @Override
    protected void postDataBackgroundHandleResult(String result) {
        // Unlike the other tasks, this override does not call the base handler.
        if (result == null) {
            publishProgress(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.load_categories_fail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray arr = obj.getJSONArray("Table");
                // Rows are parsed off the UI thread and added to the adapter in a single addItems
                // call.
                final ArrayList<Supplier> temp = new ArrayList<Supplier>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    temp.add(new Supplier(item));
                }
                // HasMoreRows must be present. If it is missing, the catch below shows the failure
                // toast and finishes the activity, and no rows are added.
                final boolean hasMoreRows = obj.getBoolean("HasMoreRows");
                publishProgress(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItems(temp);
                        adapter.setHasMoreRows(hasMoreRows);
                    }
                });
            } catch (JSONException e) {
                publishProgress(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.load_categories_fail, Toast.LENGTH_SHORT).show();
                        ((Activity) context).finish();
                    }
                });
            } finally {
                // Runs for every non-null result, whether parsing worked or not. After a null
                // result the cursor is kept.
                last_supplier = null;
            }
        }
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // loading is always set by onPreExecute before this runs.
        loading.dismiss();
    }

    public void setLastItem(Object item) {
        // The cast requires a Supplier; any other type throws ClassCastException.
        last_supplier = (Supplier) item;
    }
}
