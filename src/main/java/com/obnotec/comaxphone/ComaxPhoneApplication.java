/*
 * Acts as the process-wide application object: it exposes itself through a static instance, builds
 * the cache, preferences and network manager at startup, and serves them to the rest of the app
 * through IApp. onCreate must run first, since it sets the instance and creates the lifecycle
 * listener that setupNetworkManager and getCurrentActivity read. The network manager is rebuilt
 * lazily whenever it has been terminated, and the listener holds the same instance so it can shut
 * it down when the last activity goes away. It also holds the branches, supplier and document
 * chosen in the UI, schedules background sync, and restarts the app on any uncaught exception.
 */
package com.obnotec.comaxphone;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.NetworkManager;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.receivers.onScreenOffReceiver;
import com.obnotec.comaxphone.services.sync.SyncServices;
import com.obnotec.comaxphone.services.sync.UploadSavedDocsSyncManager;
import com.obnotec.comaxphone.services.sync_from_device.UploadDocsJobService;
import com.obnotec.comaxphone.ui.history.HistoryItem;
import com.obnotec.comaxphone.ui.login.LoginActivity;
import com.obnotec.comaxphone.ui.util.HistoryHelper;
import com.obnotec.comaxphone.utils.AppPref;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.EmailSender;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;
import com.obnotec.comaxphone.view_model.IBranch;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

public class ComaxPhoneApplication extends Application implements Thread.UncaughtExceptionHandler, IApp {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static ComaxPhoneApplication instance;

    /**
     * The branch, supplier and document fields live only in memory; they are lost when the process
     * ends.
     */
    private IBranch toBranch;
    private BranchEntity fromBranch;

    private ISupplier supplier;

    public ISupplier getSupplier() {
        return supplier;
    }

    public void setSupplier(ISupplier supplier) {
        this.supplier = supplier;
    }

    private String userAgent;
    private INetworkManager networkManager;
    private ActivityLifecycleListener lifecycleListener;
    private IPrefs prefs;
    private int documentID;
    private PowerManager.WakeLock wakeLock;
    private ICache cache;
    /**
     * Null means no hourly in-process sync is running; the task itself sets it back to null when
     * it stops.
     */
    ScheduledExecutorService scheduler;
    /**
     * Non-null once the upload job has been handed to JobScheduler in this process, which keeps
     * scheduleJob from scheduling it again.
     */
    ComponentName componentName;

    public static ComaxPhoneApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The listener must exist before setupNetworkManager runs, since that method passes it the
        // new manager.
        lifecycleListener = new ActivityLifecycleListener();

        cache = new Cache(this);

        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("comaxprefs", MODE_PRIVATE);
        // Preferences are built before the network manager because NetworkManager is constructed
        // from them.
        prefs = new AppPref(sharedPrefs);

        setupNetworkManager();

        registerActivityLifecycleCallbacks(lifecycleListener);

        registerKioskModeScreenOffReceiver();

        // Turns off greenDAO's logging of built SQL and bound values.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        // Setup handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setFromBranch(BranchEntity fromBranch) {
        this.fromBranch = fromBranch;
    }

    public BranchEntity getFromBranch() {
        return this.fromBranch;
    }

    public void setToBranch(IBranch toBranch) {
        this.toBranch = toBranch;
    }

    public IBranch getToBranch() {
        return this.toBranch;
    }

    private void setupNetworkManager() {
        // Rebuilds when there is no manager or the old one has been terminated, and passes each
        // new one to the listener so the listener always shuts down the current instance.
        if (networkManager == null || networkManager.isTerminated()) {
            networkManager = null;
            networkManager = new NetworkManager(prefs);
            lifecycleListener.setNetworkManager(networkManager);
        }

    }

    private void registerKioskModeScreenOffReceiver() {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver mReceiver = new onScreenOffReceiver();
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, which is why it
        // is registered here and not in the manifest.
        registerReceiver(mReceiver, filter);

    }

    public void setDocumentID(int documentID) {
        this.documentID = documentID;
    }

    public int getDocumentID() {
        return documentID;
    }

    @Override
    public PowerManager.WakeLock getWakeLock() {
        // Created once and reused; it is not acquired here, so callers acquire and release it.
        // ACQUIRE_CAUSES_WAKEUP makes acquiring it turn the screen on.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wakeup"
            );
        }
        return wakeLock;
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        // Null only if this runs before onCreate has created the listener.
        if (lifecycleListener != null)
            return lifecycleListener.getCurrentActivity();

        return null;
    }

    @Override
    public INetworkManager getNetworkManager() {
        // Checked on every call, so callers get a fresh manager after the listener has shut the
        // old one down.
        setupNetworkManager();
        return networkManager;
    }

    @Override
    public IPrefs getPrefs() {
        return prefs;
    }

    @Override
    public ICache getCache() {
        return cache;
    }

    @Override
    public void checkHistorySettingSetup() {
        HistoryHelper historyHelper = new HistoryHelper();
        historyHelper.checkHistorySettingSetup(getPrefs());
    }

    @Override
    public List<HistoryItem> getHistoryList() {
        HistoryHelper historyHelper = new HistoryHelper();
        return historyHelper.getHistoryList();
    }

    @Override
    public String getUID() {
        return Utils.getUniqueDeviceId(this);
    }

    @Override
    public boolean hasInternetConnection(Context context) {
        // Uses the context passed in rather than this application to reach the service.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    @Override
    public void checkNetworkConnection() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Stores the result in preferences instead of returning it, so readers go through IPrefs.
        prefs.saveConnectionState(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public String getAppName() {
        String packageProject = "";
        // Getting application package name, as defined in manifest
        try {
            packageProject = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null, not an empty string, when the package lookup fails.
            return null;
        }
        return packageProject;
    }

    @Override
    public String getAppVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getUserAgent() {
        // Built once and cached; it is rebuilt only while the field is null or empty.
        if (TextUtils.isEmpty(userAgent)) {
            String model = android.os.Build.MODEL;
            String versionName = "";
            String versionCode = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pInfo.versionName;
                versionCode = String.valueOf(pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String androidVersion = android.os.Build.VERSION.RELEASE;
            // For example, versionName 2.1, versionCode 21, model Pixel 7 and release 13 give
            // "comax-sales/2.1(21) (Pixel 7; android version: 13)"; if the lookup fails, both
            // version parts stay empty.
            userAgent = String.format("%s/%s(%s) (%s; android version: %s)", "comax-sales", versionName, versionCode, model, androidVersion);
        }

        return userAgent;
    }

    @Override
    public boolean isSDKMoreThen23() {
        // True for API level 23 and above.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    @Override
    public void startSync(boolean isSyncByTime) {
        // Runs a sync now, uploads saved documents, then makes sure the periodic job and
        // in-process timer are set up.
        SyncServices.startSync(this, isSyncByTime, 0, null);

        UploadSavedDocsSyncManager.doSync(getBaseContext());
        scheduleJob(isSyncByTime);
    }

    public void scheduleJob(final boolean isSyncByTime){
        // Job id 1 runs UploadDocsJobService on any network every 3,600,000 ms, which is one hour,
        // and is persisted across reboots.
        if (componentName == null) {
            componentName = new ComponentName(this, UploadDocsJobService.class);
            JobInfo info = new JobInfo.Builder(1, componentName).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .setPeriodic(3600000L)
                    .build();

            // This local JobScheduler hides the executor field of the same name only inside this
            // block.
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            scheduler.schedule(info);
        }
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // First run one hour after scheduling, then hourly. isSyncByTime is captured from the
            // call that created the executor; later calls with another value do not change it
            // while it runs.
            scheduler.scheduleAtFixedRate(() -> {
                        try {
                            if (UniRequest.LkC == "") {
                                // When the check on UniRequest.LkC passes, the executor stops and
                                // the field is cleared so a later scheduleJob call can start a new
                                // one.
                                scheduler.shutdown();
                                scheduler = null;
                                return;
                            }
                            SyncServices.startSync(getBaseContext(), isSyncByTime, 0, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 1, 1, TimeUnit.HOURS
            );
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        e.printStackTrace();
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK is required to start an activity from a non-activity context; the launch intent
        // is started before exit so the app reopens in a fresh process.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mStartActivity);
        Thread.currentThread().interrupt();
        Runtime.getRuntime().exit(0);
    }

    public void sendEmail(Throwable throwable) {
        String error = throwable.getMessage();
        String messageBody="";

        // A failure in any field here, such as a missing branch in the cache, leaves the body
        // built so far and the report still goes out.
        try {
            messageBody += "" + "Comax Phone - Uncaught Fail\n\n";

            messageBody += "LK_C:" + "\t\t" + UniRequest.LkC + "\n";
            messageBody += "SW_SQL:" + "\t\t" + UniRequest.SwSQL + "\n";
            messageBody += "COMPANY_C:" + "\t" + Cache.getInstance().getBranch().getC() + "\n";
            messageBody += "USER_C:" + "\t\t" + UniRequest.UserC + "\n";
            messageBody += "USER_NAME:" + "\t\t" + UniRequest.UserName + "\n";
            messageBody += "BRAND:" + "\t\t" + Build.BRAND + "\n";
            messageBody += "DEVICE:" + "\t\t" + Build.DEVICE + "\n";
            messageBody += "version:\t\t" + Utils.getVersionName(getInstance()) + " (" + Utils.getApplicationVersionCode(getInstance()) + ")" + "\n";

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try so the Android version and error always appear, even when the session
        // fields failed.
        messageBody += "android version:" + "\t\t" + android.os.Build.VERSION.RELEASE + " ( " + android.os.Build.VERSION.SDK_INT + " ) " + "\n\n";

        messageBody += "Error: \n";
        messageBody += error + "\n\n\n";
        messageBody += "StackTrace:\n\n";
        final String crashReport = messageBody + Log.getStackTraceString(throwable);

        // Goes through getNetworkManager so a terminated manager is replaced before the report is
        // written.
        getNetworkManager().writeErrorWhenAppCrash("ComaxPhoneAndroid",crashReport);

        // run() is called directly, so the email, restart and process kill happen on the calling
        // thread before sendEmail would return.
        new Runnable() {
            public void run() {
                try {
                    EmailSender.sendEmail(crashReport);

                    Intent intent = new Intent(ComaxPhoneApplication.this, LoginActivity.class);
                    // CLEAR_TASK with NEW_TASK replaces the whole back stack with the login
                    // screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    getInstance().getCurrentActivity().finish();
                    Thread.currentThread().interrupt();
                    android.os.Process.killProcess(android.os.Process.myPid());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.run();
    }
}
