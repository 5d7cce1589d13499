/*
 * Runs a three-step refresh screen. A first form collects a line, a column range and an order. The
 * list of rows the network manager returns for that input is then shown with a barcode search.
 * Finally a validation form for one chosen row submits a location change. Each step is swapped
 * into a single container by replaceFragment, and onClick decides what the toolbar's cancel and
 * next buttons do by checking which fragment is visible. The list and validation fragments are
 * created only when their data arrives, so later steps rely on showRefreshListFragment and
 * onItemOkClick having set those fields first.
 */
package com.obnotec.comaxphone.ui.marlog.refresh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshActivity extends BaseActivity implements View.OnClickListener, RefreshListFragment.IRefreshInteractionListener, RefreshValidationFragment.IRefreshValidationInteractionListener {

    RefreshListFragment refreshListFragment;
    RefreshFirstFragment refreshFirstFragment;
    RefreshValidationFragment refreshValidationFragment;
    WaitDialog waitDialog;
    SearchView search_view;
    EditText searchEditText;
    /**
     * Cleared and refilled by each checkBarcode lookup; only its first entry is compared.
     */
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    private ItemDataSource mItemDataSource = new ItemDataSource();
    ItemEntity selectedItem;
    private FragmentManager mFragmentManager;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;


    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, RefreshActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        waitDialog = new WaitDialog(this);
        mFragmentManager = getSupportFragmentManager();


        // Must be found before initialToolBarSetup runs, because setupToolbar hides it.
        search_view = findViewById(R.id.search_view);


        // Finds the SearchView's inner text field through the platform resource name, so its text
        // size and input type can be set directly.
        int searchEditId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchEditId);
        float textSize=getResources().getDimension(R.dimen.search_view_tx_size);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap toggles the field between text and number input. When it switches to numbers
        // and the cache flag getMesofon_SwPrtHalufi is 1, the minus sign is also accepted, so
        // "123-4" can be typed.
        searchEditText.setOnClickListener(v -> {
            if(searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
            {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else if(searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT)
            {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(Cache.getInstance().getMesofon_SwPrtHalufi()==1){
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));

                }
            }
        });

        initialToolBarSetup();
        setItemSearcher();

        refreshFirstFragment = new RefreshFirstFragment();


        // Starts at the first step; the search bar stays hidden until the list is shown.
        replaceFragment(refreshFirstFragment);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.refresh);
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        this.toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        this.toolbarCancel = (View) findViewById(R.id.cancel);
        this.toolbarNext = (View) findViewById(R.id.actionBarNext);


        search_view.setVisibility(View.GONE);

        this.toolbarNext.setOnClickListener(this);
        this.toolbarCancel.setOnClickListener(this);

    }

    /**
     * Submitting a query filters the list fragment, and clearing the text restores the full list.
     * Both callbacks return false, so SearchView keeps its default handling.
     */
    public void setItemSearcher() {
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                refreshListFragment.searchItem(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.equals(""))
                    refreshListFragment.searchItem("");
                return false;
            }
        });
    }

    /**
     * Looks up items by barcode asynchronously. No result shows the item-not-exist alert.
     * Otherwise the first result's getC() is compared with itemCode: a mismatch shows the
     * wrong-barcode alert, and a match (for example 500 against 500) calls setCheckBarcode on the
     * validation fragment.
     */
    @Override
    public void checkBarcode(String barcode, Long itemCode) {
        mItemDataSource.getItemsBulkEQ_All(0, barcode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> result) {
                mAvailableItems.clear();
                mAvailableItems.addAll(result.getEntities());
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(RefreshActivity.this, R.string.item_not_exist);
                    selectedItem = null;
                } else {
                    if (!mAvailableItems.get(0).getC().equals(itemCode)) {
                        Utils.showAlert(RefreshActivity.this, R.string.wrong_barcode);
                    } else {
                        refreshValidationFragment.setCheckBarcode();
                    }

                }
            }
        });
    }

    /**
     * Cancel steps back: from the first step it finishes the activity, from the list it returns to
     * the first step, and from validation it returns to the list. Next needs a non-empty line on
     * the first step and then fetches the list. On the validation step it runs checkData and then
     * submits, asking first if the quantity differs from the recommendation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cancel:
                if (refreshFirstFragment != null && refreshFirstFragment.isVisible())
                    finish();
                else if (refreshListFragment != null && refreshListFragment.isVisible()) {
                    toolbarNext.setVisibility(View.VISIBLE);
                    search_view.setVisibility(View.GONE);
                    replaceFragment(refreshFirstFragment);
                } else if (refreshValidationFragment != null && refreshValidationFragment.isVisible()) {
                    returnToListFragment();
                }
                break;
            case R.id.actionBarNext:
                if (refreshFirstFragment != null && refreshFirstFragment.isVisible()) {
                    if (refreshFirstFragment.getLine().equals(""))
                        Utils.showAlert(this, R.string.enter_line, refreshFirstFragment.line_et);
                    else if (refreshFirstFragment.getLine().equals(""))
                        Utils.showAlert(this, R.string.enter_line, refreshFirstFragment.line_et);
                    else {
                        showRefreshListFragment();

                    }

                } else if (refreshValidationFragment != null && refreshValidationFragment.isVisible()) {
                    if (!refreshValidationFragment.checkData())
                        return;

                    // Exact double comparison against the row's "Cmt", which is 0 when absent. For
                    // example, Cmt 12 with 12 entered submits directly, while 11 opens the yes/no
                    // dialog; "no" refocuses the quantity field.
                    if (refreshValidationFragment.getQty() != refreshValidationFragment.getItem().optDouble("Cmt", 0)) {
                        YesNoDialog.showYesNoDialogStr(this, "כמות שונה מהמלצה למיקום", (dialog, which) -> {
                            if (!which) {
                                refreshValidationFragment.focusOnQty();
                            } else {
                                submitData();
                            }
                        });
                    } else {
                        submitData();
                    }
                }
                break;
        }
    }

    /**
     * Sends the row's Prt and its trimmed from/to line, column and height, with the quantity
     * formatted without decimals (7.6 becomes "8"). On success the row object is given SwRefresh
     * true, which the adapter reads to gray the row and hide its OK button. The screen then goes
     * back to the list and the adapter is notified.
     */
    private void submitData() {

        final JSONObject object = refreshValidationFragment.getItem();

        waitDialog.show();
        getNetworkManager().changeItemLocation(object.optString("Prt", ""), object.optString("SLineFrom", "").trim(),
                object.optString("SColumnFrom", "").trim(),
                object.optString("SHeightFrom", "").trim(),
                object.optString("SLineTo", "").trim(), object.optString("SColumnTo", "").trim(),
                object.optString("SHeightTo", "").trim(),
                String.format("%.0f", refreshValidationFragment.getQty()), "ריענון", new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            object.put("SwRefresh", true);
                        } catch (Exception ex) {
                        }
                        Toast.makeText(RefreshActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                        returnToListFragment();
                        refreshListFragment.refresh();
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable networkError, String message) {
                        // The wait dialog is dismissed on both outcomes; on error the validation
                        // screen stays so the user can try again.
                        Toast.makeText(RefreshActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * Builds a fresh validation fragment for each tapped row. Next is shown because validation
     * submits through the toolbar.
     */
    @Override
    public void onItemOkClick(JSONObject item) {

        refreshValidationFragment = new RefreshValidationFragment();
        refreshValidationFragment.setItem(item);

        toolbarNext.setVisibility(View.VISIBLE);
        search_view.setVisibility(View.GONE);

        replaceFragment(refreshValidationFragment);
    }


    /**
     * The list has only per-row OK buttons, so next is hidden and search is shown. A leftover
     * query is cleared without submitting, which still fires onQueryTextChange with "" and so
     * resets the filter.
     */
    private void returnToListFragment() {
        replaceFragment(refreshListFragment);
        toolbarNext.setVisibility(View.GONE);
        search_view.setVisibility(View.VISIBLE);
        if (!search_view.getQuery().toString().equals(""))
            search_view.setQuery("", false);
    }

    /**
     * Requests rows for the entered line, the from and till columns, and the order spinner
     * position. A null or empty answer shows a message and stays on the first step. Otherwise a
     * new list fragment is built over the array; on error only the wait dialog is closed.
     */
    private void showRefreshListFragment() {

        waitDialog.show();
        IRequestResultListener<JSONArray> callback = new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                waitDialog.dismiss();


                if (response == null || response.length() == 0) {
                    MessageDialog.showDialog(RefreshActivity.this, "אין פריטים בשורה זו לריענון");

                } else {
                    refreshListFragment = new RefreshListFragment();
                    refreshListFragment.setItems(response);
                    returnToListFragment();
                }


            }

            @Override
            public void onError(Throwable networkError, String message) {
                waitDialog.dismiss();
            }
        };

        getNetworkManager().getRefreshItem(refreshFirstFragment.getLine(), refreshFirstFragment.getFromColumn(), refreshFirstFragment.getTillColumn(), refreshFirstFragment.getOrder(), callback);
    }

    @Override
    public void hideKeyboard() {
        // Waits 70 ms, then hides the soft keyboard using the focused view's window token, or a
        // new unattached View's token when nothing has focus.
        android.os.Handler h = new android.os.Handler();
        h.postDelayed(() -> {
            // Check if no view has focus:
            final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(RefreshActivity.this);
            }
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }, 70);


    }

    /**
     * commitAllowingStateLoss lets network callbacks swap screens even after state is saved.
     * Nothing is added to the back stack, so steps are reversed by the cancel branch of onClick.
     */
    public void replaceFragment(Fragment fragment) {

        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
