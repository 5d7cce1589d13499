/*
 * Runs a screen for creating a new item or updating an existing one, with a form fragment and four
 * list-selector fragments taking turns in one frame. onCreate decides the mode from the
 * "UPDATE_ITEM" extra, builds the form and the selectors, and wires the toolbar Next button and
 * the floating button to submitNewItem. Opening a selector swaps the form out and hides both
 * submit buttons. Picking an entry, or pressing back, writes the choice into the form, swaps the
 * form back and shows the buttons again. Submitting copies and checks the form values into the
 * m-prefixed fields, sends them to the network manager, and on success stores an ItemEntity built
 * from those same fields in the local item data source.
 */
package com.obnotec.comaxphone.ui.new_item_creation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.datasource.ItemGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.ItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;
import com.obnotec.comaxphone.database.entities.ItemDepEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntity;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewItemCreationActivity extends BaseActivity implements NewItemCreationSelectorFragment.OnSelectorItemInteractionListener, NewItemCreationFirstFragment.ISelectorOpener {


    /**
     * Form values as last copied by collectAndValidateSubmissionData; the success callback reads
     * these fields rather than the form. An empty string means nothing was chosen, and the four
     * code fields may be filled earlier from updateItem in onCreate.
     */
    private String mBarcode = "";
    private String mKod = "";
    private String mAlternativeKod = "";
    private String mName = "";
    private String mSupplierC = "";
    private String mDepartmentC = "";
    private String mGroupC = "";
    private String mSubGroupC = "";
    /**
     * Prices start at "0" and are set back to "0" when the form field is blank, so the
     * Double.parseDouble calls in onSuccess get a number.
     */
    private String mSupplierPrice = "0";

    private String mSalePrice = "0";

    private FragmentManager mFragmentManager;
    private FloatingActionButton enter_fab;


    /**
     * The single form instance; it is handed back to replaceFragment after each selector closes,
     * and both validation and selection write or read through it.
     */
    private NewItemCreationFirstFragment mNewItemCreationFirstFragment;
    /**
     * Supplier, department and subgroup selectors are built once in initSelectors; the group
     * selector stays null until openGroupSelector builds a fresh one each time.
     */
    private NewItemCreationSelectorFragment mSupplierSelector;
    private NewItemCreationSelectorFragment mDepartmentSelector;
    private NewItemCreationSelectorFragment mGroupSelector;
    private NewItemCreationSelectorFragment mSubgroupSelector;

    // Toolbar
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;

    SupplierDataSource mSupplierDataSource = SupplierDataSource.getInstance();
    ItemDepDataSource mItemDepDataSource = ItemDepDataSource.getInstance();
    ItemGroupsDataSource mItemGroupsDataSource = ItemGroupsDataSource.getInstance();
    ItemSubGroupsDataSource mItemSubGroupsDataSource = ItemSubGroupsDataSource.getInstance();
    /**
     * Non-null means update mode: the title changes, its code is sent as itemCrc, and onSuccess
     * edits this entity instead of creating a new one.
     */
    private ItemEntity updateItem;
    /**
     * When true, a successful submit returns the barcode to the caller as the activity result
     * instead of showing a dialog.
     */
    boolean isCallActivityStocktaking = false;

    /**
     * Static overload taking a Context; the no-argument getIntent() calls used inside this class
     * are the Activity's own incoming intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, NewItemCreationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_item_creation);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();

        // A missing or empty extra, or a code that findByItemC does not resolve, leaves updateItem
        // null and the screen in creation mode.
        String updateItemKod = getIntent().getStringExtra("UPDATE_ITEM");
        if (updateItemKod != null && !updateItemKod.equals("")) {
            updateItem = ItemDataSource.getInstance().findByItemC(updateItemKod);
        }
        if (updateItem != null) {
            // Preloading the codes lets validation pass in update mode even if the user never
            // reopens a selector, since the checks below fall back to these values when the form
            // has no entity.
            this.mSupplierC = String.valueOf(this.updateItem.getSpk());
            this.mDepartmentC = String.valueOf(this.updateItem.getDepartment());
            this.mGroupC = String.valueOf(this.updateItem.getGroup());
            this.mSubGroupC = String.valueOf(this.updateItem.getSubGroup());
            // Runs after initialToolBarSetup has set the default title, so this update title
            // replaces it.
            setToolbarTitle(R.string.update_item);

        }

        mNewItemCreationFirstFragment = new NewItemCreationFirstFragment();
        // The entity is handed over before the fragment is shown; null in creation mode.
        mNewItemCreationFirstFragment.setUpdateItem(this.updateItem);
        replaceFragment(mNewItemCreationFirstFragment);
        // Must run before any open*Selector call, which passes these fragments straight to
        // replaceFragment.
        initSelectors();

        enter_fab = findViewById(R.id.enter_fab);
        // The floating button and the toolbar Next button both trigger the same submit path.
        enter_fab.setOnClickListener(view -> submitNewItem());
    }



    // #############################[Toolbar implementation]########################################
    private void setupToolbar() {
        // Finds the toolbar views used by the setters below; every setter calls through these
        // fields and fails if called before this runs.
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * onCreate calls this before any title change or listener use, because the other toolbar
     * methods depend on the views found here.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.new_item_creation);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> submitNewItem());
        setOnCancelListener(view -> onBackPressed());
    }

    public void setToolbarTitle(int id) {
        toolbarTitle.setText(id);
    }

    public void setToolbarTitle(String text) {
        toolbarTitle.setText(text);
    }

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

// ###############################################################################################


    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so each selector is null-checked before isVisible. If any
        // selector is on screen, back returns to the form and restores the buttons that the open
        // methods hid, instead of closing the activity.
        if (mSupplierSelector != null && mSupplierSelector.isVisible() || mDepartmentSelector != null && mDepartmentSelector.isVisible() ||
                mGroupSelector != null && mGroupSelector.isVisible() || mSubgroupSelector != null && mSubgroupSelector.isVisible()) {
            replaceFragment(mNewItemCreationFirstFragment);
            setOnNextButtonVisibility(View.VISIBLE);
            enter_fab.setVisibility(View.VISIBLE);
            return;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Loads only the current company's suppliers, plus all departments and subgroups; groups are
     * left out because their list depends on the chosen department.
     */
    public void initSelectors() {
        ArrayList<ISelectorEntity> mSupplierList, mDepartmentList, mSubGroupList;
        mSupplierList = new ArrayList<>();
        mDepartmentList = new ArrayList<>();
        mSubGroupList = new ArrayList<>();

        mSupplierList.addAll(mSupplierDataSource.getAllCurrentCompanySuppliers());
        mDepartmentList.addAll(mItemDepDataSource.loadAll());
        mSubGroupList.addAll(mItemSubGroupsDataSource.loadAll());

        mSupplierSelector = new NewItemCreationSelectorFragment();
        mDepartmentSelector = new NewItemCreationSelectorFragment();
        mSubgroupSelector = new NewItemCreationSelectorFragment();

        mSupplierSelector.setSelectionList(mSupplierList);
        mDepartmentSelector.setSelectionList(mDepartmentList);
        mSubgroupSelector.setSelectionList(mSubGroupList);
    }

    public void openSupplierSelector() {
        replaceFragment(mSupplierSelector);
        setOnNextButtonVisibility(View.GONE);
        enter_fab.setVisibility(View.GONE);

    }

    public void openDepartmentSelector() {
        replaceFragment(mDepartmentSelector);
        setOnNextButtonVisibility(View.GONE);
        enter_fab.setVisibility(View.GONE);

    }

    // Groups depend on the selected department, so the list is built on each opening
    public void openGroupSelector() {
        ArrayList<ISelectorEntity> mGroupList = new ArrayList<>();
        if (mNewItemCreationFirstFragment.getDepartment() != null) {
            // Groups are filtered by the department code the form currently holds; with no
            // department the user gets an alert and the form stays on screen.
            mGroupList.addAll(mItemGroupsDataSource.findByDepC(mNewItemCreationFirstFragment.getDepartment().getStrC()));
            mGroupSelector = new NewItemCreationSelectorFragment();
            mGroupSelector.setSelectionList(mGroupList);
            replaceFragment(mGroupSelector);
            setOnNextButtonVisibility(View.GONE);
            enter_fab.setVisibility(View.GONE);
        } else {
            showAlert(R.string.please_select_department);
        }

    }

    public void openSubgroupSelector() {
        replaceFragment(mSubgroupSelector);
        setOnNextButtonVisibility(View.GONE);
        enter_fab.setVisibility(View.GONE);

    }

    @Override
    public void openSelector(int selectionTag) {
        // Tags 1 to 4 match the entity types handled in onSelectorItemInteraction; any other tag
        // does nothing.
        switch (selectionTag) {
            case 1:
                openSupplierSelector();
                break;
            case 2:
                openDepartmentSelector();
                break;
            case 3:
                openGroupSelector();
                break;
            case 4:
                openSubgroupSelector();
                break;
        }
    }

    @Override
    public void onSelectorItemInteraction(ISelectorEntity iSelectorEntity) {

        // A null selection is ignored and the selector stays on screen.
        if (iSelectorEntity == null)
            return;


        // The entity type decides which form setter and cast to use; an unknown type still swaps
        // back to the form with nothing set.
        switch (iSelectorEntity.getEntityType()) {
            case 1:
                mNewItemCreationFirstFragment.setSupplier((SupplierEntity) iSelectorEntity);
                break;
            case 2:
                mNewItemCreationFirstFragment.setDepartment((ItemDepEntity) iSelectorEntity);
                break;
            case 3:
                mNewItemCreationFirstFragment.setGroup((ItemGroupsEntity) iSelectorEntity);
                break;
            case 4:
                mNewItemCreationFirstFragment.setSubGroup((ItemSubGroupsEntity) iSelectorEntity);
                break;
        }
        replaceFragment(mNewItemCreationFirstFragment);
        setOnNextButtonVisibility(View.VISIBLE);
        enter_fab.setVisibility(View.VISIBLE);

    }

    /**
     * Needs a view attached to a window, since its window token tells the input manager which
     * keyboard to close.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Transactions are not added to the back stack, so onBackPressed swaps fragments itself.
     * commitAllowingStateLoss lets a swap go through even after the state is saved, but such a
     * swap may be lost if the activity is recreated.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(
                        R.id.new_item_creation_main_frame,
                        fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Checks run in order and stop at the first failure with an alert. Barcode, code and name are
     * always required; supplier, department, group and subgroup are required only when the
     * matching Cache flag is "1". Fields are written as it goes, so a failed run leaves the
     * earlier ones updated.
     */
    public boolean collectAndValidateSubmissionData() {
        mBarcode = mNewItemCreationFirstFragment.getBarcode();
        if (mBarcode.trim().equals("")) {
            showAlert(R.string.please_select_barcode);
            return false;
        }
        mKod = mNewItemCreationFirstFragment.getKod();
        if (mKod.trim().equals("")) {
            showAlert(R.string.please_select_kod);
            return false;
        }
        mAlternativeKod = mNewItemCreationFirstFragment.getAlternativeKod();
        mName = mNewItemCreationFirstFragment.getName();
        if (mName.trim().equals("")) {
            showAlert(R.string.please_select_item_name);
            return false;
        }
        // Two supplier checks are needed. With the flag at "1" in creation mode and no supplier in
        // the form, the first branch alerts. In update mode with no form supplier, the value
        // preloaded in onCreate is kept, and the second check rejects it only if it is blank. The
        // same holds for the department below.
        if (mNewItemCreationFirstFragment.getSupplier() != null) {
            mSupplierC = mNewItemCreationFirstFragment.getSupplier().getStrC();
        } else if (Cache.getInstance().getSupplierRequired().equals("1")) {
            showAlert(R.string.please_select_supplier);
            return false;
        }
        if (mSupplierC.trim().equals("") && Cache.getInstance().getSupplierRequired().equals("1")) {
            showAlert(R.string.please_select_supplier);
            return false;
        }

        if (mNewItemCreationFirstFragment.getDepartment() != null) {
            mDepartmentC = mNewItemCreationFirstFragment.getDepartment().getStrC();
        } else if (Cache.getInstance().getDepartmentRequired().equals("1")) {
            showAlert(R.string.please_select_department);
            return false;
        }
        if (mDepartmentC.trim().equals("") && Cache.getInstance().getDepartmentRequired().equals("1")) {
            showAlert(R.string.please_select_department);
            return false;
        }
        // Blank prices are not errors; they fall back to "0".
        mSupplierPrice = mNewItemCreationFirstFragment.getSupplierPrice();
        if (mSupplierPrice.trim().equals("")) {
            mSupplierPrice = "0";
        }
        mSalePrice = mNewItemCreationFirstFragment.getSalePrice();
        if (mSalePrice.trim().equals("")) {
            mSalePrice = "0";
        }

        // Unlike supplier and department, group and subgroup have no second check for a blank
        // code.
        if (mNewItemCreationFirstFragment.getGroup() != null) {
            mGroupC = mNewItemCreationFirstFragment.getGroup().getStrC();
        } else if (Cache.getInstance().getGroupRequired().equals("1")) {
            showAlert(R.string.please_select_group);
            return false;
        }
        if (mNewItemCreationFirstFragment.getSubGroup() != null) {
            mSubGroupC = mNewItemCreationFirstFragment.getSubGroup().getStrC();
        } else if (Cache.getInstance().getSubGroupRequired().equals("1")) {
            showAlert(R.string.please_select_subgroup);
            return false;
        }


        return true;
    }

    public void submitNewItem() {
        // Submitting does nothing while a selector, not the form, is displayed.
        if (mNewItemCreationFirstFragment == null || !mNewItemCreationFirstFragment.isVisible()) {
            return;
        }
        if (collectAndValidateSubmissionData()) {
            WaitDialog waitDialog = new WaitDialog(this);
            waitDialog.show();
            // In update mode the existing item's code is sent with the request; in creation mode
            // null is sent.
            Long itemCrc = updateItem != null ? updateItem.getC() : null;
            getNetworkManager()
                    .newItemCreationSubmit(mBarcode, mKod, mAlternativeKod, mName, mDepartmentC, mGroupC, mSubGroupC, mSupplierC, mSalePrice, mSupplierPrice, itemCrc, new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            ItemEntity iTe;
                            if (updateItem != null) {
                                iTe = updateItem;
                            } else {
                                iTe = new ItemEntity();
                                // A new entity takes its code from the response's "PrtC" field, or
                                // 0 if the response lacks it.
                                iTe.setC(result.optLong("PrtC", 0L));
                            }
                            // Barcode and code must be digit strings at this point, since they are
                            // parsed as long.
                            iTe.setRBarCode(Long.valueOf(mBarcode));
                            iTe.setBarKod(Long.parseLong(mKod));
                            iTe.setAlternativeItem(mAlternativeKod);
                            iTe.setName(mName);
                            // The department is skipped both when blank and when it is the literal
                            // text "null".
                            if (!mDepartmentC.trim().equals("") && !mDepartmentC.trim().equals("null")) {
                                iTe.setDepartment(Integer.parseInt(mDepartmentC));
                            }
                            if (!mSupplierC.trim().equals("")) {
                                iTe.setSupplier(Long.parseLong(mSupplierC));
                            }
                            // The company code comes from the cached branch, not from the form.
                            iTe.setCompanyC(Long.parseLong(Cache.getInstance().getBranch().getC()));
                            // The group is taken from the form's entity and not from mGroupC, so a
                            // group that was only preloaded from updateItem stays as the entity
                            // already had it.
                            if (mNewItemCreationFirstFragment.getGroup() != null) {
                                iTe.setGroup(mNewItemCreationFirstFragment.getGroup().getC());
                            }
                            if (!mSubGroupC.trim().equals("")) {
                                iTe.setSubGroup(Integer.parseInt(mSubGroupC));
                            }
                            if (!mSalePrice.trim().equals("")) {
                                iTe.setCurrentPrice(Double.parseDouble(mSalePrice));
                            }
                            if (!mSupplierPrice.trim().equals("")) {
                                iTe.setBuyPrice(Double.parseDouble(mSupplierPrice));
                            }
                            // The value is always fixed at 1.0 for both new and updated items.
                            iTe.setProductCmtAmr(1.0d);

                            // The local copy is written only after the server has accepted the
                            // request.
                            ItemDataSource.getInstance().insertOrReplace(iTe);
                            waitDialog.dismiss();
                            if (!isCallActivityStocktaking) {

                                // After creation, a Yes/No dialog appears: both answers finish,
                                // and the "new" answer restarts this activity with the same
                                // incoming intent for another item. After an update, a
                                // single-button dialog closes the screen.
                                if (updateItem == null)
                                    YesNoDialog.showYesNoDialog(NewItemCreationActivity.this, R.string.item_creation_success, R.string.new_, R.string.exit, (dialog, answer) -> {
                                        finish();
                                        if (answer) {
                                            Intent intent = NewItemCreationActivity.this.getIntent();
                                            NewItemCreationActivity.this.finish();
                                            NewItemCreationActivity.this.startActivity(intent);
                                        }
                                    });
                                else
                                    YesNoDialog.showOneBtnDialog(NewItemCreationActivity.this, R.string.item_update_success, (dialog, answer) -> {
                                        finish();
                                    });
                            } else {
                                // Return the new barcode to the calling activity
                                NewItemCreationActivity.this.getIntent().putExtra("newBarcode", String.valueOf(mBarcode));
                                // The barcode goes onto the activity's own incoming intent, which
                                // is then returned with RESULT_OK.
                                NewItemCreationActivity.this.setResult(RESULT_OK, NewItemCreationActivity.this.getIntent());
                                NewItemCreationActivity.this.finish();
                            }
                        }

                        @Override
                        public void onError(Throwable error, String network_error) {
                            // The raw server text is toasted first, then mapped to an alert. The
                            // "Existing Kod" comparison uses the text as it arrives, while
                            // "Existing BarKod" is compared after trimming; anything else gets the
                            // generic failure message.
                            Toast.makeText(NewItemCreationActivity.this, network_error, Toast.LENGTH_LONG).show();
                            waitDialog.dismiss();
                            if (network_error.equalsIgnoreCase("Existing Kod")) {
                                showAlert(R.string.code_in_use);
                            } else if (network_error.trim().equalsIgnoreCase("Existing BarKod")) {
                                showAlert(R.string.barcode_in_use);
                            } else {
                                showAlert(R.string.request_fail);
                            }
                        }
                    });
        }
    }

    @Override
    protected INetworkManager getNetworkManager() {
        // Every request from this screen goes through the application-wide network manager.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void showAlert(int stringId) {
        // A title and message with no buttons set; all validation failures and lookup problems on
        // this screen use it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewItemCreationActivity.this);
        alertDialog.setTitle(R.string.alert);
        alertDialog.setMessage(stringId);
        alertDialog.show();
    }

}
