/*
 * Runs a two-step search for stock placements inside one activity. The search fragment is shown
 * first in the main frame, and the toolbar Next button sends its item, surfcase and location
 * values to the network manager. A non-empty result replaces it with the list fragment. At that
 * point Next is rebound to an exit-or-restart dialog. The toolbar buttons are shared by both
 * stages, so each stage re-registers its own Next listener before its fragment is shown, and back
 * or Cancel on the list stage returns to a fresh search.
 */
package com.obnotec.comaxphone.ui.inventory.surface_location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import org.json.JSONArray;

public class SurfcaseLocationActivity extends BaseActivity {
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    private FragmentManager mFragmentManager;
    private SurfcaseLocationSearchFragment mSurfcaseLocationSearchFragment;
    private SurfcaseLocationListFragment mSurfcaseLocationListFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, SurfcaseLocationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surfcase_location);

        mFragmentManager = getSupportFragmentManager();

        initialToolBarSetup();
        setFirstFragment();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.programs_surfcase_location);
        toolbarNext.setVisibility(View.VISIBLE);
        // Cancel goes through onBackPressed, so on the list stage it steps back to the search
        // instead of closing the screen.
        setOnCancelListener(v -> onBackPressed());
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    public void setOnNextListener(View.OnClickListener onClickListener) {
        toolbarNext.setOnClickListener(onClickListener);
    }

    public void replaceFragment(final Fragment fragment) {
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // for example when the network reply arrives while the screen is in the background; such a
        // change may not survive a restore.
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Each call builds a new search fragment with a freshly inflated layout, so returning from the
     * list starts with empty fields.
     */
    public void setFirstFragment() {
        mSurfcaseLocationSearchFragment = new SurfcaseLocationSearchFragment();
        setOnNextListener(v -> getSurfcaseList());
        replaceFragment(mSurfcaseLocationSearchFragment);
    }

    private void getSurfcaseList() {
        // The request goes out when at least one criterion is given; getLocation is null unless
        // all three location parts are filled, so a line alone with the other fields blank still
        // triggers this alert.
        if (mSurfcaseLocationSearchFragment.getItem().equals("") &&
                mSurfcaseLocationSearchFragment.getSurfcase().equals("") &&
                mSurfcaseLocationSearchFragment.getLocation() == null) {
            Utils.showAlert(this, R.string.enter_any_value);
            return;
        }
        // The wait dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        WaitDialog waitDialog = new WaitDialog(SurfcaseLocationActivity.this);
        waitDialog.show();
        getNetworkManager().getSurfcaseList(mSurfcaseLocationSearchFragment.getItem(),
                mSurfcaseLocationSearchFragment.getSurfcase(),
                mSurfcaseLocationSearchFragment.getLocation(),
                new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        waitDialog.dismiss();
                        // A null reply and an empty array are both treated as no match, so the
                        // list fragment is only shown for one or more rows.
                        if (result != null && result.length() > 0) {
                            showSurfcaseList(result);
                        } else {
                            Utils.showAlert(SurfcaseLocationActivity.this, R.string.Mishtach_not_found);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String message) {
                        waitDialog.dismiss();
                        Utils.showAlert(SurfcaseLocationActivity.this, R.string.server_error);
                    }
                });
    }

    private void showSurfcaseList(JSONArray values) {
        mSurfcaseLocationListFragment = new SurfcaseLocationListFragment();
        mSurfcaseLocationListFragment.setValues(values);
        // In the list stage Next asks what to do next; the activity finishes in either case, and
        // when the callback flag is true it also restarts with its own launching intent, giving a
        // new empty search.
        setOnNextListener(v -> YesNoDialog.showYesNoDialog(this, R.string.what_to_do, R.string.new_, R.string.exit, (dialog, which) -> {
            finish();
            if (which) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }));
        replaceFragment(mSurfcaseLocationListFragment);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onBackPressed() {
        // The list fragment reference stays set after it has been replaced, so its visibility, not
        // a null check, tells which stage is showing.
        if (mSurfcaseLocationListFragment != null && mSurfcaseLocationListFragment.isVisible()) {
            setFirstFragment();
        } else {
            finish();
        }
    }
}
