/*
 * Uploads stocktaking documents that are saved on the device but not yet sent, and keeps starting
 * itself again through an alarm. Each start command checks for a connection and loads the locally
 * saved entities from StocktakingNewEntityDataSource. It passes each one to submit, which posts it
 * through the network manager and stores the document number the server returns. onStartCommand
 * then arms a one-shot AlarmManager alarm that starts the service again after DELAY milliseconds,
 * so a pass repeats about every ten minutes while the alarm keeps being re-armed.
 */
package com.obnotec.comaxphone.services.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.List;

import org.json.JSONObject;

public class UploadStocktakingSavedDocsSyncManager  extends Service {
    /**
     * Delay before the next alarm start, in milliseconds on the elapsed-realtime clock: 600000 ms
     * is ten minutes.
     */
    private static final int DELAY = 600000;
    /**
     * Holds the list from the latest pass; stays null until a pass finds a connection and at least
     * one saved entity.
     */
    private List<StocktakingNewEntity> unsavedEntities = null;
    /**
     * Explicit intent that starts this service by class.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, UploadStocktakingSavedDocsSyncManager.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only: returning null means no client can bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        Toast.makeText(this," MyService Created ", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Toast.makeText(this, " MyService Started", Toast.LENGTH_LONG).show();
        // Runs the same upload pass as onStartCommand but does not arm the next alarm.
        if (ComaxPhoneApplication.getInstance().hasInternetConnection(this)) {
            // The saved list is queried once to test for entries and again to keep it; an empty
            // result skips the upload.
            if (StocktakingNewEntityDataSource.getInstance().findByLocalSaved().size() > 0) {
                unsavedEntities = StocktakingNewEntityDataSource.getInstance().findByLocalSaved();
                if (unsavedEntities.size()>0){
                    for (StocktakingNewEntity entity : unsavedEntities) {
                        submit(entity);
                    }
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, " MyService Started", Toast.LENGTH_LONG).show();
        try {
            if (ComaxPhoneApplication.getInstance().hasInternetConnection(this)) {
                if (StocktakingNewEntityDataSource.getInstance().findByLocalSaved().size()>0) {
                    unsavedEntities = StocktakingNewEntityDataSource.getInstance().findByLocalSaved();
                    if (unsavedEntities.size()>0){
                        for (StocktakingNewEntity entity : unsavedEntities) {
                            submit(entity);
                        }
                    }
                }
            }
            // Reached whether or not anything was uploaded, so an offline or empty pass still arms
            // the next start; an exception thrown earlier in the try skips it.
            scheduleNextStart(DELAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // run as a service
        return (START_STICKY);
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this,"Servics Stopped", Toast.LENGTH_SHORT).show();
        super.onDestroy();
    }

    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so a start that falls due while it sleeps
        // waits until it wakes. set fires once, so each pass arms only the next one.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, getPendingIntent(this));
    }

    private static PendingIntent getPendingIntent(Context context) {
        // Request code 0 and the same component intent give a matching PendingIntent on every
        // call, so setting the alarm again replaces the pending alarm instead of adding a second
        // one.
        return PendingIntent.getService(context, 0, new Intent(context, UploadStocktakingSavedDocsSyncManager.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Without a connection it marks the entity finished and stores it. With a connection it sends
     * the entity, which is flagged transmitted only when the server returns a document number.
     */
    public void submit(StocktakingNewEntity entity) {
        if (!ComaxPhoneApplication.getInstance().hasInternetConnection(this)) {
            entity.setFinished(true);
            StocktakingNewEntityDataSource.getInstance().insertOrReplace(entity);
            return;
        }
        // The reset comes before getStockTakingItemEntityList is read, so the request carries the
        // list obtained after the reset.
        entity.resetStockTakingItemEntityList();
        getNetworkManager().submitStocktakingNewItem(entity, entity.getStockTakingItemEntityList(), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optString gives an empty string for a missing key, so a missing Doc, an empty
                // one or "0" all leave the entity unchanged; a Doc such as "1523" is stored as its
                // document number.
                if (jsonObject != null && !jsonObject.optString("Doc").equals("") && !jsonObject.optString("Doc").equals("0")) {
                    entity.setDocNum(jsonObject.optString("Doc"));
                    entity.setTransmitted(true);
                    StocktakingNewEntityDataSource.getInstance().insertOrReplace(entity);
                }
            }

            @Override
            public void onError(Throwable t, String error) {
            }
        });
    }

    void onSyncFinished() {

    }

    /**
     * Network manager from the application singleton; protected so a subclass can return another
     * one.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    protected ICache getCache() {
        return Cache.getInstance();
    }
}
