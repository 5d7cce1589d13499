/*
 * Posts a stock-balance correction (command TikunItra) for one product, with args[0] as the
 * product and args[1] as the quantity, while a WaitDialog is shown. The reply is handled inside
 * doInBackground through postDataBackgroundHandleResult. A failed post goes to onError and yields
 * null.
 */
package com.obnotec.comaxphone.api.requests;

import android.content.Context;

import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;

@Deprecated
public class UpdateBalanceTask extends BaseAsyncTask<String> {
    /**
     * Created in onPreExecute. onPostExecute dismisses it and assumes it exists.
     */
    private WaitDialog loading = null;

    protected UpdateBalanceTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute() {
        this.loading = new WaitDialog(this.context);
        this.loading.show();
    }

    @Override
    protected String doInBackground(String... args) {
        UniRequest request = new UniRequest("Procurement/Recommendation_by_Selling.aspx", "TikunItra");
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        request.addLine("UserC", UniRequest.UserC);
        // The branch and store lookups run outside the try, so a null branch or store throws
        // before onError can see it.
        request.addLine("Company", getCache().getBranch().getC());
        request.addLine("Prt_Store", UniRequest.store.getC());
        request.addLine("Prt", args[0]);
        request.addLine("CmtItra", args[1]);
        try {
            String response = HttpRequest.doPostAsString(request);
            postDataBackgroundHandleResult(response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            onError(this.context, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        this.loading.dismiss();
    }
}
