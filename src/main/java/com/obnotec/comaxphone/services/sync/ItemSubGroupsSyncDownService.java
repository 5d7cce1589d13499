/*
 * Downloads item sub-group rows from the MobileSync endpoint into the local table behind
 * ItemSubGroupsDataSource, through the hooks of BasicSyncService. getRequestUrl sends the device
 * id, the company and the cursor maxC. parseItems splits the returned "Table" rows by their SwSinc
 * action into add, update and delete lists, writes them in that order, and moves maxC to each
 * row's C. The broadcasts use action "itemSub.sync" with status 40, 41 or 42, and the static
 * isRunning and SwDelTable values are reset when a sync finishes.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ItemSubGroupsSyncDownservice {@link BasicSyncService}
 */

public class ItemSubGroupsSyncDownService extends BasicSyncService<ItemSubGroupsEntity> {


    public static final int STATUS_STARTED = 40;
    public static final int STATUS_RUNNING = 41;
    public static final int STATUS_FINISHED = 42;
    /**
     * Shared by all instances; updateStatus sets it, and onDestroy and onSyncFinished clear it.
     */
    public static boolean isRunning = false;
    /**
     * Changed only through the static accessors below and reset to 0 by onSyncFinished.
     */
    private static int SwDelTable = 0;

    public static Intent getIntent(Context context) {
        return new Intent(context, ItemSubGroupsSyncDownService.class);
    }

    public ItemSubGroupsSyncDownService() {
        super("ItemSubGroupsSyncDownService");
        // Every parse, bulk write and count below relies on this data source.
        dataSource = new ItemSubGroupsDataSource();
    }


    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void updateStatus() {
        // A one-way switch to true; repeated calls have no further effect.
        if (!isRunning) {
            isRunning = true;
        }

    }

    @Override
    protected void onSyncFinished() {
        // The base finish logic runs before the flags are cleared, so the next run starts with
        // isRunning false and SwDelTable 0.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;

    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }


    @Override
    protected void parseItems(String data) {
        List<ItemSubGroupsEntity> addItems = new ArrayList<>();
        List<ItemSubGroupsEntity> updateItems = new ArrayList<>();
        List<ItemSubGroupsEntity> deleteItems = new ArrayList<>();

        try {
            JSONObject reader = new JSONObject(data);
            JSONArray itemsArray = reader.getJSONArray("Table");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                ItemSubGroupsEntity entity = new ItemSubGroupsEntity();

                // A missing SwSinc yields "", which matches no case and drops the row after its C
                // has moved maxC.
                String sedinc = item.optString("SwSinc");

                // getString throws JSONException when C is absent, and that skips every write for
                // the whole batch.
                maxC = item.getString("C");
                entity.setC(Long.parseLong(item.getString("C")));

                switch (sedinc) {
                    case "1":
                        addItems.add(setEntity(entity, item));
                        break;
                    case "2":
                        updateItems.add(setEntity(entity, item));
                        break;
                    case "3":
                        // Deletions keep only C; setEntity fills no other field for them.
                        deleteItems.add(entity);
                        break;
                }
            }

            // Adds, then updates, then deletes, so a C that appears as both an add and a delete in
            // one response ends up deleted. Only the update and delete writes are skipped when
            // their lists are empty.
            dataSource.insertOrReplaceInTx(addItems);

            if (updateItems.size() > 0) dataSource.insertOrReplaceInTx(updateItems);
            if (deleteItems.size() > 0) dataSource.deleteInTx(deleteItems);


        } catch (JSONException e) {
            // Parse errors are printed and swallowed, and no rows from the failed batch reach the
            // table.
            e.printStackTrace();
        }
    }

    /**
     * Each new item replaces the first local row with the same C: that row is deleted and the item
     * inserted. For deleteItems, every local row sharing a C is removed.
     */
    @Override
    protected void updateData(List<ItemSubGroupsEntity> newItems, List<ItemSubGroupsEntity> deleteItems) {
        if (newItems.size() > 0) {

            List<ItemSubGroupsEntity> localItems = dataSource.loadAll();

            for (ItemSubGroupsEntity item : newItems) {
                innerFor:
                for (ItemSubGroupsEntity localItem : localItems) {
                    if (localItem.getC().equals(item.getC())) {
                        dataSource.delete(localItem);
                        break innerFor;
                    }
                }
                dataSource.insert(item);
            }
        }

        if (deleteItems.size() > 0) {
            // Reloaded so rows inserted by the first pass can also be matched for deletion.
            List<ItemSubGroupsEntity> localItems = dataSource.loadAll();
            for (ItemSubGroupsEntity item : deleteItems) {
                for (ItemSubGroupsEntity localItem : localItems) {
                    if (localItem.getC().equals(item.getC())) {
                        dataSource.delete(localItem);
                    }
                }
            }
        }
    }

    @Override
    protected ItemSubGroupsEntity setEntity(ItemSubGroupsEntity entity, JSONObject item) {
        // Separate try blocks let one bad field fail alone: a missing Nm still leaves the company
        // and code set.
        try {
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A numeric or numeric-string Kod is stored as a decimal string, for example "007"
            // becomes "7".
            entity.setCode(String.valueOf(item.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemSubGroup", " sync exception: PARAMETER '''Kod''' not retrieved");
        }
        try {
            entity.setName(item.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemSubGroup", " sync exception: PARAMETER '''Nm''' not retrieved");
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent intent) {
        // Reuses the given intent, replacing its action and status before sending.
        intent.setAction("itemSub.sync");
        intent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(intent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        // Only labels the intent; sending is left to the caller.
        intent.setAction("itemSub.sync");
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected int getColumnVal() {
        return 3;
    }

    @Override
    protected UniRequest getRequestUrl(int column) {
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.ITEM_SUBGROUP_SYNC_PROGRAM_NUM);
        request.addLine("LogC", UniRequest.LogC);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        // The cursor sent is the last parsed C, or "0" once updateMaxC has reset it.
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(column));
        request.addLine("cmd", "execute");

        return request;
    }


    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("itemSub.sync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // A table with at least one row resets the cursor to "0"; an empty table keeps the current
        // maxC.
        if (dataSource.count() != 0) {
            maxC = "0";
        }
    }

}
