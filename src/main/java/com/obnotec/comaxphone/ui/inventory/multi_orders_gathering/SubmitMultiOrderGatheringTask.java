/*
 * Submits a multi-order gathering on a background thread. It first resends every stored quantity
 * log line to the server and deletes the lines it accepted. It closes the order remotely only when
 * none of this order's lines remain unsent. onPostExecute parses the returned string as JSON and
 * shows a success, server-message, offline or send-error dialog. The wait dialog shown in
 * onPreExecute is dismissed on the failure paths, while on success the activity is finished.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubmitMultiOrderGatheringTask extends AsyncTask<String,String,String> {
    /**
     * Passed to closeMultiGatheringOrderOnLine and never changed here, so it is always false.
     */
    Boolean isCheckStatus =false;

    Activity activity;
    WaitDialog waitDialog;
    OrderGatheringOrder order;
    OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource;
    OrderGatheringLogItemQtyDataSource logItemQtyDataSource;
    OrderGatheringItemLocationDataSource orderLocationDataSource;

    public SubmitMultiOrderGatheringTask(Activity activity, OrderGatheringOrder order, OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource) {
        this.activity=activity;
        this.order=order;
        this.orderGatheringLogItemQtyDataSource=orderGatheringLogItemQtyDataSource;
        waitDialog = new WaitDialog(activity);
        orderLocationDataSource = OrderGatheringItemLocationDataSource.getInstance();
        logItemQtyDataSource = OrderGatheringLogItemQtyDataSource.getInstance();
    }

    @Override
    protected void onPreExecute() {
        waitDialog.show();
    }

    @Override
    protected String doInBackground(String ...args) {
        // Connectivity is refreshed before being read. The notConnected sentinel returned here is
        // what onPostExecute matches in its catch branch.
        ComaxPhoneApplication.getInstance().checkNetworkConnection();
        if (getNetworkManager().notConnected()) {
            return "notConnected";
        }

        // Loads the logs of all orders, not only this one, and sends them one at a time. Only
        // lines the server accepted are deleted, in one batch, and failed lines remain for a later
        // run.
        List<OrderGatheringLogItemQtyEntity> allLogs = logItemQtyDataSource.loadAll();
        List<OrderGatheringLogItemQtyEntity> sentLogs = new ArrayList<>();
        if (allLogs != null && allLogs.size() > 0) {
            for (int i = 0; i < allLogs.size(); i++) {
                boolean answer = getNetworkManager().sendDataOnLineInMultiGathering(allLogs.get(i));

                if (answer) {
                    sentLogs.add(allLogs.get(i));
                }
            }

            // delete all send line
            logItemQtyDataSource.deleteInTx(sentLogs);
        }

        // check if item still haven't been update
        List<OrderGatheringLogItemQtyEntity> notSentItems = logItemQtyDataSource.findByOrderC(order.getOrderC());
        // Any line of this order still stored after the deletion blocks closing. ERROR is not
        // JSON, so onPostExecute falls into its catch and shows the send-lines error.
        if (notSentItems != null && notSentItems.size() > 0) {
            return "ERROR";
        }
        // The server reply is passed through unchanged, to be parsed as JSON in onPostExecute.
        return getNetworkManager().closeMultiGatheringOrderOnLine(order,isCheckStatus);
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // Any result that is not a JSON object, such as notConnected or ERROR, throws here and
            // is handled in the catch below.
            JSONObject json=new JSONObject(result);
            String msg=json.optString("Msg","").trim();
            if (msg.equals("OK")){
                int res = R.string.finish_order_successfully;
                // SwCreate470 picks the success text: 470, 650 and 670 each have their own
                // message, and any other value keeps the plain success message.
                if (json.optInt("SwCreate470", 0) > 0){
                    switch (json.optInt("SwCreate470", 0) ){
                        case 470:
                            res=R.string.finish_order_successfully_470_is_received;
                            break;
                        case 650:
                            res=R.string.finish_order_successfully_650_is_received;
                            break;
                        case 670:
                            res=R.string.finish_order_successfully_670_is_received;
                            break;
                        default:
                            break;
                    }
                }
                // Either button finishes the activity; when which is true it is restarted with its
                // own intent to start a new gathering.
                YesNoDialog.showYesNoDialog(activity, res,R.string.new_, R.string.exit, (dialog, which) -> {
                    activity.finish();
                    if(which){
                        Intent intent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Any Msg other than OK, even an empty one, is shown as the alert text.
                Utils.showAlert(activity,R.string.empty,msg);
                waitDialog.dismiss();
            }
        }catch (Exception e){
            // notConnected gets the offline message, and everything else, including ERROR and
            // malformed replies, gets the send-lines error.
            if(result.trim().equals("notConnected")){
                Utils.showAlert(activity, R.string.exception_work_offline_in_close_gathering_order);
                waitDialog.dismiss();
            } else {
                Utils.showAlert(activity, R.string.error_in_send_lines);
                waitDialog.dismiss();
            }
            waitDialog.dismiss();
        }
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
