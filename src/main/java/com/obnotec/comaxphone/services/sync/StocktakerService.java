/*
 * Pulls stocktaker rows from the mobile sync endpoint and mirrors them into the local stocktaker
 * table, filling in the hooks of BasicSyncService. getRequestUrl builds the request from the
 * device, company, user and the maxC cursor. parseItems turns the JSON reply into add, update and
 * delete lists and writes them to the data source. Progress goes out as broadcasts whose action is
 * this class's simple name and whose "status" extra is one of the 150–152 codes. The static
 * isRunning and SwDelTable flags are shared by every instance and are reset when a run finishes or
 * the service is destroyed.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StocktakerDataSource;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StocktakerService extends BasicSyncService<StocktakerEntity> {
    /**
     * Delete-tables flag shared by all instances and read or set through the static accessors;
     * onSyncFinished clears it to 0, so a value set with setSwDelTable lasts only until the
     * current run finishes.
     */
    private static int SwDelTable;
    public static boolean isRunning = false;

    public static int state = StocktakerService.STATUS_FINISHED;
    /**
     * Codes 150–152 are this service's own range and travel in the "status" extra; receivers tell
     * the services apart by the broadcast action.
     */
    public static final int STATUS_STARTED = 150;
    public static final int STATUS_RUNNING = 151;
    public static final int STATUS_FINISHED = 152;

    public static Intent getIntent(Context context) {
        return new Intent(context, StocktakerService.class);
    }

    public StocktakerService() {
        super("StocktakerSyncService");
        dataSource = new StocktakerDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction(StocktakerService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Whenever the local table already holds rows, the cursor sent as MyMaxC becomes "0"; an empty
     * table leaves maxC as it was.
     */
    @Override
    protected void updateMaxC() {
        if (dataSource.count() != 0) {
            maxC = "0";
        }
    }

    /**
     * Only sets the shared flag; onSyncFinished and onDestroy clear it again.
     */
    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    /**
     * The SwDelTable parameter shadows the static field, so SwDel_Tbls carries whatever the caller
     * passes, not necessarily getSwDelTable().
     */
    @Override
    protected UniRequest getRequestUrl(int SwDelTable) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");

        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.STOCKTAKER_SYNC_PROGRAM_NUM);
        uniRequest.addLine("Lk", UniRequest.LkC);
        // currentCompany must be set before this runs, or these calls throw NullPointerException.
        uniRequest.addLine("Company", currentCompany.getC());
        uniRequest.addLine("Prt_Company", currentCompany.getPrt_company());
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("SwSQL", UniRequest.SwSQL);
        // maxC is the cursor; parseItems overwrites it with the C of each row it reads, so after a
        // reply it holds the last row's C.
        uniRequest.addLine("MyMaxC", maxC);
        uniRequest.addLine("SwDel_Tbls", Integer.toString(SwDelTable));
        uniRequest.addLine("cmd", "execute");
        return uniRequest;
    }


    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    /**
     * Writes happen only after the whole "Table" array is read, so a JSONException on any row (a
     * missing C, for example) leaves the table untouched, even though maxC has already moved past
     * the earlier rows.
     */
    @Override
    protected void parseItems(String response) {
        List<StocktakerEntity> Stocktaker = new ArrayList<>();
        List<StocktakerEntity> StocktakerToDelete = new ArrayList<>();
        List<StocktakerEntity> StocktakerToUpdate = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(response);

            JSONArray itemResp = obj.getJSONArray("Table");
            for (int i = 0; i < itemResp.length(); i++) {
                JSONObject itemObj = itemResp.getJSONObject(i);

                StocktakerEntity item = new StocktakerEntity();
                // optString does not throw when SwSinc is missing, and any value other than 1, 2
                // or 3 matches no case, so such a row is skipped yet still advances maxC.
                String SwSinc = itemObj.optString("SwSinc");
                maxC = itemObj.getString("C");
                // A non-numeric C makes Long.parseLong throw NumberFormatException, which the
                // JSONException handler below does not catch, so it propagates to the caller.
                item.setC(Long.parseLong(maxC));

                // SwSinc: "1" = add, "2" = update, "3" = delete
                switch (SwSinc) {
                    case "1":
                        Stocktaker.add(setEntity(item, itemObj));
                        break;
                    case "2":
                        StocktakerToUpdate.add(setEntity(item, itemObj));
                        break;
                    case "3":
                        // Delete rows skip setEntity and carry only their C.
                        StocktakerToDelete.add(item);
                        break;
                }
            }
            // Adds and updates are written the same way, through insertOrReplaceInTx; deletes run
            // after both, so a row listed for deletion is removed after any add or update in the
            // same reply.
            dataSource.insertOrReplaceInTx(Stocktaker);
            if (StocktakerToUpdate.size() > 0) {
                dataSource.insertOrReplaceInTx(StocktakerToUpdate);
            }
            if (StocktakerToDelete.size() > 0) {
                dataSource.deleteInTx(StocktakerToDelete);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each incoming item removes the first stored row with the same C and is then inserted; for
     * deletions every stored row with a matching C is removed. Example: stored C=5 and an
     * itemsToAdd entry with C=5 give one delete of the old row and one insert of the new one.
     * parseItems in this class does not call this method.
     */
    @Override
    protected void updateData(List<StocktakerEntity> itemsToAdd, List<StocktakerEntity> itemsToDelete) {
        if (itemsToAdd.size() > 0) {
            // Loaded once, so rows inserted inside the loop are not seen by later iterations.
            List<StocktakerEntity> itemList = dataSource.loadAll();
            for (StocktakerEntity mobileItems : itemsToAdd) {
                for (StocktakerEntity item : itemList) {
                    if (item.getC().equals(mobileItems.getC())) {
                        dataSource.delete(item);
                        break;
                    }
                }
                dataSource.insert(mobileItems);
            }
        }
        if (itemsToDelete.size() > 0) {
            List<StocktakerEntity> itemList = dataSource.loadAll();
            for (StocktakerEntity mobileItems : itemsToDelete) {
                for (StocktakerEntity item : itemList) {
                    if (item.getC().equals(mobileItems.getC())) {
                        dataSource.delete(item);
                    }
                }
            }
        }
    }

    /**
     * Each field sits in its own try, so a missing or non-numeric field is only printed and left
     * unset while the others are still filled.
     */
    @Override
    protected StocktakerEntity setEntity(StocktakerEntity entity, JSONObject itemObj) {
        try {
            // The company key comes from the current company, not from the JSON row, and is parsed
            // from its text into a long.
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Kod is read as a number and stored as the decimal text of that long.
            entity.setKod(String.valueOf(itemObj.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            entity.setNm(itemObj.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction(StocktakerService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Only fills the intent with the running status; unlike the start and finish hooks, it does
     * not send it.
     */
    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        broadcastIntent.setAction(StocktakerService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Runs after the base class's finish handling and clears both shared flags, so the next run
     * starts with isRunning false and SwDelTable 0.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
