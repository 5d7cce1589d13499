/*
 * Downloads the supplier/item-sub-group block rows for the current company from the mobile sync
 * endpoint and mirrors them into the local table. getRequestUrl sends the resume values maxC and
 * maxC2 with the delete-tables flag. parseItems sorts the returned "Table" rows by their SwSinc
 * code. It writes new rows in one transaction and passes updated and deleted rows to updateData,
 * which matches them on supplier and sub group. The static isRunning and SwDelTable are shared
 * with callers and reset when the sync finishes or the service is destroyed.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierItemSubGroupBlockedDataSource;
import com.obnotec.comaxphone.database.entities.SupplierItemSubGroupBlockedEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierItemSubGroupBlockedService extends BasicSyncService<SupplierItemSubGroupBlockedEntity> {

  public static final int STATUS_STARTED = 210;
  public static final int STATUS_RUNNING = 211;
  public static final int STATUS_FINISHED = 212;

  public static int state = STATUS_FINISHED;
  private static int SwDelTable;

  public static boolean isRunning = false;

  public static Intent getIntent(Context context) {
    return new Intent(context, SupplierItemSubGroupBlockedService.class);
  }

  public SupplierItemSubGroupBlockedService() {
    super("SupplierItemSubGroupBlockedService");
    dataSource = new SupplierItemSubGroupBlockedDataSource();
  }

  @Override
  protected void sendStartBroadcast() {
    // The action string equals the service name, so receivers filter on it and read the status
    // extra (210 started, 211 running, 212 finished).
    broadcastIntent.setAction("SupplierItemSubGroupBlockedService");
    broadcastIntent.putExtra("status", STATUS_STARTED);
    sendBroadcast(broadcastIntent);
  }

  @Override
  protected void updateMaxC() {
    // A non-empty table resets the cursor to "0"; an empty table leaves maxC as it is.
    if (dataSource.count() != 0) {
      maxC = "0";
    }
  }

  @Override
  protected void updateStatus() {
    if (!isRunning) {
      isRunning = true;
    }
  }

  @Override
  protected UniRequest getRequestUrl(int swDelTbls) {

    UniRequest requestUrl = new UniRequest("Mobile/Sync/MobileSync.aspx");

    requestUrl.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
    requestUrl.addLine("ProgramNum", ICache.SUPPLIER_ITEM_SUB_GROUP_BLOCKED_SYNC_PROGRAM_NUM);
    requestUrl.addLine("Lk", UniRequest.LkC);
    requestUrl.addLine("Company", currentCompany.getC());
    requestUrl.addLine("Prt_Company", currentCompany.getPrt_company());
    requestUrl.addLine("UserC", UniRequest.UserC);
    requestUrl.addLine("SwSQL", UniRequest.SwSQL);
    // maxC and maxC2 hold the GrpTt and Idx of the last row parsed in the previous batch.
    requestUrl.addLine("MyMaxC", maxC);
    requestUrl.addLine("myMax2", maxC2);
    requestUrl.addLine("SwDel_Tbls", Integer.toString(swDelTbls));
    requestUrl.addLine("cmd", "execute");

    return requestUrl;
  }


  public static int getSwDelTable() {
    return SwDelTable;
  }

  public static void setSwDelTable(int swDelTable) {
    SwDelTable = swDelTable;
  }

  @Override
  protected int getColumnVal() {
    return 0;
  }

  @Override
  protected void parseItems(String result) {
    List<SupplierItemSubGroupBlockedEntity> forInsert = new ArrayList<>();
    List<SupplierItemSubGroupBlockedEntity> forUpdate = new ArrayList<>();
    List<SupplierItemSubGroupBlockedEntity> forDelete = new ArrayList<>();

    try {
      JSONArray items = new JSONObject(result).getJSONArray("Table");
      for (int i = 0; i < items.length(); i++) {
        JSONObject jItem = items.getJSONObject(i);
        SupplierItemSubGroupBlockedEntity item = new SupplierItemSubGroupBlockedEntity();
        String SwSinc = jItem.optString("SwSinc");
        // Both keys are read with getString, so a row missing either throws before anything is
        // written, and the whole batch is dropped in the catch below. After the loop the cursors
        // hold the last row's values, e.g. rows with GrpTt 4 then 9 leave maxC at "9".
        maxC = jItem.getString("GrpTt");
        maxC2 = jItem.getString("Idx");
        // Codes other than "1", "2" and "3", including a missing SwSinc (optString gives ""), skip
        // the row but still advance the cursors.
        switch (SwSinc) {
          case "1":
            forInsert.add(setEntity(item, jItem));
            break;
          case "2":
            forUpdate.add(setEntity(item, jItem));
            break;
          case "3":
            forDelete.add(setEntity(item, jItem));
            break;
        }
      }
      dataSource.insertOrReplaceInTx(forInsert);
      if (forUpdate.size() > 0 || forDelete.size() > 0) {
        // The update list is passed as updateData's first parameter, so updates become
        // delete-then-insert by key.
        updateData(forUpdate, forDelete);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void updateData(List<SupplierItemSubGroupBlockedEntity> forInsert, List<SupplierItemSubGroupBlockedEntity> forDelete) {

    if (forInsert.size() > 0) {
      for (SupplierItemSubGroupBlockedEntity item : forInsert) {
        // The long sub group is narrowed through its string form, so a value outside int range
        // makes parseInt throw NumberFormatException.
        SupplierItemSubGroupBlockedEntity entity =
                ((SupplierItemSubGroupBlockedDataSource) dataSource).findBySupplierItemSubGroup(item.getSupplier(), Integer.parseInt(String.valueOf(item.getItemSubGroup())));
        if (entity != null) {
          dataSource.delete(entity);
        }
        dataSource.insert(item);
      }
    }
    if (forDelete.size() > 0) {
      for (SupplierItemSubGroupBlockedEntity item : forDelete) {
        SupplierItemSubGroupBlockedEntity entity =
                ((SupplierItemSubGroupBlockedDataSource) dataSource).findBySupplierItemSubGroup(item.getSupplier(), Integer.parseInt(String.valueOf(item.getItemSubGroup())));
        if (entity != null) {
          dataSource.delete(entity);
        }
      }
    }
  }

  @Override
  protected SupplierItemSubGroupBlockedEntity setEntity(SupplierItemSubGroupBlockedEntity item, JSONObject object) {

    try {
      // Each field has its own try, so a value that cannot be read as the needed type leaves only
      // that setter uncalled, and the row is still kept.
      item.setItemSubGroup(object.getLong("GrpTt"));
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''GrpTt''' not retrieved");
    }

    try {
      item.setSupplier(object.getLong("Idx"));
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''Idx''' not retrieved");
    }

    try {
      item.setRefundCauseType(object.getInt("SwSugReturnType"));
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''SwSugReturnType''' not retrieved");
    }

    try {
      item.setRefundCauseList(object.getString("ListReturnType"));
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''ListReturnType''' not retrieved");
    }

    return item;
  }

  @Override
  protected void sendFinishBroadcast(Intent broadcastIntent) {
    broadcastIntent.setAction("SupplierItemSubGroupBlockedService");
    broadcastIntent.putExtra("status", STATUS_FINISHED);
    sendBroadcast(broadcastIntent);
  }

  @Override
  protected void putExtraDataRunning(Intent broadcastIntent) {
    // Only sets the action and status here; this method does not send the broadcast itself.
    broadcastIntent.setAction("SupplierItemSubGroupBlockedService");
    broadcastIntent.putExtra("status", STATUS_RUNNING);
  }

  @Override
  public void onDestroy() {
    isRunning = false;
    super.onDestroy();
  }

  @Override
  protected void onSyncFinished() {
    // The base class runs first, then the flags are cleared so the next run starts with SwDelTable
    // 0.
    super.onSyncFinished();
    isRunning = false;
    SwDelTable = 0;
  }
}
