/*
 * Hosts PackageLocationFragment and sends a package move from one location to another to the
 * server. The toolbar Next button first runs checkFragment, which copies all seven form values
 * into member fields, rejects any blank one with an alert, and saves the source location. Only
 * after that does changePackageLocationsSubmit send those member values through the network
 * manager. On a successful answer the source location is saved again, both toolbar buttons are
 * disabled, and a yes/no dialog either restarts this activity for another transfer or exits. The
 * static preferences are shared with the fragment, which reads the saved source location from
 * them.
 */
package com.obnotec.comaxphone.ui.inventory.package_location_transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;

import org.json.JSONObject;

/**
 * Package location transfer activity
 */

public class PackageLocationTransferActivity extends BaseActivity {


    //ACTIVITY COMPONENTS

    private FragmentManager mFragmentManager;


    /**
     * Static so the fragment can read it without a reference to the activity. It is reassigned in
     * every onCreate.
     */
    static SharedPreferences sharedPref;

    //TOOLBAR COMPONENTS
    protected TextView toolbarTitle;
    /**
     * Assigned in setupToolbar. Every setter below dereferences these views, so setupToolbar has
     * to run first.
     */
    protected View toolbarCancel, toolbarNext;

    //FRAGMENTS
    private PackageLocationFragment mPackageLocationFragment;

    //VALUES
    private String mFromLine = "", mFromColumn = "", mFromLevel = "", mPackageBarcode = "", mToLine = "", mToColumn = "", mToLevel = "";


    public static Intent getIntent(Context context) {
        return new Intent(context, PackageLocationTransferActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_location_transfer);
        // Assigned before the fragment is committed, so the fragment's onCreateView finds it set.
        sharedPref = getSharedPreferences("myPref", Context.MODE_PRIVATE);

        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        mPackageLocationFragment = new PackageLocationFragment();
        replaceFragment(mPackageLocationFragment);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Sets initial toolbar title
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.package_location_transfer);
        setOnNextButtonVisibility(View.VISIBLE);
        // Submission runs only when checkFragment accepts the form, because the request uses the
        // member values that check copies.
        setOnNextListener(v -> {
            if (checkFragment())
                changePackageLocationsSubmit();
        });
        // Cancel and the system back key both end the activity, since there is only one fragment
        // and no back stack.
        setOnCancelListener(v -> onBackPressed());

    }

    /**
     * Set the toolbar title for the activity
     *
     * @param title title
     */
    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Set the listener for the back button
     *
     * @param listener click listener
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hides the keyboard (if opened)
     *
     * @param activity The context from which it is called.
     * @param view     A view which is used for calling the keyboard hider.
     */
    public static void hideKeyboard(Context activity, View view) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window of the given view. Flags 0 means no extra
        // conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the replacement proceed even after the activity state has
        // been saved, at the cost of possibly losing it on restore.
        mFragmentManager.beginTransaction().replace(R.id.package_location_transfer_main_frame, fragment).commitAllowingStateLoss();
    }

    public boolean checkFragment() {
        mFromLine = mPackageLocationFragment.getLine();
        mFromColumn = mPackageLocationFragment.getColumn();
        mFromLevel = mPackageLocationFragment.getLevel();
        mPackageBarcode = mPackageLocationFragment.getPackageBarcode();
        mToLine = mPackageLocationFragment.getToLine();
        mToColumn = mPackageLocationFragment.getToColumn();
        mToLevel = mPackageLocationFragment.getToLevel();
        // Values are trimmed only for this test, so whitespace-only input counts as missing. The
        // untrimmed values are what gets sent.
        if (mFromLine.trim().equals("") || mFromColumn.trim().equals("") || mFromLevel.trim().equals("") || mPackageBarcode.trim().equals("") || mToLine.trim().equals("") || mToColumn.trim().equals("") || mToLevel.trim().equals("")) {
            showAlert("יש להשלים את כל השדות");
            return false;
        } else {
            // Joins the source location into the line_column_level form the fragment splits, for
            // example "3", "12", "2" becomes "3_12_2".
            String saveLocation = mFromLine + "_" + mFromColumn + "_" + mFromLevel;
            // commit writes synchronously, so the value is stored before the method returns.
            sharedPref.edit().putString("save_from_location", saveLocation).commit();
            return true;
        }
    }

    public void changePackageLocationsSubmit() {
        // The wait dialog is dismissed in both the success and the error callback.
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        Log.i("LOCATION CHANGE", "start submission");
        // Sends the values captured by the last checkFragment call, so it must not run before that
        // call.
        getNetworkManager().changePackageLocation(mPackageBarcode, mFromLine, mFromColumn, mFromLevel,
                mToLine, mToColumn, mToLevel, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject answer) {
                        waitDialog.dismiss();
                        // A missing "Result" reads as false. In that case an alert shows the
                        // server message.
                        boolean result = answer.optBoolean("Result");
                        String msg = answer.optString("Msg");
                        if (result) {
                            if (msg == null) {
                                showAlert("העברה לא בוצעה, נסה שנית");
                                return;
                            }
                            // The source location is saved again after a confirmed transfer, so a
                            // restarted activity starts from it.
                            String saveLocation = mFromLine + "_" + mFromColumn + "_" + mFromLevel;
                            sharedPref.edit().putString("save_from_location", saveLocation).commit();
                            // Clearing both toolbar listeners stops a second submission or an exit
                            // while the result dialog is open.
                            setOnCancelListener(null);
                            setOnNextListener(null);
                            YesNoDialog.showYesNoDialog(PackageLocationTransferActivity.this,
                                    R.string.package_location_transfer_success,
                                    R.string.new_item_location_transfer,
                                    R.string.exit, (dialog, which) -> {
                                        // The current activity always finishes. When which is
                                        // true, the activity's own starting intent is relaunched,
                                        // and the new instance prefills the saved source location.
                                        finish();
                                        if (which) {
                                            Intent intent = getIntent();
                                            finish();
                                            startActivity(intent);
                                        }
                                    });
                        } else {
                            // An empty server message is replaced by a fixed alert text.
                            showAlert(msg.isEmpty() ? "העברה לא בוצעה, נסה שנית" : msg);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String errorMsg) {
                        waitDialog.dismiss();
                        // Shows the message handed over by the network layer.
                        showAlert(errorMsg);
                    }
                });
    }

    @Override
    protected INetworkManager getNetworkManager() {
        // Uses the network manager held by the application singleton.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Builds an alert with the common title and the given text. No buttons are set on it.
     */
    public void showAlert(CharSequence text) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.alert);
        adb.setMessage(text);
        adb.show();
    }
}
