/*
 * Runs the combined-order screen: the user searches for an item, picks one of the matches and
 * enters a quantity, and the item is saved through the network manager. A submitted search goes
 * through itemSearcher to findItems, whose async callback fills mAvailableItems and calls
 * onItemsFetched. Several matches show a list fragment, and a tap there comes back through
 * onItemListFragmentInteraction. One match goes straight to toSubmissionFragment, which loads item
 * details and builds the quantity fragment. The toolbar's Next button then calls
 * submitCombinedOrder. On success the screen goes back to an empty list with the search visible,
 * ready for the next item.
 */
package com.obnotec.comaxphone.ui.inventory.combined_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CombinedOrderActivity extends BaseActivity implements CombinedOrderItemListFragment.OnItemListFragmentInteractionListener, CombinedOrderSubmissionFragment.OnSubmissionFragmentInteractionListener {
    /**
     * Preset quantity taken from the item-detail response and passed to the quantity fragment;
     * reset to 0 before each detail load.
     */
    private double mQtyToOrder = 0;
    /**
     * Flag from the detail response; 0 hides the additional-number row in the quantity fragment,
     * any other value shows it.
     */
    private Integer isShowItemAdditionalNum=0;
SupplierDataSource mSupplierDataSource;
    private ItemDataSource mItemDataSource;
    /**
     * Matches of the latest search; written by the findItems callback and read by onItemsFetched.
     */
    private List<ItemEntity> mAvailableItems = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private CombinedOrderItemListFragment mCombinedOrderItemListFragment;
    private CombinedOrderSubmissionFragment mCombinedOrderSubmissionFragment;
    /**
     * Item whose quantity is being entered, set either by a single-match search or by a list tap;
     * submitCombinedOrder writes the quantity into it before saving.
     */
    private ItemEntity mSelectedItem;

    private SearchView search_view;
    private EditText searchEditText;

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Explicit intent with no extras, since the screen needs no input to start.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, CombinedOrderActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: the quantity screen would come back without the item
        // and listener setItem gave it. The screen starts over at the search.
        super.onCreate(null);

        setContentView(R.layout.activity_combined_order);
        mSupplierDataSource = SupplierDataSource.getInstance();
        mItemDataSource = ItemDataSource.getInstance();
        mFragmentManager = getSupportFragmentManager();

        initialToolBarSetup();

        search_view = findViewById(R.id.search_view);
        setItemSearcher();

        // The SearchView's inner text field has a platform id rather than an app resource id, so
        // it is resolved by name at runtime to change its keyboard type.
        int searchEditId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(searchEditId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);


// The field starts as text, so the first tap switches to the numeric keyboard; an input type other
// than these two is left unchanged.
searchEditText.setOnClickListener(e -> {
    // Toggle between text and numeric keyboard on each tap
    if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);                }

});
    }


    private void setupToolbar() {
        setSupportActionBar( findViewById( R.id.includeToolbar ) );

        getSupportActionBar().setDisplayShowHomeEnabled( false );


        toolbarTitle = findViewById( R.id.action_bar_textView_title );
        toolbarCancel = findViewById( R.id.cancel );
        toolbarNext = findViewById( R.id.actionBarNext );
    }

    /**
     * Next stays hidden until the quantity screen is shown, because its listener reads from
     * mCombinedOrderSubmissionFragment, which is only assigned there.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle( R.string.combined_order );

        setOnNextButtonVisibility( View.INVISIBLE );
        setOnNextListener( (v) -> {
            submitCombinedOrder(mCombinedOrderSubmissionFragment.getQtyToOrder());
        } );

        // Replacements are never added to the back stack, so Cancel, like system Back, leaves the
        // activity rather than returning to the list.
        setOnCancelListener( (v) -> {

            onBackPressed();
        } );
    }

    public void setToolbarTitle( int titleResId ) {
        toolbarTitle.setText( titleResId );
    }
    public void setToolbarTitle( String title ) {

        toolbarTitle.setText( title );
    }

    public void setOnCancelListener( View.OnClickListener listener ) {
        toolbarCancel.setOnClickListener( listener );
    }

    public void setOnNextListener( View.OnClickListener listener ) {
        toolbarNext.setOnClickListener( listener );
    }

    public void setOnNextButtonVisibility( int visibility ) {
        toolbarNext.setVisibility( visibility );
    }

    public void setOnCancelButtonVisibility( int visibility ) {
        toolbarCancel.setVisibility( visibility );
    }
    /**
     * Called only with a non-empty list: with 3 matches the list fragment is shown, with exactly 1
     * the list is skipped and details load for that item.
     */
    public void onItemsFetched() {
               if (mAvailableItems.size() > 1) {
                   mCombinedOrderItemListFragment = new CombinedOrderItemListFragment();

            mCombinedOrderItemListFragment.setValues(mAvailableItems);
            replaceFragment(mCombinedOrderItemListFragment);
               }
               else {
                   mSelectedItem = mAvailableItems.get(0);
                   toSubmissionFragment();
               }
    }
    /**
     * Clearing the query with submit=false empties the field for the next entry without firing
     * another search.
     */
    public void itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());

        findItems(query);

        search_view.setQuery("", false);
    }
    public void setItemSearcher() {

        search_view.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                itemSearcher(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * The list is cleared here and again in the callback, so it holds only this query's results;
     * the 0 passed first is forwarded to the data source unchanged.
     */
    public void findItems(String itemName) {
        mAvailableItems.clear();
        mItemDataSource.getItemsBulkEQ_All(0, itemName, new ItemAsyncListener() {
            @Override
            public void onSuccess(final Bulk<ItemEntity> itemEntityBulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(itemEntityBulk.getEntities());

                // No matches shows the not-found alert and leaves the current fragment on screen.
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                            Utils.showAlert(CombinedOrderActivity.this, R.string.item_not_exist);
                }
                else {
                    onItemsFetched();

                }

            }
        });
    }
    /**
     * Fragments are swapped in main_frame without a back stack entry; commitAllowingStateLoss lets
     * this run from network callbacks even after the activity state has been saved, though such a
     * change can be lost.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }
    /**
     * Loads details for mSelectedItem before quantity entry. Table[0].CmtUp gives the preset
     * quantity (0 when absent), and Params.SwPrt_Nosaf2 decides whether the additional-number row
     * shows. Both start at 0 for each item; if parsing throws, the fields not yet read stay 0.
     */
    public void toSubmissionFragment() {
        // The wait dialog stays up during the request and is dismissed in both callbacks.
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        getNetworkManager().loadItemDetailForCombinedOrder(mSelectedItem, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                waitDialog.dismiss();
                JSONArray jsonArray = result.optJSONArray("Table");
                mQtyToOrder = 0;
                isShowItemAdditionalNum = 0;
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    mQtyToOrder = jsonObject.optDouble("CmtUp", 0);
                    JSONObject params = result.optJSONObject("Params");
                    isShowItemAdditionalNum = params.optInt("SwPrt_Nosaf2",0);

                }catch (Exception ex){

                }
                // A new fragment is built for each item; passing this activity as listener lets
                // the fragment's Done key reach the Next action. The fragment hides Next again
                // when its view is created and shows it once the quantity field has text, so a
                // preset quantity above 0 makes Next appear at once.
                mCombinedOrderSubmissionFragment = new CombinedOrderSubmissionFragment();
                mCombinedOrderSubmissionFragment.setItem(mSelectedItem, mQtyToOrder,isShowItemAdditionalNum, CombinedOrderActivity.this);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                replaceFragment(mCombinedOrderSubmissionFragment);
            }

            @Override
            public void onError(Throwable error, String msg) {
                waitDialog.dismiss();
                Utils.showAlert(CombinedOrderActivity.this, R.string.request_fail);
            }
        });
    }
    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * The quantity comes from the fragment's field, with blank read as 0; for example, entering
     * 12.5 sends mSelectedItem with ProductCmt 12.5.
     */
    public void submitCombinedOrder(double qtyToOrder) {
        hideKeyboard(this, findViewById(R.id.main_frame));

        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        mSelectedItem.setProductCmt(qtyToOrder);
        getNetworkManager().saveCombinedOrder(mSelectedItem, new IRequestResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                waitDialog.dismiss();
                Snackbar.make(findViewById(R.id.main_frame), R.string.data_saved, Snackbar.LENGTH_LONG).show();
                // The new list fragment gets no values, so the screen returns to an empty list
                // with search shown, Next hidden and the title reset.
                mCombinedOrderItemListFragment = new CombinedOrderItemListFragment();
                replaceFragment(mCombinedOrderItemListFragment);
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.INVISIBLE);

                setToolbarTitle( R.string.combined_order );
            }

            @Override
            public void onError(Throwable error, String msg) {
                waitDialog.dismiss();
                Utils.showAlert(CombinedOrderActivity.this, R.string.request_fail);
            }
        });
    }

    @Override
    public void onItemListFragmentInteraction(ItemEntity item) {
        mSelectedItem = item;
        toSubmissionFragment();
    }

    @Override
    public void performClick() {
        toolbarNext.performClick();
    }
}
