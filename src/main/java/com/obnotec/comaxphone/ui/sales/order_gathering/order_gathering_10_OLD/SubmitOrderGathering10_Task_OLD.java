/*
 * Sends each gathered order line that has not yet been transmitted to the server in the
 * background, then closes the order online only if none of this order's lines are still
 * untransmitted. onPreExecute shows a wait dialog, doInBackground checks connectivity, loops a
 * cursor calling sendData per row, and returns either a marker string or the server's close
 * result. onPostExecute parses that result as JSON and shows a success choice or an alert. The
 * withLocation flag selects which records are read and updated, and isCheckStatus must be set
 * before execute to reach the close call.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import org.json.JSONObject;

public class SubmitOrderGathering10_Task_OLD extends AsyncTask<String, String, String> {

    Activity activity;
    WaitDialog waitDialog;
    OrderGatheringOrder order;
    OrderGatheringItemDataSource orderItemDataSource;
    OrderGatheringItemLocationDataSource orderLocationDataSource;
    /**
     * Passed unchanged to closeGatheringOrderOnLine; change it through isCheckStatus(boolean)
     * before the task is executed, since doInBackground reads it on the worker thread.
     */
    Boolean isCheckStatus = false;
    /**
     * Chooses between location records and plain item records, both for the untransmitted queries
     * and for which entity sendData credits.
     */
    Boolean withLocation = true;

    public SubmitOrderGathering10_Task_OLD(Activity _activity, OrderGatheringOrder _order, OrderGatheringItemDataSource _orderItemDataSource, Boolean _withLocation) {
        activity = _activity;
        order = _order;
        orderItemDataSource = _orderItemDataSource;
        waitDialog = new WaitDialog(_activity);
        orderLocationDataSource = OrderGatheringItemLocationDataSource.getInstance();
        withLocation = _withLocation;
    }

    @Override
    protected void onPreExecute() {
        waitDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // The "notConnected" marker is not JSON, so onPostExecute falls into its catch branch and
        // shows the offline message for it.
        ComaxPhoneApplication.getInstance().checkNetworkConnection();
        if (getNetworkManager().notConnected()) {
            return "notConnected";
        }

        // send every line that has not been transmitted yet
        Cursor cData = orderItemDataSource.findByNoTransmitted(withLocation);
        // An exception while reading rows stops the loop without failing the task; whatever was
        // not sent is then caught by the untransmitted check below.
        try {
            if (cData.moveToFirst()) {
                do {
                    // The boolean from sendData is ignored here; a failed send leaves the row's
                    // transmitted quantity unchanged, so the row is left for the per-order check
                    // that follows.
                    sendData(cData.getLong(cData.getColumnIndex("id")),
                            cData.getString(cData.getColumnIndex("ITEM_C")),
                            cData.getString(cData.getColumnIndex("orderLineC")),
                            cData.getLong(cData.getColumnIndex("Qty")),
                            cData.getString(cData.getColumnIndex("LINE")),
                            cData.getString(cData.getColumnIndex("COLUMN")),
                            cData.getString(cData.getColumnIndex("HEIGHT")),
                            cData.getString(cData.getColumnIndex("SURFACE"))
                    );
                } while (cData.moveToNext());
            }
        } catch (Exception e) {
            cData.close();
        } finally {
            cData.close();
        }
        // do not close the order while lines of it are still untransmitted
        Cursor c = orderItemDataSource.findByOrderCNoTransmitted(order.getOrderC(), withLocation);
        boolean hasUntransmitted = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        if (hasUntransmitted) {
            // "ERROR" is not JSON either, so onPostExecute reports it with the error_in_send_lines
            // alert.
            return "ERROR";
        }

        return getNetworkManager().closeGatheringOrderOnLine(order, isCheckStatus);

    }

    /**
     * The id is looked up as a location record when withLocation is true, and as an order line key
     * otherwise. Returns true only when the server answers with Msg "OK".
     */
    private boolean sendData(Long id, String itemC, String orderLineC, Long cmt, String sLine, String sColumn, String sHeight, String MishtachC) {
        UniRequest uni = UniRequest.createStoreCAsStore("Likut/SyncOrderLine.aspx", "execute");
        uni.addLine("Company", Cache.getInstance().getBranch().getC());
        uni.addLine("Prt_Company", Cache.getInstance().getBranch().getPrt_company());
        uni.addLine("ItemC", itemC);
        uni.addLine("OrderC", String.valueOf(order.getOrderC()));
        uni.addLine("OrderLineC", orderLineC);
        uni.addLine("Cmt", String.valueOf(cmt));
        uni.addLine("SLine", sLine);
        uni.addLine("SColumn", sColumn);

        uni.addLine("SHeight", sHeight);

        // No Mishtach field is sent for "0" or an empty value. Otherwise the cached switch decides
        // the field name: a value of " 1 " trims to "1" and sends MishtachNo; any other value
        // sends MishtachC.
        if (!MishtachC.equals("0") && !MishtachC.equals("")) {
            if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
                uni.addLine("MishtachNo", MishtachC);
            } else {
                uni.addLine("MishtachC", MishtachC);
            }
        }

        try {
            String res = HttpRequest.doPostAsString(uni);
            JSONObject jresult = new JSONObject(res);
            // on success, add the sent quantity to the transmitted quantity
            if (jresult.getString("Msg").trim().equals("OK")) {
                if (withLocation) {
                    OrderGatheringItemLocationEntity orderItemLocation = orderLocationDataSource.findById(id);
                    // A missing local record is not treated as a failure; the method still returns
                    // true because the server accepted the line.
                    if (orderItemLocation != null) {
                        // The quantity is added rather than assigned so repeated partial sends
                        // accumulate, e.g. 3 already transmitted plus a cmt of 2 gives 5.
                        orderItemLocation.setTransmittedQty(orderItemLocation.getTransmittedQty() + cmt);
                        orderLocationDataSource.update(orderItemLocation);
                    }
                } else {
                    OrderGatheringItemEntity orderItem = orderItemDataSource.findByOrderLineC(id);
                    if (orderItem != null) {
                        orderItem.setTransmittedQty(orderItem.getTransmittedQty() + cmt);
                        orderItemDataSource.update(orderItem);
                    }
                }
                return true;
            } else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(String result) {

        try {

            // Any result that is not a JSON object, such as the "notConnected" or "ERROR" markers,
            // throws here and is handled by the catch block.
            JSONObject json = new JSONObject(result);

            String msg = json.optString("Msg", "").trim();

            if (msg.equals("OK")) {

                int finishOrderSuccessfully = R.string.finish_order_successfully;

                // A value of 470, 650 or 670 picks its matching message, any other positive value
                // such as 500 uses the 470 message, and 0 or a missing field keeps the plain
                // success message.
                if (json.optInt("SwCreate470", 0) > 0) {

                    switch (json.optInt("SwCreate470", 0)) {
                        case 470:
                            finishOrderSuccessfully = R.string.finish_order_successfully_470_is_received;
                            break;
                        case 650:
                            finishOrderSuccessfully = R.string.finish_order_successfully_650_is_received;
                            break;
                        case 670:
                            finishOrderSuccessfully = R.string.finish_order_successfully_670_is_received;
                            break;
                        default:
                            finishOrderSuccessfully = R.string.finish_order_successfully_470_is_received;
                            break;
                    }
                } else
                    finishOrderSuccessfully = R.string.finish_order_successfully;

                waitDialog.dismiss();

                // The activity is finished whichever button is pressed; choosing yes also restarts
                // it with its own launching intent, so a new gathering begins.
                YesNoDialog.showYesNoDialog(activity, finishOrderSuccessfully, R.string.new_, R.string.exit, (dialog, yes) -> {
                    activity.finish();
                    if (yes) {
                        Intent intent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intent);
                    }
                });

            } else {

                // The server's Msg text is shown as-is, for example when the close call answers
                // with anything other than "OK".
                Utils.showAlert(activity, R.string.empty, msg);
                waitDialog.dismiss();

            }

        } catch (Exception e) {
            // Only the exact "notConnected" marker, after trimming, gets the offline message;
            // every other unparsable result is reported as a line-sending error.
            if (result.trim().equals("notConnected")) {
                Utils.showAlert(activity, R.string.exception_work_offline_in_close_gathering_order);
                waitDialog.dismiss();
            } else {
                Utils.showAlert(activity, R.string.error_in_send_lines);
                waitDialog.dismiss();
            }

            waitDialog.dismiss();
        }

    }

    /**
     * @param value flag passed on when the order is closed online
     *              (default is false)
     */
    public void isCheckStatus(boolean value) {
        isCheckStatus = value;
    }

    /**
     * Fetched from the application singleton on each call; because the method is protected, a
     * subclass can override it to supply a different manager.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

}
