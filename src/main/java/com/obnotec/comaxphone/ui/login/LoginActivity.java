/*
 * Activity hosting the login fragment that serves both as the fragment's host and as the
 * presenter's view. A login request passes a phone-state permission check and a memory check
 * before reaching the presenter; if permission has to be requested, the credentials are kept and
 * the login is replayed from the permission callback. The SMS flow must run in order:
 * checkSMSParameters stores the Lk value from the server, and sendSMS sends it. When the presenter
 * navigates on, a storage permission check leads to moveOn, which either takes the update path or
 * starts the update service and the companies screen and finishes.
 */
package com.obnotec.comaxphone.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.entities.DaoMaster;
import com.obnotec.comaxphone.services.DLLUpdateService;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityNoToolbar;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.company.CompaniesActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.logging.ComaxLog;
import com.obnotec.comaxphone.utils.logging.FileUtils;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivityNoToolbar<ILoginPresenter> implements ILoginFragmentHost, ILoginView {

    public static final String CHILD_DIR = "/joya_apk_files/";
    private static final int REQUEST_CODE_READ_PHONE_STATE = 101;
    private static final int REQUEST_WRITE_PERMISSION = 786;
    private static final int REQUEST_CODE = 100;
    private ILoginFragment loginFragment;
    /**
     * Credentials and the SMS flag are kept so that doLoginRequest can be replayed after the phone
     * permission is granted.
     */
    String[] credentials = null;
    boolean SmsPassword = false;
    /**
     * Filled from the "Lk" field of a successful SMS parameter check, or 0 if that field is
     * missing; sendSMS sends 0 if no check has succeeded yet.
     */
    int LkSms = 0;
    private int mPermittedVersionCode = 0;
    WaitDialog  waitDialog;
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every other activity from the task, so Back cannot
        // return to screens opened before the login.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // The fragment is kept through its callback interface so the host methods can report
        // results back to it; the cast requires the instance to also be a Fragment.
        loginFragment = LoginFragment.newInstance();
        return (Fragment) loginFragment;
    }

    @Override
    protected ILoginPresenter initPresenter() {
        return LoginPresenter.providePresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wait dialog is created before the memory check, so the SMS methods always have one
        // to show.
        waitDialog = new WaitDialog(this);
        // The limit is 100 * 1024 = 102,400 in the units the presenter returns. Falling below it
        // skips history setup, device ID caching and the database session for this start.
        if (presenter.getAvailableInternalMemorySize() < 100 * 1024) {
            showException(R.string.low_memory);
            return;
        }

        presenter.setupHistory();

        getCache().setUniqueDeviceId(Utils.getCleanUniqueDeviceId(this));
        DaoMaster.newDevSession(this, null);
    }

    /**
     * True when the installed version code is below the cached permitted one; for example,
     * installed 12 and permitted 15 gives true. It also stores the permitted code in a field.
     */
    private boolean isUpdatable() {
        int appVersionCode = Utils.getApplicationVersionCode(this);
        mPermittedVersionCode = getCache().getVersToUp();

        return appVersionCode < mPermittedVersionCode;
    }

    @Override
    public void doLoginRequest(String[] credentials, boolean smsPassword) {
        // Stored before the permission check, because a denied check returns without logging in
        // and the permission callback needs these values to retry.
        this.credentials = credentials;
        this.SmsPassword = smsPassword;
        if (isPhonePermissionGranted()) {

            // Memory is checked again at login time, since it may have dropped since onStart.
            if (presenter.getAvailableInternalMemorySize() < 100 * 1024) {
                Dialogs.showMessageDialog(LoginActivity.this, R.string.low_memory);
                return;
            }
            presenter.login(credentials, Utils.getUniqueDeviceId(this), Utils.getCleanUniqueDeviceId(this), Utils.getApplicationVersionCode(LoginActivity.this));
        }

    }

    @Override
    public void checkSMSParameters(String phone, String code) {
        // Each callback dismisses the dialog, so it closes on success and on failure alike.
        waitDialog.show();
        getNetworkManager().checkOrganizationWorkWithSMS(phone, code, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                waitDialog.dismiss();
                LkSms = response.optInt("Lk", 0);
                loginFragment.checkSMSParams(true);
            }

            @Override
            public void onError(Throwable th, String errorMsg) {
                waitDialog.dismiss();
                loginFragment.checkSMSParams(false);
            }
        });
    }



    @Override
    public  void sendSMS(String kod){
        waitDialog.show();
        getNetworkManager().sendSMS(LkSms,kod, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                waitDialog.dismiss();
                loginFragment.afterSendSMS(response);
            }

            @Override

            public void onError(Throwable th, String errorMsg) {
                String message;
                // Two known server error codes get their own messages, and any other code gets a
                // default message.
                switch (errorMsg) {
                    case "Err_LoginKod":
                        message = "משתמש שגוי";
                        break;
                    case "Err_Pelefon":
                        message = "לא מוגדר למשתמש טלפון לשליחת ה-SMS";
                        break;
                    default:
                        message = "קריאה נכשלה, נסה שוב";
                        break;
                }
                MessageDialog.showDialog(LoginActivity.this, message);
                waitDialog.dismiss();
            }
        });
    }


    @Override
    public void showException(int messageResourceId) {
        MessageDialog.showDialog(this, messageResourceId);
    }

    @Override
    public void checkSavedCredentials() {
        // The presenter returns the user at index 0 and the password at index 1. The password is
        // restored only when the remember flag is "1"; otherwise the field is left blank.
        String[] savedCredetials = presenter.checkSavedLogin();
        if (Cache.getInstance().getRememberLoginUser().equals("1")) {
            loginFragment.setSavedLogin(savedCredetials[0], savedCredetials[1]);
        } else
            loginFragment.setSavedLogin(savedCredetials[0], "");
    }

    @Override
    public String getAppVersion() {
        return presenter.getAppVersion();
    }

    @Override
    public void goToCategorySelectActivity() {
       // If storage permission has to be requested, moveOn runs later from
       // onRequestPermissionsResult instead of here.
       if(isStoragePermissionGranted()) {
           moveOn();
       }

    }

    private void moveOn() {
        // Old log files are removed before either path, so this also happens when an update is
        // pending.
        ComaxLog.deleteOldLogFiles();

        // On the update path this method does not start the next activity or finish, so the user
        // stays on the login screen.
        if (isUpdatable())
            startVersionUpdate();
        else {
            if (ComaxLog.isEnabled())
                initLoggingPath();
            startService(DLLUpdateService.getIntent(this));
            startActivity(CompaniesActivity.getIntent(this));
            overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            // Finishing removes the login screen from the back stack after the companies screen is
            // started.
            finish();
        }
    }


    private void startVersionUpdate() {
    }

    private boolean isStoragePermissionGranted() {
        // Below API 23, permissions are granted at install time, so true is returned without
        // asking. Otherwise a missing permission starts a request and returns false, and the
        // answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }
    private boolean isPhonePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_READ_PHONE_STATE);
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_LONG).show();
        }

        // moveOn runs whether storage access is granted or denied; on denial file logging is
        // switched off first, so initLoggingPath is not called without write access.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                moveOn();
            } else {
                ComaxLog.setEnabled(false);
                moveOn();
            }
        }
        if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            // Login runs again only when the permission was granted. Otherwise the next login
            // attempt by the user prompts again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doLoginRequest(credentials,SmsPassword);
            }
        }
    }

    private void initLoggingPath() {
        String path;
        // Nothing changes when no external SD card is found, so the logging policy stays as it
        // was. From KitKat on, the public Documents directory is used, and before that the storage
        // root; then logging is set to go to both logcat and a file.
        if (FileUtils.getExternalSdCard() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
            } else {
                path = Environment.getExternalStorageDirectory().toString();
            }
            FileUtils.mkDirs(path, LoginActivity.this);
            ComaxLog.setPolicy(ComaxLog.POLICY_LOGCAT | ComaxLog.POLICY_FILE);
        }
    }

}
