/*
 * Runs a scan-and-place flow for surfcases: a code submitted in the search view is looked up on
 * the server, the result opens a data fragment where a target line, column and height are entered,
 * and once the server confirms that location the line is stored locally and the list comes back.
 * From the list, Next opens a location list fragment whose Next sends the locations to the server,
 * and an "OK" reply clears the local store. Each show method rebinds the Next button, so what Next
 * does depends on the fragment shown last. Saved lines outlive the activity, and onCreate asks
 * whether to keep or discard them.
 */
package com.obnotec.comaxphone.ui.inventory.surfcases_transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.SurfcaseTransferLineDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.json.JSONArray;

public class SurfcasesTransferActivity extends BaseActivity implements
        SurfcaseTransferListFragment.OnItemSelectionListInteractionListener {
    protected EditText searchEditText;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    protected SearchView search_view;
    private FragmentManager mFragmentManager;
    /**
     * Each show method replaces these with a new instance, and onBackPressed checks which one is
     * visible to decide where back leads.
     */
    private SurfcaseTransferListFragment mSurfcaseTransferListFragment;
    private SurfcaseTransferLocationListFragment mSurfcaseTransferLocationListFragment;
    private SurfcaseTransferDataFragment mSurfcaseTransferDataFragment;
    WaitDialog waitDialog;
    SurfcaseTransferLineDataSource mSurfcaseTransferLineDataSource;

    public static Intent getIntent(Context context) {
        return new Intent(context, SurfcasesTransferActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_toolbat_search);
        mFragmentManager = getSupportFragmentManager();
        mSurfcaseTransferLineDataSource = SurfcaseTransferLineDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        initialToolBarSetup();
        setupSearchView();
        // checkData looks the target location up in the store the user works in
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        // If lines are already stored, the user chooses to keep them (which is true) or delete
        // them, and the callback then rebuilds the list from the store.
        List<SurfcaseTransferLineEntity> surfcases = mSurfcaseTransferLineDataSource.loadAll();
        if (surfcases != null && surfcases.size() > 0) {
            YesNoDialog.showYesNoDialog(this, R.string.saved_data_in_device, (dialog, which) -> {
                if (!which)
                    mSurfcaseTransferLineDataSource.deleteAll();
                showListFragment();
            });
        }
        // The list is shown right away so the screen is not empty while the dialog is open; the
        // dialog callback shows it again to reflect any deletion.
        showListFragment();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar); // set the Toolbar to act as the ActionBar
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Next is made visible here, but its action is set later by whichever show method runs; Cancel
     * goes through onBackPressed, so it steps back the same way as the back key.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.programs_surfcase_transfer);
        toolbarNext.setVisibility(View.VISIBLE);
        setOnCancelListener(v -> onBackPressed());
    }

    private void setupSearchView() {
        search_view = (SearchView) findViewById(R.id.searchView);
        search_view.setIconifiedByDefault(false);
        search_view.setVisibility(View.GONE);
        // Looks up the SearchView's inner text field by its framework id name so that its text
        // size and input type can be set directly.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_tx_size));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // While the list fragment is visible, a focus loss is undone after 40 ms so the field
        // stays ready for the next scan; posting the request with a delay lets it run after the
        // current focus change has been handled.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                new Handler().postDelayed(() -> {
                    if (mSurfcaseTransferListFragment != null && mSurfcaseTransferListFragment.isVisible())
                        searchEditText.requestFocus();
                }, 40);
            }
        });
        setItemSearcher();
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    /**
     * commitAllowingStateLoss lets the swap happen even after the activity state has been saved,
     * as can happen when a network callback arrives late; nothing is added to the back stack, so
     * onBackPressed handles all back navigation.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

    /**
     * Builds a new list fragment from the current store each time, so inserts and deletes made in
     * other steps appear; Next then moves on to the location list.
     */
    public void showListFragment() {
        search_view.setVisibility(View.VISIBLE);
        mSurfcaseTransferListFragment = new SurfcaseTransferListFragment();
        mSurfcaseTransferListFragment.setList(mSurfcaseTransferLineDataSource.loadAll());
        setOnNextListener(v -> showLocationListFragment());
        replaceFragment(mSurfcaseTransferListFragment);
    }

    public void showLocationListFragment() {
        search_view.setVisibility(View.GONE);
        mSurfcaseTransferLocationListFragment = new SurfcaseTransferLocationListFragment();
        setOnNextListener(v -> submitData());
        replaceFragment(mSurfcaseTransferLocationListFragment);
    }

    /**
     * Nothing is sent unless the location fragment's checkData passes; both callbacks dismiss the
     * wait dialog, and any reply other than "OK" shows a server error and keeps the local lines so
     * the user can try again.
     */
    public void submitData() {
        if (!mSurfcaseTransferLocationListFragment.checkData())
            return;
        waitDialog.show();
        getNetworkManager().submitSurfcasesTransfer(mSurfcaseTransferLocationListFragment.getLocations(), new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                waitDialog.dismiss();
                if (result.equals("OK")) {
                    mSurfcaseTransferLineDataSource.deleteAll();
                    // The activity finishes in either case; when which is true, the same intent is
                    // started again, so a new transfer begins with an empty store.
                    YesNoDialog.showYesNoDialog(SurfcasesTransferActivity.this, R.string.data_saved, R.string.new_, R.string.exit, (dialog, which) -> {
                        finish();
                        if (which) {
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
                } else {
                    Utils.showAlert(SurfcasesTransferActivity.this, R.string.server_error);
                }
            }

            @Override
            public void onError(Throwable errored, String errorMessage) {
                waitDialog.dismiss();
                Utils.showAlert(SurfcasesTransferActivity.this, R.string.server_error);
            }
        });
    }

    /**
     * Only submission is handled; returning false from onQueryTextChange leaves text changes to
     * the SearchView's default handling, and the query is cleared after each submit so the next
     * scan starts empty.
     */
    public void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                findSurfcase(s.trim());
                search_view.setQuery("", false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    /**
     * The server returns a JSON array, and an empty one means the code is unknown; only the first
     * element is parsed. A parse failure is printed and the current screen stays as it is.
     */
    private void findSurfcase(String code) {
        waitDialog.show();
        getNetworkManager().getSurfcase(code, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                waitDialog.dismiss();
                if (result.length() == 0) {
                    Utils.showAlert(SurfcasesTransferActivity.this, R.string.Mishtach_not_exist);
                    return;
                }
                try {
                    SurfcaseTransferLineEntity item = SurfcaseTransferLineEntity.parseFromJSON(result.getJSONObject(0));
                    // The parsed code is turned into a string to query the local store, and a
                    // match stops the scan so the same surfcase is not added twice.
                    List<SurfcaseTransferLineEntity> items = mSurfcaseTransferLineDataSource.findByCode(item.getSurfcaseCode().toString());
                    if (items != null && items.size() > 0) {
                        Utils.showAlert(SurfcasesTransferActivity.this, R.string.Mishtach_already_scaned);
                        return;
                    }
                    showSurfcaseData(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable errored, String errorMessage) {
                waitDialog.dismiss();
                Utils.showAlert(SurfcasesTransferActivity.this, R.string.server_error);
            }
        });
    }

    /**
     * Used both for a fresh scan and for updating a line picked from the list; Next is bound to
     * checkData for this exact item.
     */
    private void showSurfcaseData(SurfcaseTransferLineEntity item) {
        search_view.setVisibility(View.GONE);
        mSurfcaseTransferDataFragment = new SurfcaseTransferDataFragment();
        mSurfcaseTransferDataFragment.setItem(item);
        setOnNextListener(v -> checkData(item));
        replaceFragment(mSurfcaseTransferDataFragment);
    }

    /**
     * getLocation returns null for an unusable entry; otherwise elements 0, 1 and 2 are the line,
     * column and height, and they are checked against the branch set in onCreate. Only a confirmed
     * location is copied into the item, which is then written with insertOrReplace before the list
     * is rebuilt.
     */
    private void checkData(SurfcaseTransferLineEntity item) {
        waitDialog.show();
        String[] location = mSurfcaseTransferDataFragment.getLocation();
        if (location == null) {
            Utils.showAlert(SurfcasesTransferActivity.this, R.string.invalid_location);
            waitDialog.dismiss();
            return;
        }
        getNetworkManager().checkIfLocationExist(ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), location[0], location[1], location[2], new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean exist) {
                waitDialog.dismiss();
                if (exist) {
                    item.setToLine(location[0]);
                    item.setToColumn(location[1]);
                    item.setToHeight(location[2]);
                    mSurfcaseTransferLineDataSource.insertOrReplace(item);
                    showListFragment();
                } else {
                    Utils.showAlert(SurfcasesTransferActivity.this, R.string.location_not_exist);
                }
            }

            @Override
            public void onError(Throwable errored, String errorMessage) {
                waitDialog.dismiss();
                Utils.showAlert(SurfcasesTransferActivity.this, R.string.server_error);
            }
        });
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Back from the data screen or the location screen always returns to the list, dropping any
     * entry not yet confirmed; back from the list ends the activity.
     */
    @Override
    public void onBackPressed() {
        if (mSurfcaseTransferDataFragment != null && mSurfcaseTransferDataFragment.isVisible())
            showListFragment();
        else if (mSurfcaseTransferLocationListFragment != null && mSurfcaseTransferLocationListFragment.isVisible())
            showListFragment();
        else
            finish();
    }

    /**
     * Tapping a list line opens a dialog: update reopens the data fragment for the same entity,
     * delete removes it from the store and rebuilds the list, and dismissing changes nothing.
     */
    @Override
    public void onItemSelectionListInteraction(SurfcaseTransferLineEntity item) {
        UpdateDeleteDialog.showUpdateDeleteDialog(SurfcasesTransferActivity.this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showSurfcaseData(item);
            }

            @Override
            public void onDelete() {
                mSurfcaseTransferLineDataSource.delete(item);
                showListFragment();
            }

            @Override
            public void onDismiss() {

            }
        });
    }
}
