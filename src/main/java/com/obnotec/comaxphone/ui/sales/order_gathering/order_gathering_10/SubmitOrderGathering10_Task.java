/*
 * Closes an order-gathering order in the background behind a wait dialog. First it sends every
 * untransmitted line to the server one at a time and adds each accepted quantity to the local
 * transmitted total. Then it re-checks the order, and only if no untransmitted lines remain does
 * it ask the server to close the order. doInBackground returns either that server JSON or one of
 * the sentinels "notConnected" or "ERROR". onPostExecute parses the result: an OK message offers
 * to start a new order, while a result that fails to parse lands in the catch and becomes an
 * offline or send-error alert.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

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

public class SubmitOrderGathering10_Task extends AsyncTask<String, String, String> {


    Activity activity;
    OrderGatheringOrder order;
    WaitDialog waitDialog;
    OrderGatheringItemDataSource orderItemDataSource;
    OrderGatheringItemLocationDataSource orderLocationDataSource;
    /**
     * Passed to closeGatheringOrderOnLine; stays false unless isCheckStatus(true) is called before
     * execute.
     */
    Boolean isCheckStatus = false;
    /**
     * Chooses both which untransmitted rows are fetched and whether accepted quantities are
     * recorded on location rows or on item rows.
     */
    Boolean withLocation = true;

    public SubmitOrderGathering10_Task(Activity activity, OrderGatheringOrder order,OrderGatheringItemDataSource orderItemDataSource, Boolean withLocation){
        this.activity = activity;
        this.order = order;
        this.orderItemDataSource = orderItemDataSource;
        this.waitDialog = new WaitDialog(activity);
        // Location rows come from that data source's shared singleton, while item rows use the
        // instance passed in.
        this.orderLocationDataSource =OrderGatheringItemLocationDataSource.getInstance();
        this.withLocation = withLocation;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work; every branch of onPostExecute
        // dismisses it.
        waitDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Check Internet connect and work offline.
        ComaxPhoneApplication.getInstance().checkNetworkConnection();
        // The connection state is refreshed just before this check. "notConnected" is not JSON, so
        // onPostExecute handles it in its catch block with the offline alert.
        if(getNetworkManager().notConnected()){
           return "notConnected";
        }
        // Sync lines to server.

        Cursor nonTransmittedLines = orderItemDataSource.findByNoTransmitted(withLocation);
        try{
            if (nonTransmittedLines.moveToFirst())
                do{
                    // The per-line try lets one failing line be logged while the remaining lines
                    // are still sent.
                    try {
                    sendData(  nonTransmittedLines.getLong(nonTransmittedLines.getColumnIndex("id")),
                            nonTransmittedLines.getString(nonTransmittedLines.getColumnIndex("ITEM_C")),
                            nonTransmittedLines.getString(nonTransmittedLines.getColumnIndex("orderLineC")),
                            nonTransmittedLines.getLong(nonTransmittedLines.getColumnIndex("Qty")),
                            nonTransmittedLines.getString(nonTransmittedLines.getColumnIndex("LINE")),
                            nonTransmittedLines.getString(nonTransmittedLines.getColumnIndex("COLUMN")),
                            nonTransmittedLines.getString(nonTransmittedLines.getColumnIndex("HEIGHT")),
                            nonTransmittedLines.getString(nonTransmittedLines.getColumnIndex("SURFACE")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }while(nonTransmittedLines.moveToNext());
        }catch (Exception e)
        {
            e.printStackTrace();
            nonTransmittedLines.close();
        }
        finally {
            nonTransmittedLines.close();
        }
        // Finish Internet connect
        Cursor itemLines = orderItemDataSource.findByOrderCNoTransmitted(order.getOrderC(), withLocation);
            if (itemLines != null) {
                int count = itemLines.getCount();
                itemLines.close();
                if (count > 0)
                    return "ERROR";
            }

        // Its result string is expected to be JSON carrying Msg and optionally SwCreate470, which
        // onPostExecute reads.
        return getNetworkManager().closeGatheringOrderOnLine(order,isCheckStatus);
    }

    /**
     * Posts one line and reports whether the server answered Msg "OK". Only on OK is Qty added to
     * the stored transmitted quantity, so a failed line stays untransmitted for the next run.
     */
    private boolean sendData(Long id, String ITEM_C,String OrderLineC, Long Qty,String SLine,String SColumn, String SHeight,String MishtachC) {
        UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/SyncOrderLine.aspx", "execute");

        uniRequest.addLine("Company", Cache.getInstance().getBranch().getC());
        uniRequest.addLine("Prt_Company", Cache.getInstance().getBranch().getPrt_company());
        uniRequest.addLine("ItemC", ITEM_C);
        uniRequest.addLine("OrderC", String.valueOf(order.getOrderC()));
        uniRequest.addLine("OrderLineC", OrderLineC);
        uniRequest.addLine("Cmt", String.valueOf(Qty));
        uniRequest.addLine("SLine", SLine);
        uniRequest.addLine("SColumn", SColumn);
        uniRequest.addLine("SHeight", SHeight);

        // A surface code of "0" or "" sends no surface field at all. Any other value is sent under
        // MishtachNo when the cached flag trims to "1", and under MishtachC otherwise.
        if (!MishtachC.equals("0") && !MishtachC.equals("") ) {


            if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
                uniRequest.addLine("MishtachNo", MishtachC);
            } else {
                uniRequest.addLine("MishtachC", MishtachC);
            }
        }

        try {
            String stringResult = HttpRequest.doPostAsString(uniRequest);
            JSONObject jsonResult = new JSONObject(stringResult);
            if (jsonResult.getString("Msg").trim().equals("OK")) {
                if(withLocation) {
                    // With locations, id is the location row id. Without them, the same id is used
                    // to look up the item by order line.
                    OrderGatheringItemLocationEntity entity = orderLocationDataSource.findById(id);
                    if (entity != null) {
                        // Example: a stored 3 plus an accepted Qty of 2 becomes 5.
                        entity.setTransmittedQty(entity.getTransmittedQty() + Qty);
                        orderLocationDataSource.update(entity);
                    }
                }else {
                    OrderGatheringItemEntity entity = orderItemDataSource.findByOrderLineC(id);
                    if (entity != null) {
                        entity.setTransmittedQty(entity.getTransmittedQty() + Qty);
                        orderItemDataSource.update(entity);
                    }
                }
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    protected void onPostExecute(String result) {
        try{
            JSONObject jsonResult = new JSONObject(result);
            String msg = jsonResult.optString("Msg", "").trim();
            // Any Msg other than "OK", including a missing one read as "", is shown as is in an
            // alert.
            if (msg.equals("OK")) {
                int _messageId = R.string.finish_order_successfully;
                // A positive SwCreate470 of 470, 650 or 670 picks its matching success text; any
                // other positive value falls back to the 470 text, and 0 or absent keeps the plain
                // success text.
                if (jsonResult.optInt("SwCreate470", 0) > 0) {
                    switch (jsonResult.optInt("SwCreate470", 0)) {
                        case 470:
                            _messageId = R.string.finish_order_successfully_470_is_received;
                            break;
                        case 650:
                            _messageId = R.string.finish_order_successfully_650_is_received;
                            break;
                        case 670:
                            _messageId = R.string.finish_order_successfully_670_is_received;
                            break;
                        default:
                            _messageId = R.string.finish_order_successfully_470_is_received;
                            break;
                    }
                }

                waitDialog.dismiss();
                // Either button finishes the activity. The positive button also restarts it with
                // its current intent, which opens a new, empty order screen.
                YesNoDialog.showYesNoDialog(activity, _messageId, R.string.new_, R.string.exit, (dialogInterface, isOk) -> {
                    // היכנס להזמנת איסוף
                    activity.finish();
                    if (isOk) {
                        Intent itent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(itent);
                    }

                });
            } else {
                Utils.showAlert(activity, R.string.empty,  msg);
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            // Reached when the result is not JSON: the offline sentinel gets its own alert, while
            // anything else, including "ERROR", gets the send-error alert.
            if(result.trim().equals("notConnected")){
                Utils.showAlert(activity,R.string.exception_work_offline_in_close_gathering_order);
                waitDialog.dismiss();
            }else {
                Utils.showAlert(activity, R.string.error_in_send_lines);
                waitDialog.dismiss();
            }
            waitDialog.dismiss();
        }
    }

    /**
     * Must be called before execute to affect the close request, since the value is read only
     * inside doInBackground.
     */
    public void isCheckStatus(boolean value) {
        isCheckStatus = value;
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
