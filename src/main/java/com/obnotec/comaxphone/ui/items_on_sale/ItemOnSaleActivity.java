/*
 * Drives a step-by-step lookup of items on sale. The first fragment reports a sort code to
 * selectSort. For codes 1 to 4 it loads suppliers, departments, groups or sub-groups from the
 * local database into mFullList for selection; code 5 turns the search view into a local barcode
 * lookup. Both paths end in getItems, which joins the chosen entries' getStrC values, asks the
 * network manager for matching ItemOnSaleModel rows and shows them in mItemSelectionFragment. The
 * Next action, search listener and menu button are rebound at each step, and onBackPressed walks
 * the steps back using the shared sort field.
 */
package com.obnotec.comaxphone.ui.items_on_sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.datasource.ItemGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.ItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ISelectedEntity;
import com.obnotec.comaxphone.database.entities.ItemDepEntityDao;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntityDao;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntityDao;
import com.obnotec.comaxphone.database.entities.SupplierEntityDao;
import com.obnotec.comaxphone.objects.ItemOnSaleModel;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three fragment callbacks so each fragment can hand control back here: selectSort
 * from the first screen, the sorted-by list's listener and onItemSelected from the results list.
 */
public class ItemOnSaleActivity extends BaseActivity implements
        ItemOnSaleFirstFragment.IFirstFragmentInteraction,
        ItemsOnSalseSortedByFragment.OnSupListFragmentInteractionListener,
        ItemOnSaleItemsFragment.OnItemSelectionListInteractionListener {

    private FragmentManager mFragmentManager;

    private ItemOnSaleFirstFragment itemOnSaleFirstFragment;
    private ItemsOnSalseSortedByFragment itemsOnSalseSortedByFragment;
    private ItemOnSaleItemsFragment mItemSelectionFragment;
    private ItemListFragment mItemListFragment;

    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;

    /**
     * All entities loaded for the current sort code 1 to 4; searcherResults filters this list, and
     * each selectSort for codes 1 to 4 clears and refills it.
     */
    private List<ISelectedEntity> mFullList = new ArrayList<>();

    private List<ISelectedEntity> mSelectionList = new ArrayList<>();

    /**
     * Items last returned by the server for the chosen entities; findItem searches this list and
     * finish clears it.
     */
    private List<ItemOnSaleModel> mAvailableItems = new ArrayList<>();
    /**
     * Current sort code from selectSort; getItems sends it to the server and onBackPressed uses it
     * to pick the previous screen.
     */
    private int sort;

    private SearchView search_view;
    private EditText searchEditText;

    private ImageButton menu_ib;

    /**
     * Starts empty so the print menu action does nothing until onItemSelected records an item.
     */
    private String selectedItemC = "";

    public static Intent getIntent(Context context) {
        return new Intent(context, ItemOnSaleActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_on_sale);

        mFragmentManager = getSupportFragmentManager();

        initialToolBarSetup();
        search_view = findViewById(R.id.search_view);
        menu_ib = findViewById(R.id.menu_ib);

        // Looks up the platform id of the SearchView's internal text field so its input type can
        // be changed directly.
        final int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap toggles the keyboard between text and numeric entry, so the user can switch
        // between searching names and searching codes or barcodes; the key listener allowing
        // digits and a minus sign is added only when the cached flag equals 1.
        searchEditText.setOnClickListener(
                view -> {
                    if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {//digits
                        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {//text
                        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
                            searchEditText.setKeyListener(
                                    DigitsKeyListener.getInstance("0123456789-"));
                        }
                    }
                }
        );

        // The menu button stays inert until getItems has loaded results and bound showMenu to it.
        menu_ib.setOnClickListener(null);

        // The first fragment is kept in a field so back navigation returns to the same instance;
        // the search view stays hidden on that screen.
        itemOnSaleFirstFragment = new ItemOnSaleFirstFragment();
        search_view.setVisibility(View.GONE);
        replaceFragment(itemOnSaleFirstFragment);


    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);

        toolbarCancel = findViewById(R.id.cancel);

        toolbarNext = findViewById(R.id.actionBarNext);

    }

    public void initialToolBarSetup() {
        setupToolbar();

        setToolbarTitle(R.string.items_on_salse);
        setOnNextButtonVisibility(View.GONE);
        // Next starts hidden and does nothing; selectSort and getItems later bind the real
        // actions.
        setOnNextListener(view -> {
        });

        setOnCancelListener(view -> onBackPressed());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        toolbarCancel.setOnClickListener(onCancelListener);
    }

    public void setOnNextListener(View.OnClickListener onNextListener) {
        toolbarNext.setOnClickListener(onNextListener);
    }

    public void setOnMenuListener(View.OnClickListener onNextListener) {
        toolbarNext.setOnClickListener(onNextListener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Simulates a tap on Next, so it runs whichever listener the current step last bound.
     */
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Replaces without adding to the back stack, so onBackPressed must rebuild each previous step
     * itself. Committing with state loss allowed lets network callbacks swap fragments after the
     * activity state is saved, but such a change may not survive a restore.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Fills mFullList for sort codes 1 to 4; any other code leaves it empty. Suppliers are limited
     * to the current branch's company, whose string code is parsed as a long (a non-numeric code
     * throws NumberFormatException), and are ordered by Kod; the other sources are ordered by
     * Code.
     */
    private void createSelectionList() {
        if (mFullList != null) {
            mFullList.clear();
        } else {
            mFullList = new ArrayList<>();
        }

        switch (sort) {
            case 1:
                mFullList.addAll(SupplierDataSource.getInstance().queryBuilder().where(SupplierEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC()))).orderAsc(SupplierEntityDao.Properties.Kod).list());
                break;

            case 2:
                mFullList.addAll(ItemDepDataSource.getInstance().queryBuilder().orderAsc(ItemDepEntityDao.Properties.Code).list());
                break;

            case 3:
                mFullList.addAll(ItemGroupsDataSource.getInstance().queryBuilder().orderAsc(ItemGroupsEntityDao.Properties.Code).list());
                break;

            case 4:
                mFullList.addAll(ItemSubGroupsDataSource.getInstance().queryBuilder().orderAsc(ItemSubGroupsEntityDao.Properties.Code).list());
                break;
        }


    }

    @Override
    public void selectSort(int id) {

        // A new sorted-by fragment instance is built on every call. For codes 1 to 4 the list is
        // loaded into it before it is shown; for code 5 it is shown without values while the
        // search view takes barcodes.
        sort = id;

        itemsOnSalseSortedByFragment = new ItemsOnSalseSortedByFragment();

        // 5 = search by single product
        if (id != 5) {
            createSelectionList();
            itemsOnSalseSortedByFragment.setValues(mFullList);

            // mItemSelectionFragment must be created before getItems runs, because getItems'
            // success callback pushes the results into that field.
            setOnNextListener(view -> {
                mItemSelectionFragment = new ItemOnSaleItemsFragment();
                getItems(itemsOnSalseSortedByFragment.getmSelectionList());
            });
            setSearcher();
        } else {
            setSearcherByItem();
        }

        search_view.setVisibility(View.VISIBLE);
        replaceFragment(itemsOnSalseSortedByFragment);


    }

    public void setSearcherByItem() {
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                findItemLocal(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        };

        search_view.setOnQueryTextListener(queryTextListener);
    }

    /**
     * Looks up the barcode in the local item table and passes only the first match to getItems as
     * a one-element list; with no match a no-results alert is shown and nothing else changes.
     */
    public void findItemLocal(String barcode) {
        hideKeyboard(this, getCurrentFocus());

        List<ISelectedEntity> list = new ArrayList<>();

        ItemDataSource.getInstance().getItemsBulkEQ_All(0, barcode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> itemEntityBulk) {
                if (itemEntityBulk.getEntities().isEmpty() || itemEntityBulk.getEntities().size() <= 0) {
                    Utils.showAlert(ItemOnSaleActivity.this, R.string.no_results);
                } else {
                    list.add((ISelectedEntity) itemEntityBulk.getEntities().get(0));
                    mItemSelectionFragment = new ItemOnSaleItemsFragment();
                    getItems(list);
                }
            }
        });
        // Clears the query right after starting the lookup, without resubmitting, so the field is
        // empty for the next entry.
        search_view.setQuery("", false);
    }

    /**
     * Loads items on sale by selected supplier, department, group etc.
     *
     * @param mList is Selected Entity: Supplier,Department,Group etc
     */

    private void getItems(List<ISelectedEntity> mList) {
        // The wait dialog is dismissed on every callback path: an empty result for code 5, success
        // and error.
        WaitDialog dialog = new WaitDialog(this);
        dialog.show();

        if (mAvailableItems != null) {
            mAvailableItems.clear();
        } else {
            mAvailableItems = new ArrayList<>();
        }

        List<ItemOnSaleModel> items = new ArrayList<>();
        StringBuilder concatItemsCodes = new StringBuilder();

        // For codes 1 to 4 only entries marked selected are joined. For example, selected codes 12
        // and 7 build "12,7,", and removing the trailing comma sends "12,7"; with none selected an
        // empty string is sent. For code 5 only the first entry is used.
        if (mList != null && mList.size() > 0 && sort != 5) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIsSelected()) {
                    concatItemsCodes.append(mList.get(i).getStrC() + ",");
                }
            }
            if (concatItemsCodes.length() > 0) {
                concatItemsCodes.deleteCharAt(concatItemsCodes.length() - 1);
            }
        } else {
            if (mList.size() > 0 && sort == 5) {
                concatItemsCodes.append(mList.get(0).getStrC());
            }
        }

        ComaxPhoneApplication.getInstance().getNetworkManager().loadItemOnSaleModel(sort, concatItemsCodes.toString().trim(), new IRequestResultListener<List<ItemOnSaleModel>>() {
            @Override
            public void onSuccess(List<ItemOnSaleModel> object) {
                // An empty result stops the flow only for a single product; for codes 1 to 4 an
                // empty list is still shown.
                if (sort == 5 && object.size() == 0) {
                    dialog.dismiss();
                    Utils.showAlert(ItemOnSaleActivity.this, R.string.no_results_item_discount);
                    return;
                }

                // From here the search view filters the loaded items instead of the entity list.
                setItemSearcher();

                items.clear();
                items.addAll(object);

                // mAvailableItems now points at this local list, which findItem searches; the
                // fragment keeps its own copy.
                mAvailableItems = items;
                mItemSelectionFragment.setItemEntities(items);
                dialog.dismiss();
                menu_ib.setVisibility(View.VISIBLE);
                menu_ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(v);
                    }
                });
                // On the results screen Next closes the whole activity.
                setOnNextListener(view -> {
                    finish();
                });
                replaceFragment(mItemSelectionFragment);
            }

            @Override
            public void onError(Throwable e, String error) {
                // Errors only close the dialog; the user stays on the current screen and sees no
                // message.
                dialog.dismiss();
            }
        });
    }

    public void setSearcher() {
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Matches replace what the sorted-by fragment shows, but mFullList is unchanged,
                // so each search starts again from the full list.
                itemsOnSalseSortedByFragment.setValues(searcherResults(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        };

        search_view.setOnQueryTextListener(queryTextListener);
    }

    /**
     * A digits-only query is matched as a substring of each entity's Kod, so "12" matches Kod
     * "1203" and "512". Any other query is a case-sensitive substring match on the name, skipping
     * entities without one. With an empty mFullList an alert is shown and an empty list is
     * returned.
     */
    public List<ISelectedEntity> searcherResults(String query) {
        List<ISelectedEntity> list = new ArrayList<>();

        hideKeyboard(this, getCurrentFocus());

        if (mFullList.isEmpty()) {
            Utils.showAlert(this, R.string.no_results);
        }


        if (TextUtils.isDigitsOnly(query)) {
            list.clear();
            for (ISelectedEntity entity : mFullList) {
                if (entity.getKod().contains(query)) {
                    list.add(entity);
                }
            }
        } else {
            list.clear();
            for (ISelectedEntity entity : mFullList) {
                String name = entity.getName();
                if (!TextUtils.isEmpty(name) && name.contains(query)) {
                    list.add(entity);
                }

            }
        }
        search_view.setQuery("", false);

        return list;
    }

    /**
     * Always reports the submit as handled; the shown list is replaced by findItem's matches, even
     * when there are none.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        mItemSelectionFragment.setItemEntities(findItem(query));
        search_view.setQuery("", false);

        return true;
    }

    public void setItemSearcher() {
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        };

        search_view.setOnQueryTextListener(queryTextListener);
    }

    /**
     * Works like searcherResults but over mAvailableItems. Digits-only queries match inside the
     * barcode's string form, so "729" matches 7290001; other queries match inside the item name.
     */
    public List<ItemOnSaleModel> findItem(String query) {
        List<ItemOnSaleModel> list = new ArrayList<>();

        hideKeyboard(this, getCurrentFocus());

        if (mAvailableItems.isEmpty()) {
            Utils.showAlert(this, R.string.no_results);
        }
        if (TextUtils.isDigitsOnly(query)) {
            list.clear();
            for (ItemOnSaleModel item : mAvailableItems) {
                if (String.valueOf(item.getBarkod()).contains(query)) {
                    list.add(item);
                }
            }
        } else {

            list.clear();

            for (ItemOnSaleModel item : mAvailableItems) {
                String name = item.getItemName();
                if (!TextUtils.isEmpty(name) && name.contains(query)) {
                    list.add(item);
                }
            }

        }

        search_view.setQuery("", false);

        return list;
    }

    @Override
    public void onItemSelected(ItemOnSaleModel item) {
        // Keeps only the latest selection, as a string, for the print action in showMenu.
        selectedItemC = String.valueOf(item.getC());
    }

    @Override
    public void onBackPressed() {
        // Back follows the screens in reverse. The sorted-by list goes back to the first screen.
        // The results go back to the sorted-by list for codes 1 to 4, or straight to the first
        // screen for code 5.
        if (itemsOnSalseSortedByFragment != null && itemsOnSalseSortedByFragment.isVisible()) {
            if (itemOnSaleFirstFragment != null) {
                search_view.setVisibility(View.GONE);
                replaceFragment(itemOnSaleFirstFragment);
            } else {
                finish();
            }
        } else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
            if (itemsOnSalseSortedByFragment != null) {
                menu_ib.setVisibility(View.GONE);
                menu_ib.setOnClickListener(null);
                // For codes 1 to 4 the Next action and entity searcher that selectSort bound are
                // restored, since getItems replaced both; these lines must stay in step with
                // selectSort.
                if (sort != 5) {
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextListener(view -> {
                        mItemSelectionFragment = new ItemOnSaleItemsFragment();
                        getItems(itemsOnSalseSortedByFragment.getmSelectionList());
                    });

                    setSearcher();
                    replaceFragment(itemsOnSalseSortedByFragment);
                } else {
                    // Code 5 has no entity list to return to, so the first screen is shown
                    // instead.
                    search_view.setVisibility(View.GONE);
                    replaceFragment(itemOnSaleFirstFragment);

                }
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The print entry acts only after an item has been selected; otherwise the click is not
     * consumed.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.print_in_meholel:
                        if (!TextUtils.isEmpty(selectedItemC)) {
                            printInMeholel(selectedItemC);
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
        popup.inflate(R.menu.menu_item_on_sale);

        popup.show();
    }

    /**
     * Sends the item code to the network manager and reports the outcome in a toast. The toasts go
     * through runOnUiThread, so they show on the main thread whichever thread calls back.
     */
    public void printInMeholel(String itemC) {
        final WaitDialog dialog = new WaitDialog(this);
        dialog.show();
        getNetworkManager().printInMeholel(itemC, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String object) {
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(ItemOnSaleActivity.this, getString(R.string.data_saved), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(ItemOnSaleActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Empties the item and selection lists in place; finish calls this, including when Next closes
     * the results screen.
     */
    public void clearAllSelections() {
        if (mAvailableItems != null && !mAvailableItems.isEmpty()) {
            mAvailableItems.clear();
        }
        if (mSelectionList != null && !mSelectionList.isEmpty()) {
            mSelectionList.clear();
        }
    }

    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }
}
