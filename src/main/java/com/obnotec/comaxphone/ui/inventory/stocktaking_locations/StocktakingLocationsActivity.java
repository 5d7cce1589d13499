/*
 * Runs a two-stage stocktaking screen for storage locations. First it loads the locations to count
 * into a LocationListFragment, and the user picks one by tapping it (confirmed in
 * LocationReviewDialog) or by scanning its barcode. Then it loads that location's ItemBalance rows
 * into a StocktakinglocationsItemsFragment. In that stage each scanned barcode is resolved through
 * ItemDataSource: it flags the matching row, or after a yes/no prompt it appends a new row
 * carrying its store balance. The toolbar's next button sends the added items, plus either the
 * unscanned existing items or an empty string, to addRemoveItemsFromLocation. The toolbar's search
 * field is shared by both stages, and itemList is the same list object the item fragment's adapter
 * shows.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_locations;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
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
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.LocationReviewDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ThreeOptDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.location_list.LocationListFragment;
import com.obnotec.comaxphone.ui.stock_balance.StockBalance;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StocktakingLocationsActivity extends BaseActivity implements LocationListFragment.ILocationListAdapterListener {
    /**
     * The EditText inside search_view, found in setupToolbar by the platform id; used to take
     * focus and to limit what can be typed.
     */
    protected EditText searchEditText;
    private FragmentManager mFragmentManager;
    private LocationListFragment mLocationListFragment;
    /**
     * Recreated lazily in findItem if it is ever null.
     */
    ItemDataSource itemSource = new ItemDataSource();
    WaitDialog waitDialog;
    /**
     * Full list from the last server load; filtering by a scanned location works on it, and an
     * empty query shows it again.
     */
    List<ItemLocation> locationList = new ArrayList<>();
    /**
     * Handed by reference to the item fragment, so status changes and appended rows show once the
     * fragment refreshes.
     */
    List<ItemBalance> itemList = new ArrayList<>();
    /**
     * Must be set before showItemsForLocation; its getLocationC keys both the item load and the
     * update request, and its line, column and level form the toolbar title.
     */
    ItemLocation selectedLocation;
    private StocktakinglocationsItemsFragment mItemFragment;

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;

    protected SearchView search_view;



    public static Intent getIntent(Context context) {
        return new Intent(context, StocktakingLocationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupToolbar must run before showLocationsForStocktaking, which uses search_view and
        // toolbarTitle at once. waitDialog must exist before it too, because it is shown straight
        // away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_certificate_new);
        mFragmentManager = getSupportFragmentManager();

        initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        showLocationsForStocktaking();

    }

    /**
     * Installs the location-stage query listener and replaces any item-stage listener.
     */
    public void setLocationSearcher(){
        search_view.setQueryHint("חיפוש מיקום");
        // מציג את החיפוש
        search_view.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);

        // מגדר את אירוע החיפוש
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                                               @Override
                                               public boolean onQueryTextSubmit(String query) {
                                                   // The query is cleared before any filtering. The
                                                   // clearing fires onQueryTextChange with empty text,
                                                   // which restores the full list, and the narrowing
                                                   // done below must come after that reset.
                                                   search_view.setQuery("", false);
                                                   hideKeyboard();

                                                   // Returns line, column and level in that order, or
                                                   // null when the scanned text is not a valid location
                                                   // code; each part is matched by exact string
                                                   // equality.
                                                   String[] lineColumn = EntitiesSearchTools.setBarcodeLocation(query);
                                                   if(lineColumn != null){
                                                       String line = lineColumn[0];
                                                       String column = lineColumn[1];
                                                       String level = lineColumn[2];

                                                       List<ItemLocation> temp = locationList.stream().filter(location -> location.getLine().equals(line)
                                                               && location.getColumn().equals(column)
                                                               && location.getLevel().equals(level)).collect(Collectors.toList());;
                                                        // No match shows a message; one match opens that
                                                        // location's items directly without the review
                                                        // dialog; several matches narrow the list to them.
                                                        if(temp.size() == 0){
                                                            MessageDialog.showDialog(StocktakingLocationsActivity.this,"מיקום לא קיים ברשימה", new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    search_view.setQuery("", false);
                                                                }
                                                            });
                                                        }
                                                        else if(temp.size() == 1){
                                                            selectedLocation = temp.get(0);
                                                            showItemsForLocation();
                                                        }
                                                        else {
                                                            mLocationListFragment.setLocationEntities(temp,true);
                                                            mLocationListFragment.refresh();
                                                        }

                                                   }
                                                   else {
                                                       MessageDialog.showDialog(StocktakingLocationsActivity.this,"מיקום לא תקין", new DialogInterface.OnDismissListener() {
                                                           @Override
                                                           public void onDismiss(DialogInterface dialog) {
                                                               search_view.setQuery("", false);
                                                           }
                                                       });
                                                   }
                                                   return false;
                                               }

                                               @Override
                                               public boolean onQueryTextChange(String newText) {
                                                   // Only an empty query has an effect here; typing
                                                   // does not filter.
                                                   if(newText.equals("")){
                                                       mLocationListFragment.setLocationEntities(locationList,true);
                                                       mLocationListFragment.refresh();
                                                   }
                                                   return false;
                                               }


                                           }
        );
    }

    /**
     * Entered from onCreate and from onBackPressed in the item stage. It restores the location
     * listener, hides next and reloads the list from the server each time.
     */
    private void showLocationsForStocktaking() {

        search_view.setVisibility(View.VISIBLE);
        setLocationSearcher();
        setOnNextButtonVisibility(View.GONE);
        setToolbarTitle(R.string.location_stocktaking);
        waitDialog.show();
        getNetworkManager().getLocationForStocktakingList(new IRequestResultListener<List<ItemLocation>>() {
            @Override
            public void onSuccess(List<ItemLocation> value) {
                // An empty result shows a message that finishes the activity when dismissed; the
                // code below still runs, so an empty fragment sits behind the dialog.
                if(value.size() == 0)
                {
                    MessageDialog.showDialog(StocktakingLocationsActivity.this,"אין מיקומים לספירה", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }

                waitDialog.dismiss();
                mLocationListFragment = new LocationListFragment();
                // locationList is cleared and refilled rather than replaced, so the list object
                // the search listener reads stays the same.
                locationList.clear();
                locationList.addAll(value);
                mLocationListFragment.setLocationEntities(locationList,true);
                replaceFragment(mLocationListFragment);
                hideKeyboard();
            }

            @Override
            public void onError(Throwable error, String description) {
                waitDialog.dismiss();
                MessageDialog.showDialog(StocktakingLocationsActivity.this,description);
            }
        });
    }

    @Override
    public void onLocationSelected(ItemLocation location) {
        // selectedLocation is set at once, but items load only after OK is pressed in the review
        // dialog.
        selectedLocation = location;
        LocationReviewDialog locationReviewDialog = new LocationReviewDialog(this,location);
        locationReviewDialog.setOnOKClickListener(view -> {
            locationReviewDialog.dismiss();
            selectedLocation = location;
            showItemsForLocation();

        });
        locationReviewDialog.show();

    }

    private void showItemsForLocation(){
        waitDialog.show();
        // On success itemList is replaced by the new list, and showItemListForLocation builds a
        // new fragment around it.
        getNetworkManager().getItemsForLocation(selectedLocation.getLocationC(), new IRequestResultListener<List<ItemBalance>>() {
            @Override
            public void onSuccess(List<ItemBalance> value) {
                waitDialog.dismiss();
                itemList = value;
                showItemListForLocation();
            }

            @Override
            public void onError(Throwable error, String description) {
                waitDialog.dismiss();
                MessageDialog.showDialog(StocktakingLocationsActivity.this,R.string.server_error);
            }
        });
    }

    /**
     * Clears the query and swaps in the item-stage listener; only submit acts, and typing does
     * nothing.
     */
    public void setItemSearcher(){
        search_view.setQueryHint(getResources().getString(R.string.item_search));
        // מציג את החיפוש
        search_view.setVisibility(View.VISIBLE);
        search_view.setQuery("", false);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);

        // מגדר את אירוע החיפוש
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        }
        );
    }

    /**
     * Returns true so the submit counts as handled.
     */
    public boolean itemSearcher(String item) {
        hideKeyboard();
        findItem(item);
        search_view.setQuery("", false);
        return true;
    }

    public void findItem(String barcode) {
        if (itemSource == null)
            itemSource = new ItemDataSource();
        List<ItemEntity> foundList = new ArrayList<>();
        // The lookup is asynchronous; only the first matching entity is used, and no match shows a
        // not-found message.
        itemSource.getItemsBulkEQ_All(0, barcode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> entity) {
                foundList.clear();
                foundList.addAll(entity.getEntities());
                if ((foundList.isEmpty()) || foundList.size() <= 0) {
                    MessageDialog.showDialog(StocktakingLocationsActivity.this, R.string.item_not_found);
                } else
                    itemScanned(foundList.get(0));
            }
        });




    }
    /**
     * Searches itemList by item code while pos tracks the row index for scrolling. Rows with
     * status NONE or SCANNED become SCANNED, and NEW rows stay NEW so they are still sent as
     * additions. Example: for rows [A NONE, B NEW], scanning B leaves it NEW and scrolls to 0+1=1,
     * and scanning A marks it SCANNED and scrolls to 0.
     */
    private void itemScanned(ItemEntity item)
    {
        int pos = 0;
        for(ItemBalance pitem : itemList)
        {
            if(pitem.getItemC().equals(item.getC()))
            {
                if(pitem.getStatus() != StocktakinglocationsItemsFragment.STATUS_NEW)
                    pitem.setStatus(StocktakinglocationsItemsFragment.STATUS_SCANNED);
                mItemFragment.scrollToPosition(pos);
                return;
            }
            pos++;
        }
        //פריט לא קיים

        YesNoDialog.showYesNoDialogStr(this, "פריט לא קיים במיקום. האם לשייך למיקום?", (dialog, yesClicked) -> {
                if(yesClicked)
                {
                    ItemBalance itemBalance  = new ItemBalance();
                    itemBalance.setItemC(item.getC());
                    itemBalance.setItemName(item.getName());
                    itemBalance.setItemBarcode(item.getItemBarcode());
                    itemBalance.setStatus(StocktakinglocationsItemsFragment.STATUS_NEW);
                    waitDialog.show();
                    getNetworkManager().getItemBalanceByStore(item.getC(), UniRequest.store.getBranchC(),new IRequestResultListener<List<StockBalance>>() {
                        @Override
                        public void onSuccess(List<StockBalance> value) {
                            waitDialog.dismiss();
                            // Only the first StockBalance is used; with none, the row is still
                            // appended and keeps its default balance.
                            if(value != null && value.size() > 0) {
                                itemBalance.setBalance(value.get(0).getStoreBalance());
                            }
                            itemList.add(itemBalance);
                            // Appends then scrolls to the last index; scrollToPosition also
                            // refreshes the adapter, so the new row appears.
                            mItemFragment.scrollToPosition(itemList.size() - 1);
                            hideKeyboard();

                        }

                        @Override
                        public void onError(Throwable error, String description) {
                            // On error the row is not appended.
                            waitDialog.dismiss();
                            MessageDialog.showDialog(StocktakingLocationsActivity.this,"תקלה בקבלת יתרת מלאי");
                        }
                    });
                }
        });
    }

    private void showItemListForLocation()
    {
        // Switches the screen to the item stage: next button and its handler, item search, a title
        // with "line / column / level" on a second line, and a new fragment over itemList.
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> {
            String notScannedItems = "";
            // Collects barcodes of rows never scanned (NONE) that have no other location, one per
            // line. Example: A NONE without other locations, B NONE with other locations and C
            // SCANNED give just "\nA ".
            for(ItemBalance item : itemList)
            {
                if(item.getStatus()== StocktakinglocationsItemsFragment.STATUS_NONE && !item.isMoreLocationsForItem())
                {
                    notScannedItems += "\n" + item.getItemBarcode() + " ";
                }
            }
            if(!notScannedItems.isEmpty())
            {
                ThreeOptDialog.showThreeOptDialog(this,"פריטים אלו לא נסרקו ואין להם שיוך לאיתור נוסף.\n" +
                        "האם ברצונך לבטל את השיוך למיקום?\n" + notScannedItems,
                        R.string.reset_location_item,R.string.not_reset_location_item,R.string.cancel,0.4,(dialog, option) -> {
                            // Option 3 sends nothing; option 1 passes true and any other option
                            // passes false.
                            if(option != 3){
                                addRemoveItemFromLocation(option == 1);
                            }
                        });
                return;
            }
            // When every row was scanned, is new or has another location, the update is sent with
            // true without asking.
            addRemoveItemFromLocation(true);
        });

        setItemSearcher();

        toolbarTitle.setText(getString(R.string.update_item_For_location
                )+"\n" + selectedLocation.getLine() +
                " / " + selectedLocation.getColumn() +
                " / " + selectedLocation.getLevel());
        mItemFragment = new StocktakinglocationsItemsFragment();
        mItemFragment.setItemEntities(itemList);
        replaceFragment(mItemFragment);
        hideKeyboard();


    }

    /**
     * Builds comma-joined item codes: NONE rows go to itemsToAddirm, NEW rows to itemToAdd, and
     * SCANNED rows to neither. Example: codes 10 and 11 NONE, 12 NEW and 13 SCANNED give "10,11"
     * and "12". With addExistingItems false the second argument is itemsToDelete, which no branch
     * fills, so it is sent empty.
     */
    private void addRemoveItemFromLocation(boolean addExistingItems)
    {
        waitDialog.show();
        String itemsToDelete = "";
        String itemToAdd = "";
        String itemsToAddirm = "";

        for(ItemBalance item : itemList)
        {
            switch (item.getStatus())
            {
                case StocktakinglocationsItemsFragment.STATUS_NONE:
                    if(itemsToAddirm.isEmpty())
                        itemsToAddirm += item.getItemC();
                    else
                        itemsToAddirm += "," + item.getItemC();
                    break;
                case StocktakinglocationsItemsFragment.STATUS_NEW:
                    if(itemToAdd.isEmpty())
                        itemToAdd += item.getItemC();
                    else
                        itemToAdd += "," + item.getItemC();
                    break;
            }
        }
        getNetworkManager().addRemoveItemsFromLocation(selectedLocation.getLocationC(), addExistingItems?itemsToAddirm:itemsToDelete, itemToAdd,new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                waitDialog.dismiss();
                MessageDialog.showDialog(StocktakingLocationsActivity.this, R.string.update_success, dialog -> {
                    // After the success message is dismissed, the activity finishes and starts
                    // again with its own Intent from Activity.getIntent(), not the static
                    // overload, giving a fresh location list.
                    finish();
                    startActivity(getIntent());
                });
            }

            @Override
            public void onError(Throwable error, String description) {
                waitDialog.dismiss();
                MessageDialog.showDialog(StocktakingLocationsActivity.this,R.string.server_error);
            }
        });
    }

    /**
     * Binds the toolbar views that the rest of the class uses, so it must run before any of them
     * is touched.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = (View) findViewById(R.id.cancel);
        toolbarNext = (View) findViewById(R.id.actionBarNext);
        //הגדרת השורת יכולה להוות לשדה סריקת מקשים
        search_view = (SearchView) findViewById(R.id.search_view);
        // The SearchView's inner text field has no public accessor, so it is found by resolving
        // the platform id name at runtime.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // When this cache flag equals 1, the key listener allows digits and a hyphen; otherwise
        // the number input type applies.
        if (Cache.getInstance().getMesofon_SwPrtHalufi()==1) {
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        }
    }


    public void initialToolBarSetup(){
        setupToolbar();
        setToolbarTitle(R.string.location_stocktaking);
        setOnNextButtonVisibility(View.GONE);
        setOnCancelListener(view -> onBackPressed());

    }

    public void setToolbarTitle(int res) {
        toolbarTitle.setText(res);
    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE.
     */
    @Override
    public void setOnNextButtonVisibility(int options) {
        toolbarNext.setVisibility(options);
    }

    public void setOnNextListener(View.OnClickListener clickListener) {
        toolbarNext.setOnClickListener(clickListener);
    }

    public void setOnCancelListener(View.OnClickListener cancelListener) {
        toolbarCancel.setOnClickListener(cancelListener);
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets network callbacks swap fragments even after the activity's
        // state was saved, at the cost of losing that change if the state is restored.
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back in the item stage returns to the location stage and reloads from the server. Once
        // its fragment has been replaced, mItemFragment is no longer visible, so the next back
        // finishes.
        if (mItemFragment != null && mItemFragment.isVisible()) {
            showLocationsForStocktaking();
        } else
            finish();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }




    @Override
    public void hideKeyboard() {
        // Hiding is posted 50 ms later on a Handler and uses the window token of whichever view
        // has focus at that moment.
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 50L);
    }

}
