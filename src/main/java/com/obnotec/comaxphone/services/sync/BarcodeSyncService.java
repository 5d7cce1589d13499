/*
 * Keeps the local barcode table in step with the server through the same BasicSyncService hooks as
 * the agents sync, using the "BarcodeSyncService" broadcast action and status codes 120–122. The
 * request carries Company and Prt_Company from currentCompany, the MyMaxC watermark and the
 * SwDel_Tbls value. parseItems applies each returned row by its SwSinc code and moves maxC to the
 * last row's C. Each parsed barcode is stamped with the current company's C. The static isRunning
 * flag clears on destroy or when the sync finishes, which also zeroes SwDelTable.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.BarcodeDataSource;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeSyncService extends BasicSyncService<BarcodeEntity> {
    public static final int STATUS_STARTED = 120;
    public static final int STATUS_RUNNING = 121;
    public static final int STATUS_FINISHED = 122;
    public static boolean isRunning = false;
    public static int state = STATUS_FINISHED;
    private static int SwDelTable;

    public static Intent getIntent(Context context){
        return new Intent(context, BarcodeSyncService.class);
    }

    public BarcodeSyncService() {
        super("BarcodeSyncService");
        dataSource = new BarcodeDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("BarcodeSyncService");
        broadcastIntent.putExtra("status", STATUS_STARTED);

        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // With barcodes already stored, the watermark is forced to "0" before the request; an
        // empty table leaves maxC unchanged.
        if(dataSource.count() != 0)
            maxC = "0";
    }

    @Override
    protected void updateStatus() {
        // Static, so other components can read it while the sync runs.
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected UniRequest getRequestUrl(int delTable) {
        UniRequest rt = new UniRequest("Mobile/Sync/MobileSync.aspx");

        rt.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        rt.addLine("ProgramNum", ICache.BARCODE_SYNC_PROGRAM_NUM);
        rt.addLine("Lk", UniRequest.LkC);
        rt.addLine("Company", currentCompany.getC());
        rt.addLine("Prt_Company", currentCompany.getPrt_company());
        rt.addLine("UserC", UniRequest.UserC );
        rt.addLine("SwSQL", UniRequest.SwSQL);
        rt.addLine("MyMaxC", maxC);
        rt.addLine("SwDel_Tbls", Integer.toString(delTable));
        rt.addLine("cmd", "execute");

        return rt;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    @Override
    protected void parseItems(String jsonString) {
        List<BarcodeEntity> insert = new ArrayList<>();
        List<BarcodeEntity> update = new ArrayList<>();
        List<BarcodeEntity> delete = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject line = jsonArray.getJSONObject(i);
                BarcodeEntity item = new BarcodeEntity();

                // Example: rows C=10 with code "2" and C=12 with code "9" update barcode 10, skip
                // row 12, and still leave maxC "12".
                String code = line.optString("SwSinc");
                maxC = line.getString("C");
                item.setC(Long.parseLong(maxC));
                switch (code) {
                    case "1":
                        insert.add(setEntity(item, line));
                        break;

                    case "2":
                        update.add(setEntity(item, line));
                        break;

                    case "3":
                        // Deletion entities hold only the C parsed from the row.
                        delete.add(item);
                        break;
                }
            }

            // Nothing is written until every row parses, so a JSONException mid-table leaves the
            // store as it was.
            dataSource.insertOrReplaceInTx(insert);

            if (update.size() > 0) {
                dataSource.insertOrReplaceInTx(update);
            }
            if (delete.size() > 0) {
                dataSource.deleteInTx(delete);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<BarcodeEntity> response, List<BarcodeEntity> forDeleting) {
        if(response.size() > 0) {
            // loadAll runs once before the loop. For each incoming barcode, only the first local
            // row with the same C is deleted before the insert.
            List<BarcodeEntity> listEnt = dataSource.loadAll();

            for (BarcodeEntity barcode : response) {

                for(BarcodeEntity localItem : listEnt){

                    if(localItem.getC().equals(barcode.getC())){
                        dataSource.delete(localItem);
                        break;
                    }

                }

                dataSource.insert(barcode);
            }
        }

        if(forDeleting.size() > 0){
            List<BarcodeEntity> listEnt = dataSource.loadAll();

            for (BarcodeEntity barcode : forDeleting) {

                // Without a break, every local row with a matching C is deleted.
                for(BarcodeEntity localItem : listEnt){

                    if(localItem.getC().equals(barcode.getC())){
                        dataSource.delete(localItem);
                    }

                }
            }
        }
    }

    @Override
    protected BarcodeEntity setEntity(BarcodeEntity barcode, JSONObject line) {
        try {
            // currentCompany.getC() is text; a non-numeric value throws here and leaves CompanyC
            // unset.
            barcode.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A numeric BarKod such as 123 is stored as "123". A non-numeric one such as " AB12 "
            // falls back to the trimmed text "AB12".
            barcode.setBarKod(String.valueOf(line.getLong("BarKod")));
        } catch (Exception e) {
            barcode.setBarKod(line.optString("BarKod", "").trim());
            e.printStackTrace();
            Log.i("Barcode"," sync exception: PARAMETER '''BarKod''' not retrieved");
        }

        try {
            // A missing Prt leaves only that field unset; the barcode is still returned and saved.
            barcode.setPrt(line.getString("Prt"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Barcode"," sync exception: PARAMETER '''Prt''' not retrieved");
        }

        return barcode;
    }

    @Override
    protected void sendFinishBroadcast(Intent intent) {
        intent.setAction("BarcodeSyncService");
        intent.putExtra("status", STATUS_FINISHED);

        sendBroadcast(intent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        // Only sets the running status; the caller decides when to send it.
        broadcastIntent.setAction("BarcodeSyncService");
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        isRunning = false;

        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();

        isRunning = false;
        // After this, getSwDelTable reads 0 until a caller sets it again.
        SwDelTable = 0;

    }

    @Override
    protected int getColumnVal() {
        return 0;
    }
}
