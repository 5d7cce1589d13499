/*
 * Closes a gathering order in the background while a wait dialog is shown. It stops at once if
 * there is no network. Otherwise it pushes every locally queued item-quantity log row to the
 * server and deletes the rows that were accepted; if rows for this order are still queued, it
 * refuses to close. If none remain, it asks the network manager to close the order and gets back a
 * reply string. onPostExecute parses that reply, picks a success message from the kind of document
 * created, and lets the user start a new gathering or leave.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubmitOrderGatheringTask extends AsyncTask<String, String, String> {

    WaitDialog waitDialog;
    Activity activity;
    OrderGatheringOrder order;

    OrderGatheringLogItemQtyDataSource logItemQtyDataSource;
    OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource;
    /**
     * Passed to the close request. Set it through isCheckStatus before execute, because
     * doInBackground reads it on the worker thread.
     */
    Boolean isCheckStatus = false;
    OrderGatheringItemLocationDataSource orderLocationDataSource;


    public SubmitOrderGatheringTask(Activity activity,
                                    OrderGatheringOrder order, OrderGatheringLogItemQtyDataSource logItemQtyDataSource) {
        this.activity = activity;
        this.order = order;
        this.orderGatheringLogItemQtyDataSource = logItemQtyDataSource;
        waitDialog = new WaitDialog(activity);
        orderLocationDataSource = OrderGatheringItemLocationDataSource.getInstance();
        this.logItemQtyDataSource = OrderGatheringLogItemQtyDataSource.getInstance();
    }

    @Override
    protected void onPreExecute() {
        waitDialog.show();

    }

    @Override
    protected String doInBackground(String... strings) {
        // Refreshes the connection state that notConnected reports on the next line.
        ComaxPhoneApplication.getInstance().checkNetworkConnection();

        if (getNetworkManager().notConnected()) {
            // A plain marker, not JSON; onPostExecute recognises it when JSON parsing fails.
            return "notConnected";
        }
        //first send the offline lines
        List<OrderGatheringLogItemQtyEntity> logEntityList = logItemQtyDataSource.loadAll();
        List<OrderGatheringLogItemQtyEntity> list = new ArrayList<>();
        if (logEntityList != null && logEntityList.size() > 0) {
            // Queued rows from every order are sent, not only this order's. Each row is sent on
            // its own, and only rows the server accepted are collected for deletion, so rows that
            // failed stay queued.
            for (int i = 0; i < logEntityList.size(); i++) {
                if (getNetworkManager().sendDataOnLine(logEntityList.get(i))) {
                    list.add(logEntityList.get(i));
                }
            }
            logItemQtyDataSource.deleteInTx(list);
        }


        //check if there is not sent item in the order
        List<OrderGatheringLogItemQtyEntity> list2 =
                logItemQtyDataSource.findByOrderC(order.getOrderC());

        // Any row of this order still queued means some of its lines have not reached the server.
        // The close is then skipped, and the non-JSON marker leads to the send-lines error
        // message.
        if (list2 != null && list2.size() > 0) {
            return "ERROR";

        }

        //close order
        return getNetworkManager().closeGatheringOrderOnLine(order, isCheckStatus);
    }

    @Override
    protected void onPostExecute(String res) {
        try {

            // Non-JSON replies such as "ERROR" or "notConnected" throw here and are handled in the
            // catch block.
            JSONObject jsonObject = new JSONObject(res);
            String msg = jsonObject.optString("Msg", "").trim();
            if (msg.equals("OK")) {
                int msgId = R.string.finish_order_successfully;
                // SwCreate470 names the document created: 470, 650 and 670 each have their own
                // message, while 0 or any other value keeps the plain success message.
                if (jsonObject.optInt("SwCreate470", 0) > 0) {
                    switch (jsonObject.optInt("SwCreate470", 0)) {
                        case 470:
                            msgId = R.string.finish_order_successfully_470_is_received;
                            break;
                        case 650:
                            msgId = R.string.finish_order_successfully_650_is_received;
                            break;
                        case 670:
                            msgId = R.string.finish_order_successfully_670_is_received;
                            break;
                    }
                }

                // For LkC values 2904 and 1712, a 416 order that created no document gets the
                // not-received message, which overrides the choice above.
                if ((UniRequest.LkC.equals("2904") || UniRequest.LkC.equals("1712")) && jsonObject.optInt("SwCreate470", 0) == 0 && order.getDocType() == 416) {
                    msgId = R.string.doc_isnot_received;
                }
                int finalMsgId = msgId;
                waitDialog.dismiss();
                // Both buttons finish this activity, and the positive one then restarts it with
                // its own intent.
                YesNoDialog.showYesNoDialog(activity, finalMsgId, R.string.new_, R.string.exit, (dialog, positive) -> {
                    activity.finish();
                    if (positive) {
                        Intent intent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Any Msg other than "OK", including an empty one, is shown to the user as the
                // error text.
                Utils.showAlert(activity, R.string.empty, msg);
                waitDialog.dismiss();

            }
        } catch (Exception e) {
            // Only the offline marker gets its own message; every other parse failure, including
            // "ERROR", is reported as a failure to send lines.
            if (res.trim().equals("notConnected")) {
                Utils.showAlert(activity, R.string.exception_work_offline_in_close_gathering_order);
                waitDialog.dismiss();
            } else {
                Utils.showAlert(activity, R.string.error_in_send_lines);
                waitDialog.dismiss();
            }
            waitDialog.dismiss();

        }
    }


    public void isCheckStatus(boolean isCheckStatus) {
        this.isCheckStatus = isCheckStatus;
    }

    /**
     * Looked up on each call, so the manager the application currently holds is used.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }


}
