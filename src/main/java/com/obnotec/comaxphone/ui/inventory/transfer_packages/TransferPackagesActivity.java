/*
 * Lets the user pick a destination store, scan or type documents, and then submit them together as
 * a transfer package. onCreate shows the details panel and simulates a tap on the destination row,
 * which opens a StoreListFragment inside details_fl. The chosen store comes back through
 * onStoreListFragmentInteraction and is kept in toStoreC. The add button switches to the document
 * panel, where each submitted query is looked up with searchDoc and appended to docList, the array
 * the adapter shares. The Next button shows only when a store is set and docList is not empty.
 * onNextPressed then sends the joined document ids with addTransferPackage.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragment_new.store_list.StoreListFragment;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferPackagesActivity extends BaseActivity implements StoreListFragment.OnStoreListFragmentInteractionListener {
    protected TextView toolbarTitle;
    protected View toolbarCancel, toolbarNext;
    private FragmentManager mFragmentManager;
    SearchView search_view;
    Button add_doc_btn;
    RecyclerView recycler;
    FrameLayout details_fl, doc_list_fl;
    WaitDialog waitDialog;
    /**
     * The same JSONArray instance is wrapped by the adapter, so a put followed by a notify updates
     * the visible list.
     */
    JSONArray docList = null;
    private EditText searchEditText;
    LinearLayout cnt_doc_ll, to_store_ll;
    TextView cnt_doc_tv, to_store_tv, from_store_tv;
    TransferPackagesDocAdapter adapter;
    StoreListFragment storeSelectFragment;
    /**
     * 0L means no destination has been chosen yet; it is compared with equals because it is a
     * boxed Long.
     */
    Long toStoreC = 0L;
    List<StoreEntity> mAvailableStores = new ArrayList<>();
    StoreDataSource mStoreDataSource;

    public static Intent getIntent(Context context) {
        return new Intent(context, TransferPackagesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_packages);
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        search_view = (SearchView) findViewById(R.id.search_view);
        doc_list_fl = (FrameLayout) findViewById(R.id.doc_list_fl);
        details_fl = (FrameLayout) findViewById(R.id.details_fl);
        cnt_doc_ll = (LinearLayout) findViewById(R.id.cnt_doc_ll);
        to_store_ll = (LinearLayout) findViewById(R.id.to_store_ll);
        cnt_doc_tv = (TextView) findViewById(R.id.cnt_doc_tv);
        to_store_tv = (TextView) findViewById(R.id.to_store_tv);
        from_store_tv = (TextView) findViewById(R.id.from_store_tv);
        add_doc_btn = (Button) findViewById(R.id.add_doc_btn);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        search_view.setVisibility(View.GONE);
        docList = new JSONArray();
        adapter = new TransferPackagesDocAdapter(docList);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Finds the SearchView's inner text field by its platform id, so focus can be moved into
        // it for the next scan.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);
        mStoreDataSource = StoreDataSource.getInstance();
        mFragmentManager = getSupportFragmentManager();
        // This has to run before performClick, because it installs the to_store_ll listener that
        // opens the store picker right away.
        showDetailsFragment();
        to_store_ll.performClick();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.transfer_packages);
        toolbarCancel.setOnClickListener(view -> onBackPressed());
        toolbarNext.setOnClickListener(view -> onNextPressed());
    }

    private void showDetailsFragment() {
        // Set visible here and then recomputed by the store-and-documents check at the end of the
        // method.
        toolbarNext.setVisibility(View.VISIBLE);
        search_view.setVisibility(View.GONE);
        details_fl.setVisibility(View.VISIBLE);
        doc_list_fl.setVisibility(View.GONE);
        // The origin store always comes from the static UniRequest.store, not from user input.
        from_store_tv.setText(getString(R.string.code_name, String.valueOf(UniRequest.store.getCode()), UniRequest.store.getName()));
        to_store_ll.setOnClickListener(v -> {
            search_view.setVisibility(View.VISIBLE);
            setStoreSearcher();
            storeSearcher("");
        });
        // With no documents, the counter keeps whatever text it already had.
        if (docList.length() > 0)
            cnt_doc_tv.setText(String.valueOf(docList.length()));
        add_doc_btn.setOnClickListener(v -> {
            details_fl.setVisibility(View.GONE);
            doc_list_fl.setVisibility(View.VISIBLE);
            setDocSearcher();
        });


        // Next requires both a destination store and at least one document; the same check is
        // repeated after each store selection.
        if (!toStoreC.equals(0L) && docList.length() != 0) {
            toolbarNext.setVisibility(View.VISIBLE);
        } else {
            toolbarNext.setVisibility(View.GONE);
        }
    }

    public void setStoreSearcher() {
        // The query is cleared before the listener is swapped, so text left over from document
        // scanning isn't reused as a store search.
        search_view.setQuery("", false);
        toolbarNext.setVisibility(View.GONE);
        search_view.setQueryHint(getString(R.string.press_store));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return storeSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }

    /**
     * An empty query loads every eligible store, and any other query matches by code or name. The
     * current store is then removed, and the picker fragment is created on the first call and
     * reused after that. For example, a query that leaves exactly one store selects it at once and
     * closes the picker.
     */
    public boolean storeSearcher(String query) {
        mAvailableStores.clear();
        if (query.equals("")) {
            mAvailableStores = mStoreDataSource.findAllWithSwHasumToStore();
        } else {
            mAvailableStores = mStoreDataSource.findByCodeNameWithSwHasumToStore(query);
        }
        // The current store is not a valid destination
        List<StoreEntity> currentStore = mStoreDataSource.findByCWithSwHasumToStore(UniRequest.store.getC());
        // Relies on StoreEntity equality to drop the origin store from the results.
        mAvailableStores.removeAll(currentStore);
        if (storeSelectFragment == null) {
            storeSelectFragment = new StoreListFragment();
            storeSelectFragment.setValues(mAvailableStores);
            replaceFragment(storeSelectFragment);
            // Forces the add to complete now, so the fragment is already in the manager when a
            // single-match selection below removes it.
            mFragmentManager.executePendingTransactions();
        } else {
            storeSelectFragment.setValues(mAvailableStores);
        }
        if (mAvailableStores.isEmpty()) {
            Utils.showAlert(this, R.string.store_not_found);
        }
        if (mAvailableStores.size() == 1 && mAvailableStores != currentStore) {
            onStoreListFragmentInteraction(mAvailableStores.get(0));
        }
        // The search box is emptied after every search, so the next submit starts fresh.
        search_view.setQuery("", false);
        return true;
    }

    @Override
    public void onStoreListFragmentInteraction(StoreEntity item) {
        // Removes whichever fragment the manager lists first; the store picker is the fragment
        // this activity adds into details_fl.
        if (getSupportFragmentManager().getFragments().size() > 0)
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().getFragments().get(0)).commitAllowingStateLoss();
        // Cleared so that the next storeSearcher call creates and adds a fresh picker.
        storeSelectFragment = null;
        search_view.setVisibility(View.GONE);
        // A null item means cancel: the picker closes and the previous destination, if any, is
        // kept.
        if (item != null) {
            this.toStoreC = item.getC();
            to_store_tv.setText(getString(R.string.code_name, item.getCode().toString(), item.getName()));
        }

        if (!toStoreC.equals(0L) && docList.length() != 0) {
            toolbarNext.setVisibility(View.VISIBLE);
        } else {
            toolbarNext.setVisibility(View.GONE);
        }
    }

    public void setDocSearcher() {
        searchEditText.requestFocus();
        search_view.setQueryHint("סרוק/הקש מסמך");
        toolbarNext.setVisibility(View.GONE);
        search_view.setVisibility(View.VISIBLE);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The box is cleared before the request so the next scan starts empty while this
                // one is still loading.
                search_view.setQuery("", false);
                waitDialog.show();
                getNetworkManager().searchDoc(query, toStoreC, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        waitDialog.dismiss();
                        try {
                            // A document whose "Doc" value is already in the list is rejected with
                            // a message and not appended. A JSON error while scanning falls
                            // through and appends it.
                            for (int i = 0; i < docList.length(); i++) {
                                if (docList.getJSONObject(i).optString("Doc").equals(result.optString("Doc"))) {
                                    MessageDialog.showDialog(TransferPackagesActivity.this, "מסמך כבר נסרק");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                        docList.put(result);
                        adapter.notifyDataSetChanged();
                        // Focus returns to the input so the scanner can send the next document at
                        // once.
                        searchEditText.requestFocus();
                    }

                    @Override
                    public void onError(Throwable throwable, String description) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(TransferPackagesActivity.this, description, (dialog) -> {
                            searchEditText.requestFocus();
                        });
                    }
                });
                // Returning false leaves the SearchView free to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open state first: the document panel returns to details, an
        // open picker is cancelled, and only otherwise does the activity finish.
        if (doc_list_fl.getVisibility() == View.VISIBLE) {
            showDetailsFragment();
        } else {
            if (storeSelectFragment != null && storeSelectFragment.isVisible())
                onStoreListFragmentInteraction(null);
            else {
                finish();
            }
        }
    }

    public void onNextPressed() {
        // Nothing happens with no documents; with no store, the picker is reopened instead of
        // submitting.
        if (docList.length() == 0)
            return;
        if (toStoreC.equals(0L)) {
            to_store_ll.performClick();
            return;
        }
        // Builds two parallel comma lists, so DocC 11 and 12 with HzmC 5 and 6 give "11,12" and
        // "5,6". A missing key contributes "0", so the positions in the two lists stay aligned.
        String docIds = "", HzmIds = "";
        try {
            for (int i = 0; i < docList.length(); i++) {
                if (i > 0) {
                    docIds += ",";
                    HzmIds += ",";
                }
                docIds += docList.getJSONObject(i).optString("DocC", "0");
                HzmIds += docList.getJSONObject(i).optString("HzmC", "0");
            }
        } catch (Exception e) {
        }

        waitDialog.show();

        getNetworkManager().addTransferPackage(toStoreC, docIds, HzmIds, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                waitDialog.dismiss();
                // The server's string result is appended to the confirmation text.
                String msg = "נוצרה חבילת איסוף מסניף " + result;
                MessageDialog.showDialog(TransferPackagesActivity.this, msg, (dialog) -> {
                    // The activity closes only once the confirmation dialog is dismissed.
                    finish();
                });
            }

            @Override
            public void onError(Throwable throwable, String description) {
                waitDialog.dismiss();
                // The generic server_error text is shown instead of the description. The activity
                // stays open with the document list intact, so the user can retry.
                MessageDialog.showDialog(TransferPackagesActivity.this, R.string.server_error);

            }
        });
    }

    /**
     * Appends through the adapter into the same docList as the search path, but without its
     * duplicate check.
     */
    void setDocList(JSONObject docList) {
        try {
            adapter.addItem(docList);
        } catch (Exception e) {
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void replaceFragment(Fragment fragment) {
        // The fragment is placed into details_fl; commitAllowingStateLoss lets the commit go
        // through even after the state is saved, and then the change is not restored.
        mFragmentManager.beginTransaction()
                .replace(R.id.details_fl, fragment)
                .commitAllowingStateLoss();
    }
}
