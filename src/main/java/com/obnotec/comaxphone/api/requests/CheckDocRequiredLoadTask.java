/*
 * Fetches company parameters from Mobile/GetPrm_Company.aspx on a background thread. It sends the
 * company identifiers and, as FieldSelect, the value in params[0], and returns the raw response
 * text.
 */
package com.obnotec.comaxphone.api.requests;

import android.content.Context;
import android.util.Log;

public class CheckDocRequiredLoadTask extends BaseAsyncTask<String> {
    protected CheckDocRequiredLoadTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        try {
            UniRequest req = new UniRequest("Mobile/GetPrm_Company.aspx", "item");
            req.addLine("Lk", UniRequest.LkC);
            req.addLine("SwSQL", UniRequest.SwSQL);
            req.addLine("UserC", UniRequest.UserC);
            req.addLine("Company", getCache().getBranch().getC());
            // At least one parameter is required; with none, the index error is caught below and
            // null is returned.
            req.addLine("FieldSelect", params[0]);

            String result = HttpRequest.doPostAsString(req);
            // The response goes through the base class handler on the worker thread before it is
            // returned to onPostExecute.
            postDataBackgroundHandleResult(result);
            return result;
        } catch (Exception e) {
            Log.d("atf", "eror_comax utils_login");
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
