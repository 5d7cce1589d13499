/*
 * Downloads supplier records for the current company and mirrors them into the local supplier
 * table. The request carries maxC and the delete-tables flag. parseItems reads each row's numeric
 * key C and, by SwSinc, replaces inserts and updates and deletes removals, in that order.
 * setEntity fills every supplier field with defaults for missing keys. The shared static isRunning
 * and SwDelTable are cleared when the sync finishes or the service is destroyed.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierSyncDownService extends BasicSyncService<SupplierEntity> {

  public static final int STATUS_STARTED = 20;
  public static final int STATUS_RUNNING = 21;
  public static final int STATUS_FINISHED = 22;

  private static int SwDelTable;

  public static boolean isRunning = false;


  public static Intent getIntent(Context context) {
    return new Intent(context, SupplierSyncDownService.class);
  }

  public SupplierSyncDownService() {
    super("SupplierSyncDownService");
    dataSource = new SupplierDataSource();
  }

  @Override
  public void onDestroy() {
    isRunning = false;
    super.onDestroy();
  }

  @Override
  protected void updateStatus() {
    if (!isRunning) {
      isRunning = true;
    }
  }

  protected String getRowSplitter() {
    // Quoting makes "^#" match literally instead of as a regex anchor, so the row splitter agrees
    // with getCheckString.
    return Pattern.quote("^#");
  }

  protected CharSequence getCheckString() {
    return "^#";
  }

  @Override
  protected int getColumnVal() {
    return 33;
  }

  public static int getSwDelTable() {
    return SwDelTable;
  }

  public static void setSwDelTable(int swDelTable) {
    SwDelTable = swDelTable;
  }


  @Override
  protected void parseItems(String result) {
    List<SupplierEntity> forInsert = new ArrayList<>();
    List<SupplierEntity> forUpdate = new ArrayList<>();
    List<SupplierEntity> forDelete = new ArrayList<>();

    try {
      JSONArray items = new JSONObject(result).getJSONArray("Table");
      for (int i = 0; i < items.length(); i++) {
        JSONObject jItem = items.getJSONObject(i);
        SupplierEntity item = new SupplierEntity();
        String SwSinc = jItem.optString("SwSinc");
        maxC = jItem.getString("C");
        // Long.parseLong normalizes the key, e.g. "007" is stored as "7". A non-numeric C throws
        // NumberFormatException, which the JSONException handler below does not catch.
        item.setC(String.valueOf(Long.parseLong(maxC)));
        switch (SwSinc) {
          case "1":
            forInsert.add(setEntity(item, jItem));
            break;
          case "2":
            forUpdate.add(setEntity(item, jItem));
            break;
          case "3":
            // Delete rows carry only the key C, because removal matches on the key alone and
            // setEntity is not needed.
            forDelete.add(item);
            break;
        }
      }
      // Inserts and updates go through the same replace call. Deletes run last, so a key both
      // updated and deleted in one batch ends up removed.
      dataSource.insertOrReplaceInTx(forInsert);
      if (forUpdate.size() > 0) {
        dataSource.insertOrReplaceInTx(forUpdate);
      }
      if (forDelete.size() > 0) {
        dataSource.deleteInTx(forDelete);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void updateData(List<SupplierEntity> forInsert, List<SupplierEntity> forDelete) {

    if (forInsert.size() > 0) {
      List<SupplierEntity> allItems = dataSource.loadAll();
      for (SupplierEntity item : forInsert) {
        for (SupplierEntity entity : allItems) {
          // Only the first stored supplier with the same C is removed before the insert, because
          // of the break.
          if (entity.getC().equals(item.getC())) {
            dataSource.delete(entity);
            break;
          }
        }
        dataSource.insert(item);
      }
    }

    if (forDelete.size() > 0) {
      List<SupplierEntity> allItems = dataSource.loadAll();
      for (SupplierEntity item : forDelete) {
        for (SupplierEntity entity : allItems) {
          // There is no break here, so every stored row with this C is deleted.
          if (entity.getC().equals(item.getC())) {
            dataSource.delete(entity);
          }
        }
      }
    }
  }

  @Override
  protected SupplierEntity setEntity(SupplierEntity item, JSONObject object) {
    // Every row is stamped with the current company; a non-numeric company code throws
    // NumberFormatException.
    item.setCompanyC(Long.parseLong(currentCompany.getC()));
    // Kod is read as a number and stored as text, so a missing Kod becomes "0".
    item.setKod(String.valueOf(object.optLong("Kod", 0L)));
    item.setNm(object.optString("Nm", ""));
    item.setSwDocType(object.optInt("SwDocType", 0));
    item.setSpkType(object.optInt("SpkType", 0));
    item.setAczDis(object.optString("AczDis", ""));
    item.setDateStopHechzer(object.optString("DateStopHechzer", ""));
    item.setListReturnType1(object.optString("ListReturnType1", ""));
    item.setListReturnType2(object.optString("ListReturnType2", ""));
    item.setRadioHechzerBy(object.optInt("RadioHechzerBy", 0));
    item.setDateStopSaleBuy(object.optString("DateStopSaleBuy", ""));
    // Several JSON keys differ from the setter names, e.g. SwAspMarlog, SwNoMaam, Idx_Store and
    // Idx_Dep. Keep the mapping when renaming either side.
    item.setSwSupplyMarlog(object.optInt("SwAspMarlog", 0));
    item.setSwDutyFreeVAT(object.optString("SwNoMaam", "0"));
    item.setInvalidStores(object.optString("Idx_Store", "0"));
    item.setInvalidDepartments(object.optString("Idx_Dep", ""));
    item.setSwNotMust216(object.optString("SwNotMust216", "0"));
    item.setStrNotMust216Store(object.optString("StrNotMust216Store", ""));
    item.setHasimat_EDIRegType(object.optString("Hasimat_EDIRegType", "0"));
    return item;
  }

  @Override
  protected void sendFinishBroadcast(Intent broadcastIntent) {
    // Receivers listen for "supplier.sync" and read the status extra (20 started, 21 running, 22
    // finished).
    broadcastIntent.setAction("supplier.sync");
    broadcastIntent.putExtra("status", STATUS_FINISHED);
    sendBroadcast(broadcastIntent);
  }

  @Override
  protected void putExtraDataRunning(Intent broadcastIntent) {
    broadcastIntent.setAction("supplier.sync");
    broadcastIntent.putExtra("status", STATUS_RUNNING);
  }

  @Override
  protected UniRequest getRequestUrl(int swDelTbls) {

    UniRequest requestUrl = new UniRequest("Mobile/Sync/MobileSync.aspx");

    requestUrl.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
    requestUrl.addLine("ProgramNum", ICache.SUPPLIER_SYNC_PROGRAM_NUM);
    requestUrl.addLine("LogC", UniRequest.LogC);
    requestUrl.addLine("Lk", UniRequest.LkC);
    requestUrl.addLine("Company", currentCompany.getC());
    requestUrl.addLine("Prt_Company", currentCompany.getPrt_company());
    requestUrl.addLine("UserC", UniRequest.UserC);
    requestUrl.addLine("SwSQL", UniRequest.SwSQL);
    // Only one cursor is sent here, unlike the sub-group block sync, which also sends myMax2.
    requestUrl.addLine("MyMaxC", maxC);
    requestUrl.addLine("SwDel_Tbls", Integer.toString(swDelTbls));
    requestUrl.addLine("cmd", "execute");

    return requestUrl;
  }

  @Override
  protected void sendStartBroadcast() {
    broadcastIntent.setAction("supplier.sync");
    broadcastIntent.putExtra("status", STATUS_STARTED);
    sendBroadcast(broadcastIntent);
  }

  @Override
  protected void updateMaxC() {
    // A non-empty table resets the cursor to "0"; with no rows stored, maxC stays unchanged.
    if (dataSource.count() != 0) {
      maxC = "0";
    }
  }

  @Override
  protected void onSyncFinished() {
    super.onSyncFinished();
    isRunning = false;
    SwDelTable = 0;
  }
}
