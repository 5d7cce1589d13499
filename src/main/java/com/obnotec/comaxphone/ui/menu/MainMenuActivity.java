/*
 * Hosts the main menu. It opens with a MenuFragment for a category code and, when the presenter
 * delivers ten or more items, swaps it for a MainMenuGridFragment. A category click in the grid
 * opens a PartialMenuFragment, and back navigation returns to the grid from there. Each start
 * clears the cached document, downloads document and stocktaking preferences, and checks the date
 * with the server. Every item click goes through dispatchItemClick, which records the document id
 * and logs usage; when no store is cached it first launches branch selection and replays the click
 * from onActivityResult using selectedItem.
 */
package com.obnotec.comaxphone.ui.menu;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.services.LogService;
import com.obnotec.comaxphone.ui.branch.BranchSelectActivityNew;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityToolbar;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.login.LoginActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class MainMenuActivity extends FragmentActivityToolbar<IMainMenuPresenter> implements IMainMenuView, IMenuFragmentHost,
        MainMenuGridFragment.OnGridListFragmentInteractionListener, MainMenuGridFragment.OnQuickAccessClickListener, PartialMenuFragment.OnPartialMenuFragmentInteractionListener, MenuFragment.IMenuFragmentInteraction {

    private static final int REQUEST_CODE_BRANCH = 100;
    private static final int REQUEST_CODE_STORAGE = 101;
    /**
     * Set in getIntent and kept in a static field, not the intent, so all instances of the
     * activity share it.
     */
    private static int sFromNullBranchFlag;

    private IMenuFragment menuFragment;
    PartialMenuFragment mPartialMenuFragment = new PartialMenuFragment();
    private MainMenuGridFragment mainMenuGridFragment = new MainMenuGridFragment();
    /**
     * Last clicked item, kept until its intent starts so that a successful branch selection can
     * replay it.
     */
    private MenuItem selectedItem;
    /**
     * Pending usage-log intent, held while the storage permission request is outstanding.
     */
    private Intent logIntent;
    private String last_company_code;
    MenuFragment mInstance;
    /**
     * Assigned only in setItemsList and onGridListFragmentInteraction. onBackPressed uses it only
     * while the partial menu is visible, and that can happen only after the second of these has
     * run.
     */
    FragmentManager mSupportFragmentManager;

    public static Intent getIntent(Context context) {
        return new Intent(context, MainMenuActivity.class);
    }

    public static Intent getIntent(Context context, String categoryCode, int fromNullBranchFlag) {
        Intent intent = getIntent(context);
        sFromNullBranchFlag = fromNullBranchFlag;
        intent.putExtra("category_code", categoryCode);
        return intent;
    }

    @Override
    protected IMainMenuPresenter initPresenter() {
        return MainMenuPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // On a first launch the category comes from the intent; after recreation it comes from the
        // state saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            last_company_code = getIntent().getStringExtra("category_code");
        } else {
            last_company_code = savedInstanceState.getString("category_code");
        }
        mInstance = MenuFragment.newInstance(last_company_code);
        mInstance.mListener = this;
        menuFragment = mInstance;
        // The grid fragment is rebuilt with the same category code, replacing the default instance
        // created when the field was set up.
        mainMenuGridFragment = MainMenuGridFragment.newInstance(last_company_code);
        return mInstance;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("category_code", last_company_code);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from an opened item, so the cached document is
        // cleared each time.
        presenter.clearCachedDoc();
        downloadDocPrefs();
        Cache.getInstance().getStocktakingPrefsInstance().downloadStocktakingPrefs(this);
        checkDate();
    }

    private void checkDate() {
        // Each network call shows its own WaitDialog, so onStart can show two at once; each one is
        // closed by its own callback on both success and error.
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        Utils.writeLog("MainMenuActivity - checkDate show");

        getNetworkManager().getCurrentDate(new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                Utils.writeLog("MainMenuActivity - checkDate onSuccess");
                waitDialog.dismiss();

                // Posted through runOnUiThread so the dialog is built on the UI thread, whichever
                // thread delivers the callback.
                runOnUiThread(() -> {
                    Dialog dialog = new Dialog(MainMenuActivity.this);
                    dialog.setContentView(com.obnotec.comaxphone.R.layout.dialog_one_btn_small);
                    // The dialog cannot be cancelled, so the only way out is OK, which logs the
                    // user out, opens the login screen and finishes this activity.
                    dialog.setCancelable(false);
                    TextView message = (TextView) dialog.findViewById(com.obnotec.comaxphone.R.id.message);

                    message.setText(getResources().getString(com.obnotec.comaxphone.R.string.date_incompatible_in_device));
                    Button ok = (Button) dialog.findViewById(com.obnotec.comaxphone.R.id.ok);
                    ok.setText(getResources().getString(R.string.ok));
                    ok.setOnClickListener(view -> {
                        getNetworkManager().logoutUser();
                        MainMenuActivity.this.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                        startActivity(LoginActivity.getIntent(MainMenuActivity.this));
                        finish();
                    });
                    dialog.show();
                });
            }

            @Override
            public void onError(Throwable e, String message) {
                Utils.writeLog("MainMenuActivity - checkDate onError " + (message == null ? "" : message));
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Restores the branch and store title that onGridListFragmentInteraction replaced with a
        // category name.
        setToolbarTitle(getCache().getBranch().getName() + " / מחסן " + UniRequest.store.getCode() + " - " + UniRequest.store.getName());

        // From a category's partial menu, back returns to the grid instead of leaving the
        // activity.
        if (mPartialMenuFragment.isVisible()) {
            mSupportFragmentManager.beginTransaction()
                    .hide(mPartialMenuFragment)
                    .replace(R.id.fragmentContainer, mainMenuGridFragment)
                    .commitAllowingStateLoss();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void getMenuItems() {
        presenter.getMenuItems(getResources().getStringArray(com.obnotec.comaxphone.R.array.programs),
                last_company_code);
    }

    @Override
    public void setItemsList(List<MenuItem> items) {
        // The list fragment always receives the items. With 10 or more (10 switches, 9 does not)
        // the grid replaces it and receives the same list.
        menuFragment.setItemsList(items);
        if (items.size() >= 10) {

            mSupportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = mSupportFragmentManager.beginTransaction()
                    .hide(mInstance)
                    .replace(R.id.fragmentContainer, mainMenuGridFragment);
            transaction.commitAllowingStateLoss();
            transaction.show(mainMenuGridFragment);
            mainMenuGridFragment.setItemsList(items);
        }
    }

    private void exitWithDialog() {
        super.exit();
    }

    @Override
    public void onItemClicked(MenuItem menuItem) {
        selectedItem = menuItem;
        dispatchItemClick(menuItem, menuItem.id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the usage log held back in dispatchItemClick once storage access is granted. A
        // denial leaves logIntent set until the next click overwrites it.
        if (requestCode == REQUEST_CODE_STORAGE && areAllPermissionsGranted(grantResults)) {
            if (logIntent != null) {
                startService(logIntent);
                logIntent = null;
            }
        }
    }

    private void dispatchItemClick(MenuItem menuItem, int code) {
        // A code of -1 falls back to the item's own id.
        if (code == -1) {
            code = menuItem.id;
        }
        // The document id is stored in the application and in the presenter cache before any
        // screen or branch selection is launched.
        ComaxPhoneApplication.getInstance().setDocumentID(code);
        presenter.setCachedDoc(code);
        presenter.clearCache();
        // The usage log (history screen, quick access) gets one line per opened item.
        if (menuItem.titleRes != 0) {
            logIntent = LogService.getIntent(this, getString(menuItem.titleRes));
            // Without the permission, the intent stays in logIntent so onRequestPermissionsResult
            // can start it later.
            if (hasPermissions(REQUEST_CODE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startService(logIntent);
                logIntent = null;
            }
        }

        // Code 15 needs a cached store. Without one, branch selection opens with extra argument 1,
        // and after RESULT_OK the item is replayed. In either case nothing below runs for this
        // code.
        if (code == 15) {
            if (!isFinishing() && checkStoreProcurement(code)) {
                startActivity(menuItem.getIntent(this));
            }
            return;
        } else if (code == 20) {
            this.exitWithDialog();
        }
        Intent intent = menuItem.getIntent(this);
        // checkStore returns true only when it has launched branch selection; the item's intent is
        // then dropped, and selectedItem is kept for the replay.
        boolean skip = checkStore(menuItem);
        if (skip)
            intent = null;

        if (intent != null) {
            startActivity(intent);
            // Cleared only after a launch here, so a later RESULT_OK from branch selection does
            // not reopen an item that has already started.
            selectedItem = null;
        }
        System.out.println("setOnClickListener end");
    }

    private boolean checkStoreProcurement(int docId) {
        if (presenter.cachedStoreIsEmpty()) {
            startActivityForResult(BranchSelectActivityNew.getIntent(this, docId, 1), REQUEST_CODE_BRANCH);
            return false;
        }
        return true;
    }

    private boolean checkStore(MenuItem item) {
        // When toCheckStore() returns true, no store check is made and the item opens directly.
        if (item.toCheckStore())
            return false;
        if (presenter.cachedStoreIsEmpty()) {
            startActivityForResult(BranchSelectActivityNew.getIntent(this, item.id), REQUEST_CODE_BRANCH);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from branch selection replays the stored click; a cancelled selection
        // leaves selectedItem set and opens nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BRANCH:
                    if (selectedItem != null)
                        dispatchItemClick(selectedItem, selectedItem.id);
                    break;
                case REQUEST_CODE_STORAGE:
                    break;
            }
        }
    }

    @Override
    public void onGridListFragmentInteraction(MainMenuItemCategory item) {
        // The title stays the category name until onBackPressed resets it.
        setToolbarTitle(item.getTypeName());

        mSupportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mSupportFragmentManager.beginTransaction()
                .hide(mainMenuGridFragment)
                .replace(R.id.fragmentContainer, mPartialMenuFragment);
        transaction.show(mPartialMenuFragment);
        transaction.commitAllowingStateLoss();

        mPartialMenuFragment.setItemsList(item.getEntries());
    }

    @Override
    public void onPartialMenuFragmentInteraction(MenuItem item) {
        selectedItem = item;
        dispatchItemClick(item, item.id);
    }

    @Override
    public void onQuickAccessClick(MenuItem item) {
        selectedItem = item;
        dispatchItemClick(item, item.id);
    }

    public void downloadDocPrefs() {
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        // On success the preferences are parsed and saved through Utils; the wait dialog is
        // dismissed on both outcomes.
        getNetworkManager().downloadDocPrefs(new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Utils.parseAndSaveDocPrefs(result);
                waitDialog.dismiss();
            }

            @Override
            public void onError(Throwable e, String message) {
                Log.wtf("FAILURE", message);
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void onCancelButtonPressed() {
        // Cancel behaves like back, so from a partial menu it returns to the grid.
        onBackPressed();
    }
}
