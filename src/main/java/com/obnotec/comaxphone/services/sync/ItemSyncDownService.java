/*
 * Downloads item rows from the MobileSync endpoint into the local item table through
 * ItemDataSource, as a BasicSyncService subclass. getRequestUrl sends the device id, the company
 * and the cursor maxC. parseItems splits the "Table" rows by their SwSinc action, maps each row's
 * many fields with setEntity, and writes the adds, updates and deletes in bulk. When the table
 * starts empty, the first-sync flag in Cache turns every update row into an add. updateDataBase
 * applies a single action with insert or update fallbacks, and broadcasts use action "item.sync"
 * with status 0, 1 or 2.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSyncDownService extends BasicSyncService<ItemEntity> {


    public static final int STATUS_STARTED = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED = 2;
    /**
     * Process-wide flag; updateStatus raises it, and onDestroy and onSyncFinished lower it.
     */
    public static boolean isRunning = false;
    /**
     * Read and written through the static accessors and cleared by onSyncFinished.
     */
    private static int SwDelTable = 0;

    public static Intent getIntent(Context context) {
        return new Intent(context, ItemSyncDownService.class);
    }

    public ItemSyncDownService() {
        super("ItemSyncDownService");
        // The || short-circuits, so count() is only called on a non-null dataSource. An existing
        // non-empty source is kept, and a new ItemDataSource replaces it otherwise.
        if (dataSource == null || dataSource.count() == 0)
            dataSource = new ItemDataSource();
    }


    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    @Override
    protected void parseItems(String data) {
        // An empty table marks this as a first sync. This method only sets the flag to true and
        // never clears it.
        if (dataSource.count() == 0) {
            Cache.getInstance().setFirstSync(true);
        }
        List<ItemEntity> addItems = new ArrayList<>();
        List<ItemEntity> updateItems = new ArrayList<>();
        List<ItemEntity> deleteItems = new ArrayList<>();

        try {
            JSONObject reader = new JSONObject(data);
            JSONArray itemsArray = reader.getJSONArray("Table");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                ItemEntity entity = new ItemEntity();

                // Unlike the group services, getString throws JSONException when SwSinc is
                // missing, so one such row stops the batch and nothing is written.
                String sedinc = item.getString("SwSinc");

                maxC = item.getString("C");
                entity.setC(Long.parseLong(item.getString("C")));

                switch (sedinc) {
                    case "1":
                        addItems.add(setEntity(entity, item));
                        break;
                    case "2":
                        // During a first sync, update rows go into the add list, so they are
                        // written together with the other adds.
                        if (Cache.getInstance().isFirstSync()) {
                            addItems.add(setEntity(entity, item));
                        } else {
                            updateItems.add(setEntity(entity, item));
                        }
                        break;
                    case "3":
                        // Delete rows carry only C and skip field mapping.
                        deleteItems.add(entity);
                        break;
                }
            }

            // Write order is adds, then updates, then deletes; a C listed for deletion in the same
            // response is removed last. The add list is written even when it is empty.
            dataSource.insertOrReplaceInTx(addItems);

            if (updateItems.size() > 0) dataSource.insertOrReplaceInTx(updateItems);
            if (deleteItems.size() > 0) dataSource.deleteInTx(deleteItems);


        } catch (JSONException e) {
            // JSON errors are printed only; the caller sees no exception, and the partly parsed
            // batch is discarded.
            e.printStackTrace();
        }
    }

    //insert new item to db
    @Override
    protected void updateData(List<ItemEntity> newItems, List<ItemEntity> deleteItems) {
        if (newItems.size() > 0) {

            // localItems is loaded once before the insert loop, so rows inserted in this pass are
            // not matched against later new items.
            List<ItemEntity> localItems = dataSource.loadAll();

            for (ItemEntity item : newItems) {

                loop:
                for (ItemEntity localItem : localItems) {
                    // Only a local row with the same C is removed. Only
                    // the first matching local row is removed for each new item.
                    if (localItem.getC().equals(item.getC())) {
                        dataSource.delete(localItem);
                        break loop;
                    }
                }
                dataSource.insert(item);
            }
        }

        if (deleteItems.size() > 0) {
            // Loaded again so the delete pass also sees the rows inserted above, and there is no
            // break, so every local row with a matching C is deleted.
            List<ItemEntity> localItems = dataSource.loadAll();
            for (ItemEntity item : deleteItems) {
                for (ItemEntity localItem : localItems) {
                    if (localItem.getC().equals(item.getC())) {
                        dataSource.delete(localItem);
                    }
                }
            }
        }
    }

    //create entity
    @Override
    protected ItemEntity setEntity(ItemEntity entity, JSONObject item) {
        try {
            // currentCompany's C must parse as a long; if it does not, the error is printed and
            // companyC stays unset while the other fields still fill.
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The opt getters fall back to defaults for absent keys: 0 for optLong and optInt, "" for
        // optString, NaN for optDouble. Kod feeds setBarKod and BarKod feeds setRBarCode.
        entity.setBarKod(item.optLong("Kod"));
        entity.setRBarCode(item.optLong("BarKod"));
        entity.setGroup(item.optLong("Grp"));
        entity.setSupplier(item.optLong("Spk"));
        entity.setSize(item.optString("Mida"));
        entity.setCountAmr(item.optDouble("CmtAmr"));
        entity.setSizeAmr(item.optLong("MidaAmr"));
        entity.setArchiveDate(item.optString("ArchiveDate"));
        entity.setDeposit(item.optInt("SwPikadon"));

        entity.setDepositCount(item.optInt("PikadonCmt"));
        entity.setKot(item.optInt("SwKot"));
        entity.setDepartment(item.optInt("Dep"));
        entity.setAlternativeItem(item.optString("Prt_Halufi"));
        entity.setSubGroup(item.optInt("GrpTt"));
        // DateStop_Buy is written both here and through setDateStop_Buy below.
        entity.setStopBuyDate(item.optString("DateStop_Buy"));
        entity.setForeseeable(item.optInt("SwShakil"));
        entity.setOrder(item.optInt("SwSidra"));
        entity.setWeight(item.optDouble("Miskal"));
        entity.setAdditionalNum(item.optString("Nosaf_2"));

        entity.setName(item.optString("PrtNm"));

        entity.setDateStop_HzmBuy(item.optString("DateStop_HzmBuy"));
        entity.setDateStop_Buy(item.optString("DateStop_Buy"));
        entity.setSwExpirationDate(item.optString("SwDate_Tokef"));
        entity.setInventory_days(item.optString("MlayDays_Tokef"));
        entity.setAlret_days(item.optString("Tokef_Hatrha"));
        entity.setBlock_days(item.optString("Tokef_Hasima"));
        entity.setSwGeneralItem(item.optString("SwKlali"));
        entity.setDateStop_Hashmadot(item.optString("DateStop_Hashmadot"));
        entity.setSwDateTokef(item.optString("SwDateTokef"));
        entity.setNosaf(item.optLong("NosafC"));
        entity.setNosafName(item.optString("NosafNm"));
        return entity;
    }

    // "1" inserts (falling back to update), "2" updates (falling back to insert), "3" deletes
    @Override
    protected void updateDataBase(String crudAction, ItemEntity entity) {
        // An error in the fallback call is only printed, so a row that fails both ways is skipped.
        // Case "3" has no catch, so a failed delete propagates to the caller. Any other action
        // value does nothing.
        switch (crudAction) {
            case "1":
                try {
                    dataSource.insert(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        dataSource.update(entity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case "2":
                try {
                    dataSource.update(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        dataSource.insert(entity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case "3":
                dataSource.delete(entity);
                break;
        }
    }

    @Override
    protected void sendFinishBroadcast(Intent intent) {
        // Replaces the action and status of the given intent and then sends it.
        intent.setAction("item.sync");
        intent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(intent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        // Only labels the intent with the running status; it is not sent here.
        intent.setAction("item.sync");
        intent.putExtra("status", STATUS_RUNNING);
    }


    @Override
    protected int getColumnVal() {
        // The item table returns 17, while both group services return 3.
        return 17;
    }

    @Override
    protected UniRequest getRequestUrl(int column) {
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.ITEM_SYNC_PROGRAM_NUM);
        request.addLine("LogC", UniRequest.LogC);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        // Sends the last parsed C, or "0" after updateMaxC.
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(column));
        request.addLine("cmd", "execute");
        return request;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("item.sync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Unlike the group services, the cursor is reset to "0" no matter how many rows are
        // stored.
        maxC = "0";
    }


    @Override
    protected void onSyncFinished() {
        // The base finish logic runs first; the flag and SwDelTable are then cleared so the next
        // sync starts with SwDelTable at 0.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
