/*
 * Downloads barcode-format rows from the server's mobile sync endpoint and mirrors them into
 * FormatBarcodeDataSource. getRequestUrl sends the current cursor maxC. parseItems reads the
 * reply's "Table" array, sorts the rows by SwSinc into insert, update and delete lists, and
 * advances maxC row by row. It then batch-inserts the new rows and hands updates and deletions to
 * updateData, which matches rows by C. Progress goes out on the action "PROCESS_FORMAT_BARCODE"
 * with status 300, 301 or 302, and the static isRunning flag tracks whether a run is in progress.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.FormatBarcodeDataSource;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormatsBarcodeService extends BasicSyncService<FormatBarcodeEntity> {

    /**
     * Shared by all instances and set from outside through setSwDelTable. onSyncFinished resets it
     * to 0, so a value set for one run does not carry into the next.
     */
    private static int SwDelTable;
    public static final int STATUS_STARTED = 300;
    public static final int STATUS_RUNNING = 301;
    public static final int STATUS_FINISHED = 302;

    /**
     * Static run flag: updateStatus raises it, and onSyncFinished and onDestroy lower it, so code
     * outside the service can see whether a sync is in progress.
     */
    public static boolean isRunning;
    public static int state = STATUS_FINISHED;

    public static Intent getIntent(Context context) {
        return new Intent(context, FormatsBarcodeService.class);
    }

    public FormatsBarcodeService() {
        super("FormatBarcodeDataSource");
        dataSource = new FormatBarcodeDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("PROCESS_FORMAT_BARCODE");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // When the local table already holds rows, the cursor sent as MyMaxC is forced to "0".
        // When the table is empty, maxC keeps its current value.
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
        // SwDel_Tbls comes from the swDelTbls argument, not from the static SwDelTable field.
        // MyMaxC carries the cursor that parseItems advances.
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.FORMAT_BARCODE);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(swDelTbls));
        request.addLine("cmd", "execute");
        return request;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    @Override
    protected void parseItems(String json) {
        FormatBarcodeEntity entity;
        List<FormatBarcodeEntity> toInsert = new ArrayList<>();
        List<FormatBarcodeEntity> toUpdate = new ArrayList<>();
        List<FormatBarcodeEntity> toDelete = new ArrayList<>();
        try {
            // A body without a "Table" array throws JSONException here, and the catch below then
            // leaves both the table and maxC untouched.
            JSONObject objJson = new JSONObject(json);
            JSONArray objItemArray = objJson.getJSONArray("Table");

            //fetching information from the server
            for (int i = 0; i < objItemArray.length(); i++) {
                JSONObject objJSON = objItemArray.getJSONObject(i);
                entity = new FormatBarcodeEntity();

                // SwSinc "1" inserts, "2" updates and "3" deletes. Any other value, or none, is
                // skipped but still moves maxC.
                switch (objJSON.optString("SwSinc")) {
                    case "1":
                        toInsert.add(setEntity(entity, objJSON));
                        break;
                    case "2":
                        toUpdate.add(setEntity(entity, objJSON));
                        break;
                    case "3":
                        toDelete.add(setEntity(entity, objJSON));
                        break;
                    default:
                        break;
                }
                // The cursor follows the last row's C. getString throws on a row lacking C, which
                // abandons the whole batch: for rows C=5, C=6 and then one without C, maxC ends at
                // "6" but none of the three lists is written.
                maxC = objJSON.getString("C");
            }
            // Inserts are written first as one batch. Updates and deletions then go through
            // updateData one row at a time.
            dataSource.insertOrReplaceInTx(toInsert);
            if (toUpdate.size() > 0 || toDelete.size() > 0) {
                updateData(toUpdate, toDelete);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<FormatBarcodeEntity> toUpdate, List<FormatBarcodeEntity> toDelete) {

        //updating existing records
        if (toUpdate.size() > 0) {
            for (FormatBarcodeEntity entity : toUpdate) {
                // An update is applied as delete-then-insert keyed by C, so an updated row the
                // device never had is simply inserted.
                FormatBarcodeEntity oldEntity = ((FormatBarcodeDataSource) dataSource).findByC(entity.getC());
                if (oldEntity != null) {
                    dataSource.delete(oldEntity);
                }
                dataSource.insert(entity);
            }
        }

        //removing deleted records
        if (toDelete.size() > 0) {
            for (FormatBarcodeEntity entity : toDelete) {
                // Deleting a C that is not stored locally does nothing.
                FormatBarcodeEntity oldEntity = ((FormatBarcodeDataSource) dataSource).findByC(entity.getC());
                if (oldEntity != null) {
                    dataSource.delete(oldEntity);
                }
            }
        }
    }

    @Override
    protected FormatBarcodeEntity setEntity(FormatBarcodeEntity entity, JSONObject objJSON) {
        // Each field has its own try, so a missing or non-numeric value leaves only that field at
        // the entity's default while the rest are still filled.
        try {
            entity.setC(objJSON.getLong("C"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setPrefixFrom(objJSON.getInt("PrefixFrom"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setPrefixTo(objJSON.getInt("PrefixTo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setKodFrom(objJSON.getInt("KodFrom"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setKodTo(objJSON.getInt("KodTo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setSwBikoretKod(objJSON.getInt("SwBikoretKod"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setCmtFrom(objJSON.getInt("CmtFrom"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setCmtTo(objJSON.getInt("CmtTo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setNumDigit(objJSON.getInt("NumDigit"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setBikoret(objJSON.getInt("Bikoret"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setLenBarKod(objJSON.getInt("LenBarKod"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setPrefix(objJSON.getInt("Prefix"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction("PROCESS_FORMAT_BARCODE");
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        // Only prepares the running intent; unlike the start and finish methods, it does not send
        // it.
        intent.setAction("PROCESS_FORMAT_BARCODE");
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before super.onDestroy, so it drops even if the service stops
        // without reaching onSyncFinished.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Base cleanup runs first, then the run flag and the delete switch are reset for the next
        // start.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }

}
