/*
 * Runs a two-step transfer of an item's stock from one shelf location (line, column, level) to
 * another. On start it looks up the current warehouse branch's store record and shows the first
 * step only when its place flag is "1"; otherwise a dialog that cannot be cancelled closes the
 * screen. The first fragment collects the source location and a barcode; the barcode is looked up
 * locally, then the server is asked about the item at that location, and its answer fills a new
 * second fragment. The second fragment collects the destination and quantity, which are checked
 * against the returned balance before the transfer request is sent. The toolbar next button and
 * the floating button both act on whichever step is visible.
 */
package com.obnotec.comaxphone.ui.inventory.item_location_transfer;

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

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemLocationTransferActivity extends BaseActivity  {

    /**
     * Lengths of the line, column and height parts of a location code, read from the cache in
     * onCreate; the total is their sum, e.g. 2 + 3 + 1 = 6. Being static, they are shared by all
     * instances and overwritten by each onCreate.
     */
    protected static int Mesofon_MikumSLine_Len, Mesofon_MikumSColumn_Len, Mesofon_MikumSHeight_Len, Mesofon_Mikum_Total_Barcode_Len;
    private FragmentManager mFragmentManager;

    /**
     * Form values copied from the fragments. The source fields survive into step two so the submit
     * request can send both locations; mTotCmt is the balance string the transfer quantity is
     * compared against. Empty defaults let the blank checks call trim without a null check.
     */
    private String mFromLine = "", mFromColumn = "", mFromLevel = "", mItemBarcode = "", mCmtAmr = "", mTotCmt = "",
            mToLine = "", mToColumn = "", mToLevel = "", mTransferQuantity = "";

    /**
     * Item found in step one; submit reads its item code, so it must be set before step two can
     * send.
     */
    private ItemEntity mItemEntity;
    private ItemDataSource mItemDataSource;
    /**
     * Results of the last barcode lookup; only the first entry is used.
     */
    private List<ItemEntity> mAvailableItems = new ArrayList<ItemEntity>();

    /**
     * Which of these is visible decides what next, the floating button and back do. The second
     * fragment is created anew on every successful location check.
     */
    private ItemLocationFirstFragment mItemLocationFirstFragment;
    private ItemLocationSecondFragment mItemLocationSecondFragment;

    private FloatingActionButton enter_fab;

    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;

    public static Intent getIntent(Context context) {
        return new Intent(context, ItemLocationTransferActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_location_transfer);

        ICache mICache = Cache.getInstance();
        Mesofon_MikumSLine_Len = mICache.getMesofon_MikumSLine_Len();
        Mesofon_MikumSColumn_Len = mICache.getMesofon_MikumSColumn_Len();
        Mesofon_MikumSHeight_Len = mICache.getMesofon_MikumSHeight_Len();
        Mesofon_Mikum_Total_Barcode_Len = Mesofon_MikumSLine_Len + Mesofon_MikumSColumn_Len + Mesofon_MikumSHeight_Len;

        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = ItemDataSource.getInstance();
        mItemEntity = null;

        // Must run after setContentView, since it looks up the toolbar views, and before anything
        // calls setToolbarTitle or the listener setters.
        initialToolBarSetup();

        String storeID = Cache.getInstance().getWarehouse().getBranchC();
        StoreDataSource storeDataSource = StoreDataSource.getInstance();
        String place = "0";
        // Any failure, including an empty result where get(0) throws, leaves place at "0", so the
        // screen is refused rather than shown.
        try {
            place = storeDataSource.findByC(storeID).get(0).getPlace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Location transfer is only allowed when the store's place flag is "1"
        if (!place.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setCancelable(false);
            builder.setMessage(R.string.location_transfer_not_allowed);
            // With the dialog not cancelable, OK is the only way out, and it closes the activity.
            builder.setPositiveButton(R.string.o_k, (dialog, which) -> {
                finish();
            });
            builder.show();
        } else {
            mItemLocationFirstFragment = new ItemLocationFirstFragment();
            replaceFragment(mItemLocationFirstFragment);

            enter_fab = (FloatingActionButton) findViewById(R.id.enter_fab);
            // Same routing as the toolbar next button.
            enter_fab.setOnClickListener(v -> {
                if (mItemLocationFirstFragment != null && mItemLocationFirstFragment.isVisible())
                    checkItemLocation();
                else if (mItemLocationSecondFragment != null && mItemLocationSecondFragment.isVisible())
                    changeItemLocationsSubmit();
            });
            enter_fab.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * If neither fragment is visible, for example when the screen was refused and no fragment
     * exists, the next button does nothing.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.item_location_transfer);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(v -> {
            if (mItemLocationFirstFragment != null && mItemLocationFirstFragment.isVisible())
                checkItemLocation();
            else if (mItemLocationSecondFragment != null && mItemLocationSecondFragment.isVisible())
                changeItemLocationsSubmit();
        });
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener OnClickListener) {
        toolbarCancel.setOnClickListener(OnClickListener);
    }

    public void setOnNextListener(View.OnClickListener OnClickListener) {
        toolbarNext.setOnClickListener(OnClickListener);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Transactions are not added to the back stack, so back is handled here: step one closes the
     * activity, step two swaps the existing first fragment instance back in.
     */
    @Override
    public void onBackPressed() {
        if (mItemLocationFirstFragment != null && mItemLocationFirstFragment.isVisible())
            finish();
        else if (mItemLocationSecondFragment != null && mItemLocationSecondFragment.isVisible())
            replaceFragment(mItemLocationFirstFragment);
        else
            super.onBackPressed();
    }

    /**
     * The view must be attached to a window for its token to be useful to the input manager.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * commitAllowingStateLoss lets this run from network callbacks that may arrive after the state
     * is saved, at the cost that such a change can be lost if the activity is restored.
     */
    public void replaceFragment(Fragment f) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.item_location_transfer_main_frame, f)
                .commitAllowingStateLoss();
    }

    public void checkItemLocation() {
        mFromLine = mItemLocationFirstFragment.getLine();
        mFromColumn = mItemLocationFirstFragment.getColumn();
        mFromLevel = mItemLocationFirstFragment.getLevel();
        mItemBarcode = mItemLocationFirstFragment.getItemBarcode();

        // All four fields must be non-blank after trimming; a level of " " counts as empty and
        // shows the alert instead of searching.
        if (!mFromLine.trim().equals("") && !mFromColumn.trim().equals("") && !mFromLevel.trim().equals("") && !mItemBarcode.trim().equals(""))
            findItem(mItemBarcode);
        else
            showAlert(R.string.all_field_completed);
    }

    public void changeItemLocationsSubmit() {
        mToLine = mItemLocationSecondFragment.getToLine();
        mToColumn = mItemLocationSecondFragment.getToColumn();
        mToLevel = mItemLocationSecondFragment.getToLevel();
        mTransferQuantity = mItemLocationSecondFragment.getToQuantity();

        // Blank destination or quantity stops here before any number parsing.
        if (mToLine.trim().equals("") || mToColumn.trim().equals("") || mToLevel.trim().equals("") || mTransferQuantity.trim().equals("")) {
            showAlert(R.string.all_field_completed);
            return;
        }
        try {
            // Only a strictly larger quantity is rejected: "5" against a balance "3" fails, "3"
            // against "3" passes. A non-numeric quantity or an empty balance (server sent no
            // TotCmt) makes parseDouble throw, and its message is shown instead.
            if (Double.parseDouble(mTransferQuantity) > Double.parseDouble(mTotCmt)) {
                showAlert(R.string.qty_bigger_then_balance);
                return;
            }
        } catch (Exception e) {
            showAlert(e.getMessage());
            mItemLocationSecondFragment.setOnFocus();
            return;
        }

        // The wait dialog is dismissed on success, handed to the error dialog on failure, and
        // dismissed in the catch if the call throws before returning.
        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        try {
            getNetworkManager().changeItemLocation(mItemEntity.getItemC(), mFromLine, mFromColumn, mFromLevel, mToLine,
                    mToColumn, mToLevel, mTransferQuantity, "", new IRequestResultListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    waitDialog.dismiss();
                    Utils.finishOrRestart(R.string.item_location_transfer_success, ItemLocationTransferActivity.this);
                }

                @Override
                public void onError(Throwable t, String description) {
                    // The wait dialog is passed to the error dialog helper rather than dismissed
                    // here; focus goes back to the second step for another try.
                    MessageDialog.showErrDialog(ItemLocationTransferActivity.this, description, waitDialog);
                    mItemLocationSecondFragment.setOnFocus();
                }
            });
        } catch (Exception e) {
            waitDialog.dismiss();
            showAlert(e.getMessage());
            mItemLocationSecondFragment.setOnFocus();
        }
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * The list is cleared before the asynchronous lookup and again inside the callback, so it
     * holds only this lookup's results. Only success is handled by this listener.
     */
    public void findItem(String item_barcode) {

        mAvailableItems.clear();
        mItemDataSource.getItemsBulkEQ_All(0, item_barcode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> items) {
                mAvailableItems.clear();
                mAvailableItems.addAll(items.getEntities());

                // When several items match the barcode, the first one returned is taken.
                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                    onItemSelected(mAvailableItems.get(0));
                } else {
                    Utils.showAlert(ItemLocationTransferActivity.this, R.string.item_not_exist);
                }
            }
        });
    }

    /**
     * Asks the server about the chosen item at the source location. On success, CmtAmr and TotCmt
     * default to "" when missing and are passed to a fresh second fragment; on error, focus
     * returns to the first step.
     */
    public void onItemSelected(ItemEntity item) {
        mItemEntity = item;

        if (mItemEntity == null) {
            showAlert(R.string.item_not_exist);
            mItemEntity = null;
        } else {
            WaitDialog waitDialog = new WaitDialog(this);
            waitDialog.show();
            getNetworkManager().checkItemLocation(mItemEntity.getItemC(), mFromLine, mFromColumn, mFromLevel, new IRequestResultListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    mCmtAmr = response.optString("CmtAmr", "");
                    mTotCmt = response.optString("TotCmt", "");
                    waitDialog.dismiss();

                    mItemLocationSecondFragment = new ItemLocationSecondFragment();
                    // The source shown in step two joins the parts with slashes, e.g. line "A",
                    // column "4", level "2" gives "A/4/2".
                    mItemLocationSecondFragment.setFromLocationString(mFromLine + "/" + mFromColumn + "/" + mFromLevel);
                    mItemLocationSecondFragment.setItem(mItemEntity);
                    mItemLocationSecondFragment.setCmtAmr(mCmtAmr);
                    mItemLocationSecondFragment.setTotCmt(mTotCmt);
                    replaceFragment(mItemLocationSecondFragment);
                }

                @Override
                public void onError(Throwable t, String description) {
                    waitDialog.dismiss();
                    showAlert(description);
                    mItemLocationFirstFragment.setOnFocus();
                }
            });
        }
    }

    /**
     * Both alert overloads add no buttons, so the dialog is closed by the default cancel
     * behaviour.
     */
    public void showAlert(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(messageId);
        builder.show();
    }

    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(message);
        builder.show();
    }
}
