/*
 * Downloads item-group rows from the MobileSync endpoint and stores them in the local item-group
 * table through ItemGroupsDataSource, filling in the table-specific hooks of BasicSyncService.
 * getRequestUrl builds the request from the device id, the current company and the cursor maxC.
 * parseItems reads the "Table" array, sorts rows by their SwSinc flag into add, update and delete
 * lists, and writes each list in bulk. Every parsed row moves maxC to its C value. The start,
 * running and finish intents all use action "itemGroup.sync" with status 30, 31 or 32, and the
 * static isRunning flag is raised by updateStatus and cleared on finish or destroy.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemGroupsDataSource;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemGroupSyncDownService extends BasicSyncService<ItemGroupsEntity> {


    /**
     * Status values 30–32 differ from the item service (0–2) and the sub-group service (40–42),
     * which use the same "status" extra key.
     */
    public static final int STATUS_STARTED = 30;
    public static final int STATUS_RUNNING = 31;
    public static final int STATUS_FINISHED = 32;
    /**
     * Static, so every instance in the process shares it; updateStatus sets it, and onDestroy and
     * onSyncFinished clear it.
     */
    public static boolean isRunning = false;
    /**
     * Static and read or written here only through getSwDelTable and setSwDelTable; onSyncFinished
     * puts it back to 0.
     */
    private static int SwDelTable = 0;

    private int syncCounter = 0;

    public ItemGroupSyncDownService() {
        super("ItemGroupSyncDownService");
        // Set in the constructor because every parse, write and count call below goes through
        // dataSource.
        dataSource = new ItemGroupsDataSource();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ItemGroupSyncDownService.class);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void updateStatus() {
        // Only ever sets the flag to true, so repeated calls change nothing.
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
    protected void sendFinishBroadcast(Intent intent) {
        // Overwrites the action and status of the intent it is given before sending it.
        intent.setAction("itemGroup.sync");
        intent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(intent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        // Unlike sendFinishBroadcast, this only labels the intent and does not send it.
        intent.setAction("itemGroup.sync");
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected UniRequest getRequestUrl(int column) {
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.ITEM_GROUP_SYNC_PROGRAM_NUM);
        request.addLine("LogC", UniRequest.LogC);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        // Carries maxC: the C of the last parsed row, or "0" after updateMaxC has reset it.
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(column));
        request.addLine("cmd", "execute");

        return request;
    }

    /**
     * Row layout by index: 1 is the SwSinc action, 2 is C, 3 is the code, 4 is the name. For
     * action "3" only C is filled. With column 229 the name is set to "" and index 4 is never
     * read, so a four-field row still parses. The entity then goes to updateDataBase.
     */
    protected void parseItem(String[] itemData, int column) {
        com.obnotec.comaxphone.database.entities.ItemGroupsEntity entity = new ItemGroupsEntity();
        String sedinc = itemData[1].trim();

        // maxC is assigned before C is parsed as a long, so a non-numeric C moves the cursor and
        // only then throws NumberFormatException.
        maxC = itemData[2].trim();
        entity.setC(Long.parseLong(itemData[2].trim()));
        if (!sedinc.equals("3")) {
            String code = itemData[3].trim();
            String name = column == 229 ? "" : itemData[4].trim();
            entity.setCode(code);
            entity.setName(name);
        }
        updateDataBase(sedinc, entity);
    }

    @Override
    protected void parseItems(String data) {
        List<ItemGroupsEntity> items = new ArrayList<>();
        List<ItemGroupsEntity> itemsUpdate = new ArrayList<>();
        List<ItemGroupsEntity> itemsDelete = new ArrayList<>();
        try {
            JSONObject reader = new JSONObject(data);
            JSONArray itemsArray = reader.getJSONArray("Table");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                com.obnotec.comaxphone.database.entities.ItemGroupsEntity entity = new ItemGroupsEntity();

                // optString gives "" when SwSinc is missing. That matches no case, so the row is
                // dropped, but its C has still advanced maxC.
                String sedinc = item.optString("SwSinc");

                // A missing C throws JSONException and ends the loop; the bulk writes after the
                // loop sit in the same try, so nothing from this batch is written.
                maxC = item.getString("C");
                entity.setC(Long.parseLong(item.getString("C")));

                switch (sedinc) {
                    case "1":
                        items.add(setEntity(entity, item));
                        break;
                    case "2":
                        itemsUpdate.add(setEntity(entity, item));
                        break;
                    case "3":
                        // Delete rows carry only C, because setEntity is not called for them.
                        itemsDelete.add(entity);
                }
            }

            // The lists are written in order: adds, then updates, then deletes. If one batch holds
            // the same C as an add and as a delete, the delete runs last. The add list is written
            // even when empty; the other two are guarded by size checks.
            dataSource.insertOrReplaceInTx(items);

            if (itemsUpdate.size() > 0) dataSource.insertOrReplaceInTx(itemsUpdate);
            if (itemsDelete.size() > 0) dataSource.deleteInTx(itemsDelete);


        } catch (JSONException e) {
            // JSON errors are only printed. The caller gets no exception, and rows parsed before
            // the error are not stored.
            e.printStackTrace();
        }
    }

    //insert new item to db
    @Override
    protected void updateData(List<ItemGroupsEntity> newItems, List<ItemGroupsEntity> deleteItems) {
        if (newItems.size() > 0) {

            List<ItemGroupsEntity> localItems = dataSource.loadAll();

            for (ItemGroupsEntity item : newItems) {
                innerFor:
                for (ItemGroupsEntity localItem : localItems) {
                    if (localItem.getC().equals(item.getC())) {
                        dataSource.delete(localItem);
                        break innerFor;
                    }
                }
                dataSource.insert(item);
            }
        }

        // The list is loaded again so the delete pass sees the rows just inserted.
        if (deleteItems.size() > 0) {
            List<ItemGroupsEntity> localItems = dataSource.loadAll();
            for (ItemGroupsEntity item : deleteItems) {
                // There is no break here, so every local row with a matching C is deleted, not
                // only the first.
                for (ItemGroupsEntity localItem : localItems) {
                    if (localItem.getC().equals(item.getC())) {
                        dataSource.delete(localItem);
                    }
                }
            }
        }
    }

    @Override
    protected ItemGroupsEntity setEntity(ItemGroupsEntity entity, JSONObject item) {
        // Each field sits in its own try, so a missing key or a non-numeric value leaves only that
        // field unset and the others still fill.
        try {
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getLong accepts a number or a numeric string, and the code is stored in decimal
            // form, for example "0042" becomes "42".
            entity.setCode(String.valueOf(item.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemGroup", " sync exception: PARAMETER '''Kod''' not retrieved");
        }
        try {
            entity.setName(item.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemGroup", " sync exception: PARAMETER '''Nm''' not retrieved");
        }
        try {
            entity.setDepC(String.valueOf(item.getLong("Dep")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemGroup", " sync exception: PARAMETER '''Dep''' not retrieved");
        }
        return entity;
    }

    @Override
    protected int getColumnVal() {
        return 3;
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("itemGroup.sync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // With rows already stored, maxC becomes "0" (count 5 sends MyMaxC "0"). With an empty
        // table maxC keeps its current value.
        if (dataSource.count() != 0) {
            maxC = "0";
        }
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        // Runs after the base finish logic, so the next run starts with SwDelTable at 0.
        SwDelTable = 0;
    }
}
