/*
 * Runs a multi-screen flow for transferring packages to another store. The user picks a
 * destination store, enters reference data, loads the packages of the chosen orders from the
 * server, scans barcodes to count them, reviews differences and submits. Each screen is a fragment
 * swapped into one frame, and onBackPressed maps the way back by hand. The search view's submit
 * listener switches between store search and package scanning. State lives in fields, in two local
 * tables (certificate and packages) and in a shared-preferences flag, which together let an
 * unfinished transfer resume on the next launch.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.PackageDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.TransferPackCertificateDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferPackActivity extends BaseActivity implements TransferPackItemDataFragment.ITransferPackNewItemDataFragmentInteraction,
        TransferPackItemSelectionFragment.OnItemSelectionListInteractionListener,
        TransferPackDifferenceItemSelectionFragment.OnItemDifferenceSelectionListInteractionListener,
        TransferPackStoreListFragment.OnStoreListFragmentInteractionListener, TransferPackReferenceFragment.ITransferPackNewReferenceFragmentInteraction,
        TransferPackSubmissionFragment.OnTransferPackSubmissionInteractionListener {
    private FragmentManager mFragmentManager;
    protected TextView toolbarTitle;
    protected View           toolbarCancel;
    protected View           toolbarNext;
    private EditText searchEditText;
    /**
     * Stores offered on the store screen, rebuilt by storeSearcher on each search.
     */
    private List<StoreEntity> mAvailableStores = new ArrayList<>();
    private SearchView search_view;
    private TransferPackStoreListFragment storeSelectFragment;
    private TransferPackItemDataFragment mPackageDataFragment;
    private TransferPackItemSelectionFragment transferPackListScannedFragment;
    private TransferPackReferenceFragment referenceFragment;
    private TransferPackSubmissionFragment submitFragment;
    private WaitDialog waitDialog;
    /**
     * Built again on each visit to the differences screen, so onBackPressed can tell from
     * isVisible which screen is showing.
     */
    private TransferPackDifferenceItemSelectionFragment differenceFragment = null;
    /**
     * True when the previous session ended with an untransmitted certificate still stored. It is
     * read from and written back to the "bad_exit" preference, and it changes how back navigation
     * behaves after a resume.
     */
    private boolean Last_order_exist_bad_exit = false;
    private StoreDataSource mStoreDataSource=new StoreDataSource();
    private TransferPackCertificateDataSource mTransferPackCertificateDataSource;
    private String mRemarks               ="";
    private String mRemarksIn               ="";
    private String mDetails               ="";
    private String mFromStoreC            ="";
    private long mReferenceNumber;
    private List<String>         mSelectedOrders         = new ArrayList<>();
    /**
     * Static, so the supply date range outlives this activity instance until it is overwritten by
     * checkReference or a resume.
     */
    private static String fromDateAsp="";
    private static String toDateAsp="";
    /**
     * Packages the user has actually collected (amount above zero), shown on the scanned list and
     * handed to submission; the package table may hold more rows than this list.
     */
    private ArrayList<PackageEntity> mSelectedPackages          = new ArrayList<>();
    /**
     * Filled by checkDifferences with packages whose collected amount does not match the order;
     * read by the differences and back logic.
     */
    private ArrayList<PackageEntity> mSelectedDifferencesPackages          = new ArrayList<>();
    /**
     * Static list of open orders; checkReference refuses to continue while it is empty, and
     * startNewDoc and clearAllSelections empty it.
     */
    protected static List<String>         OpenOrders         = new ArrayList<>();
    TransferPackCertificateEntity mTransferPackCertificateEntity ;
    protected static PackageDataSource mPackageDataSource;
    /**
     * Set by findPackages only when a barcode matches exactly one package; the package searcher
     * consumes it and resets it to null.
     */
    private PackageEntity  packEntity    = null;
    private StoreEntity mToStore=null;
    Ringtone ringtone;
    static SharedPreferences sharedPref ;
    public static Intent getIntent(Context context) {
        return new Intent(context, TransferPackActivity.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_pack_certificate_new);
        // The "bad_exit" flag written in finish is read back here, so a new instance knows whether
        // the last one left a transfer unfinished.
        sharedPref  = getSharedPreferences("myPref", MODE_PRIVATE);
        Last_order_exist_bad_exit=sharedPref.getBoolean("bad_exit", false);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        mTransferPackCertificateDataSource = TransferPackCertificateDataSource.getInstance();
        // Must be assigned before lastOrderExist runs below; that method returns false while this
        // static is still null.
        mPackageDataSource = PackageDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        search_view = ((SearchView) findViewById(R.id.search_view));
        // Looks up the platform's internal text field of the SearchView by resource name and caps
        // typed or scanned input at 20 characters.
        EditText editText = search_view.findViewById(search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        // A previous transfer was left unfinished: offer to continue it
        if(lastOrderExist()&&Last_order_exist_bad_exit){
        YesNoDialog.showYesNoDialogStr(TransferPackActivity.this, "עבור תאריך אספקה:"+ setDateToView(mTransferPackCertificateDataSource.loadAll().get(0).getFromDate()) +
                        " קיימים נתונים קודמים, האם תרצה להמשיך את ההעברה הזו?",
                (dialog, which) -> {
                    if(which){
                        // On resume, restores every header value from the single stored
                        // certificate (the first row), so the later screens and submission see the
                        // same data as before the exit.
                        mTransferPackCertificateEntity=mTransferPackCertificateDataSource.loadAll().get(0);
                        mReferenceNumber     =mTransferPackCertificateEntity.getReference();
                        mRemarks             = mTransferPackCertificateEntity.getRemarks();
                        mRemarksIn             = mTransferPackCertificateEntity.getRemarksIn();
                        mDetails             = mTransferPackCertificateEntity.getDetails();
                        fromDateAsp             = mTransferPackCertificateEntity.getFromDate();
                        toDateAsp             = mTransferPackCertificateEntity.getToDate();
                        mFromStoreC          = mTransferPackCertificateEntity.getFromStoreC();
                        mSelectedOrders= mTransferPackCertificateEntity.getSelectedOrders();
                        // The destination store is recovered by its code; this expects exactly
                        // that store to exist in the local store table.
                        mToStore=mStoreDataSource.findByC(mTransferPackCertificateEntity.getToStoreC()).get(0);
                        // Only packages with a collected amount above zero rebuild the selected
                        // list; rows still at zero stay in the table and will show up again as
                        // differences.
                        mTransferPackCertificateEntity.resetPackages();
                        mSelectedPackages=new ArrayList<>();
                        mSelectedDifferencesPackages=new ArrayList<>();
                        for (PackageEntity packEnt:mPackageDataSource.loadAll()) {
                            if(packEnt.getAmountInLikot()>0){
                                mSelectedPackages.add(packEnt);
                            }
                        }
                        showItemsSelectionFragment();
                    }
                    else {
                        Last_order_exist_bad_exit=false;
                        startNewDoc();
                    }
                });
        } else {
            Last_order_exist_bad_exit=false;
            startNewDoc();
        }

        // Gets the same internal search text field again and keeps it in a field, so other methods
        // can refocus it and clear it.
        int searchSrcTextId =  search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(searchSrcTextId);
        // When the field loses focus while the scanned list is showing, focus is taken back after
        // a 30 ms delay and the keyboard is hidden, so the next scan still lands in the search
        // field.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                new Handler().postDelayed(() -> {
                    if (transferPackListScannedFragment != null && transferPackListScannedFragment.isVisible()) {
                        searchEditText.requestFocus();
                        hideKeyboard();
                    }
                }, 30);
            }
        });
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap toggles between text and numeric input. In numeric mode, when the cached
        // setting equals 1, a hyphen is also accepted besides digits.
        searchEditText.setOnClickListener(view -> {
            if( searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER ) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if( searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT ) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
    }
    /**
     * Screens are never added to the back stack, which is why onBackPressed rebuilds navigation
     * itself. commitAllowingStateLoss lets the swap happen even after the activity state was
     * saved, for example from a network callback.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }
    /**
     * Every time fragments resume, focus and a visible cursor go back to the search field so
     * scanner input is captured at once.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * Parses the stored date as month/day/year and returns it as day/month/year, so 03/15/yyyy
     * becomes 15/03/yyyy. Strict parsing rejects values such as month 13, and in that case or on
     * any parse error the input is returned unchanged.
     */
    private String setDateToView(String date) {

        try {
            SimpleDateFormat yyyyMMdd =
                    new SimpleDateFormat("dd/MM/yyyy");
            yyyyMMdd.setLenient(false);
            SimpleDateFormat ddMMyyy =
                    new SimpleDateFormat("MM/dd/yyyy");
            ddMMyyy.setLenient(false);
            Date javaDate = ddMMyyy.parse(date);
            if(yyyyMMdd.format(javaDate) != null){
                return yyyyMMdd.format(javaDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
    /**
     * True only when both the package table and the certificate table hold rows, meaning a
     * transfer is in progress; false while the package data source has not been set yet.
     */
    private boolean lastOrderExist() {
        if(mPackageDataSource!=null) {
            return !mPackageDataSource.loadAll().isEmpty()&&!mTransferPackCertificateDataSource.loadAll().isEmpty();
        }
        return false;
    }

    /**
     * Wipes every trace of a previous transfer, both local tables, the chosen orders and the open
     * orders, and then opens the store screen with the full store list.
     */
    private void startNewDoc() {
        mTransferPackCertificateEntity = null;
        mSelectedPackages = new ArrayList<>();
        mSelectedDifferencesPackages = new ArrayList<>();
        mPackageDataSource.deleteAll();
        mTransferPackCertificateDataSource.deleteAll();
        mSelectedOrders.clear();
        OpenOrders.clear();
        search_view.setVisibility(View.VISIBLE);
        storeSelectFragment = new TransferPackStoreListFragment();
        replaceFragment(storeSelectFragment);
        setStoreSearcher();
        search_view.setQueryHint("הקש מחסן אליו מעבירים");
        storeSearcher("");
    }
    /**
     * Only a submitted query searches stores; returning false from onQueryTextChange leaves typing
     * to the default behavior.
     */
    public void setStoreSearcher() {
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
     * An empty query lists all stores, otherwise stores are matched by code or name. The current
     * branch's own store is then removed, so it cannot be chosen as its own destination.
     */
    public boolean storeSearcher(String query) {
        mAvailableStores.clear();
        if (query.equals("")) {
            mAvailableStores = mStoreDataSource.loadAll();
        } else {
            mAvailableStores = mStoreDataSource.findByCodeName(query);
        }
        List<StoreEntity> fromStore=mStoreDataSource.findByC(UniRequest.store.getC());
        mAvailableStores.removeAll(fromStore);
        storeSelectFragment = new TransferPackStoreListFragment();
        storeSelectFragment.setValues(mAvailableStores);

        replaceFragment(storeSelectFragment);
        // The store list is still replaced with the empty result, so the user sees an empty screen
        // behind the alert.
        if (mAvailableStores.isEmpty()) {
            Utils.showAlert(this, R.string.store_not_found);
        }

        // With exactly one match, the store is chosen at once, so scanning or typing a single
        // store code skips the tap on the list.
        if (mAvailableStores.size() == 1 && mAvailableStores != fromStore) {
            onStoreListFragmentInteraction(mAvailableStores.get(0));
        }
        // Clears the query without submitting it again, ready for the next search.
        search_view.setQuery("", false);
        return true;
    }
    @Override
    public void onStoreListFragmentInteraction(StoreEntity item) {
        // Records the destination both app-wide and locally; the reference screen and the later
        // server request read the local copy.
        ComaxPhoneApplication.getInstance().setToBranch(item);
        mToStore=item;
                referenceFragment = new TransferPackReferenceFragment();
                referenceFragment.setToStoreEntity(mToStore);

        setOnNextButtonVisibility(View.VISIBLE);
        search_view.setVisibility(View.GONE);
        replaceFragment(referenceFragment);
        search_view.setQueryHint("סרוק או הקש ברקוד חבילה");
        // From here on, Next validates the reference screen and starts loading packages.
        setOnNextListener(view -> checkReference());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }
    /**
     * The toolbar cancel button behaves exactly like the system back button.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.transfer_certificate_packages);
        setOnNextButtonVisibility(View.GONE);
        setOnCancelListener(view -> onBackPressed());
    }
    /**
     * Maps the visible screen to the previous one: reference goes to finish, scanned list goes to
     * reference, item edit or differences go to the scanned list, and submission goes to
     * differences or the scanned list. Any other state finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (referenceFragment != null && referenceFragment.isVisible()) {
            finish();
        }
        else if (transferPackListScannedFragment != null && transferPackListScannedFragment.isVisible()) {
            if (referenceFragment != null) {
                // After a resumed session the reference step was skipped on the way in, so back
                // from the scanned list calls finish.
                if(Last_order_exist_bad_exit){
                    finish();
                }
                referenceFragment.setToStoreEntity(mToStore);
                replaceFragment(referenceFragment);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                if (mTransferPackCertificateEntity != null) {
                    // Hands the saved certificate back to the reference screen so its fields can
                    // show the values already entered.
                    referenceFragment.setCurrentCertificate(mTransferPackCertificateEntity);
                }
                setOnNextListener(view -> checkReference());

            } else {
                finish();
            }
        }
        else if((storeSelectFragment != null && !storeSelectFragment.isVisible())||Last_order_exist_bad_exit) {
            if (mPackageDataFragment != null && mPackageDataFragment.isVisible()) {
                if (transferPackListScannedFragment != null) {
                    replaceFragment(transferPackListScannedFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(view -> onItemSelectionFragmentNextClick());
                    setPackageSearcher();

                } else {
                    finish();
                }
            } else if (differenceFragment != null && differenceFragment.isVisible()) {
                if (transferPackListScannedFragment != null) {
                    replaceFragment(transferPackListScannedFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(view -> onItemSelectionFragmentNextClick());
                    setPackageSearcher();
                } else {
                    finish();
                }
            }
            else if(submitFragment != null && submitFragment.isVisible()){
                // From submission, back goes to the differences screen when differences remain,
                // otherwise to the scanned list.
                if(differenceFragment!=null&&!mSelectedDifferencesPackages.isEmpty()){
                    showDifferenceFragment();
                }

             else if(transferPackListScannedFragment != null) {
                replaceFragment(transferPackListScannedFragment);
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> onItemSelectionFragmentNextClick());
                setPackageSearcher();
            }
            else { finish();}
        }
        }
        else { finish();}
        // Whatever screen is now showing, the search field takes focus again for scanning.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }
    public void setToolbarTitle(int title) { toolbarTitle.setText(title); }
    public void setToolbarTitle(String title) { toolbarTitle.setText(title); }
    /**
     * Guards run in order: a supply start date is required, then at least one open order must
     * exist. When the user picked no orders, all open orders are used, and the selected-orders
     * list then shares the same list object as OpenOrders.
     */
    public void checkReference() {
        if (referenceFragment.getFromDate().equals("")){
            Utils.showAlert(this, R.string.date_of_provisions_is_must);
            return;
        }
        if(OpenOrders.size()==0){
            setAlertStopSearch(R.string.no_open_orders);
            return;
        }
        mSelectedOrders=referenceFragment.getSelectedPackagesOrders();
        if (mSelectedOrders.size()==0){
            mSelectedOrders=    OpenOrders;
        }
        mReferenceNumber     =referenceFragment.getRefNumber();
        mRemarks             = referenceFragment.getRemarks();
        mRemarksIn             = referenceFragment.getRemarksIn();
        fromDateAsp             = referenceFragment.getFromDate();
        toDateAsp             = referenceFragment.getToDate();
        mDetails             = referenceFragment.getDetails();
        mFromStoreC          = referenceFragment.getFromStoreC();
        mToStore          = referenceFragment.getToStore();
        // The certificate must be saved before the request, because each package row built in the
        // callback stores the certificate's id.
        CreateOrUpdateCertificateEntity();
        getPackagesSelectedOrdersByAsp();

    }
    /**
     * Asks the server for the packages of the selected orders in the date range between the source
     * and destination stores. A wait dialog is shown until either callback dismisses it.
     */
    private void getPackagesSelectedOrdersByAsp(){
       waitDialog.show();
        getNetworkManager()
                .getPackagesInSelectedOrders(fromDateAsp,toDateAsp,mFromStoreC, String.valueOf(mToStore.getC()), mSelectedOrders, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        waitDialog.dismiss();
                        // A fresh load replaces any packages stored earlier and empties the
                        // selection, so the user starts counting from zero.
                        mPackageDataSource.deleteAll();
                        mSelectedPackages.clear();
                        JSONArray rows = result.optJSONArray("Table");
                        for (int i = 0; i < rows.length(); i++) {
                            String  sMonC= rows.optJSONObject(i).optString("StrMlayHzmC");
                            String itemC = rows.optJSONObject(i).optString("ChavilaC");
                            String itemBarKod = rows.optJSONObject(i).optString("ChavilaKod");
                            String itemOrderAmount = rows.optJSONObject(i).optString("Itra");
                            String PackageDate = rows.optJSONObject(i).optString("ChavilaDate");
                            // Each row under "Table" becomes a package with its ordered amount
                            // from "Itra" and a collected amount of 0. The id and amount fields
                            // must parse as numbers, otherwise the parse throws.
                            PackageEntity packageEntity=new PackageEntity(Long.valueOf(itemC),itemBarKod,sMonC,Integer.parseInt(itemOrderAmount),0,PackageDate,mTransferPackCertificateEntity.getId());

                            // Skips a row already present in the table, so a package repeated in
                            // the response is stored once.
                            if(!mPackageDataSource.loadAll().contains(packageEntity)) {
                                mPackageDataSource.insertOrReplace(packageEntity);
                            }
                        }
                        if(mPackageDataSource.loadAll().size()!=0) { showItemsSelectionFragment(); }
                        else { setAlertStopSearch(R.string.no_package_in_selected_order); }
                    }

                    @Override
                    public void onError(Throwable error, String errorString) {
                        waitDialog.dismiss();
                        setAlertStopSearch(R.string.no_package_in_selected_order);
                    }
                });

    }
    /**
     * Always builds a new list fragment from the current selection, which is how changes in
     * amounts become visible. Any exception is logged through the network manager and not
     * rethrown.
     */
    public void showItemsSelectionFragment() {
        try {
            transferPackListScannedFragment = new TransferPackItemSelectionFragment();
            transferPackListScannedFragment.setItemEntities( mSelectedPackages);
            replaceFragment(transferPackListScannedFragment);
            search_view.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            setPackageSearcher();
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(view -> onItemSelectionFragmentNextClick());
        } catch (Exception e) {
            getNetworkManager().writeError("transferNewActivity.showItemsSelectionFragment", e);
        }
    }
    /**
     * Each submitted barcode is looked up, the query is cleared, and the match is counted. No
     * match, or more than one, raises the stop-search alert.
     */
    public void setPackageSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                findPackages(query);
                search_view.setQuery("", false);
                if (packEntity != null) {
                    AddLineItem(packEntity);
                    packEntity = null;
                } else {
                    setAlertStopSearch(R.string.no_package_in_selected_order);
                }
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }
    /**
     * Leaves packEntity untouched when zero or several packages share the barcode, so the caller
     * sees null and alerts.
     */
    public void findPackages(String barcode) {
        List<PackageEntity> mPackListBarFiltered;
                mPackListBarFiltered = mPackageDataSource.findByItemBarkod(barcode);
        if (mPackListBarFiltered.size() == 1) {
            packEntity = mPackListBarFiltered.get(0);
        }

    }
    /**
     * Packages are matched by code. An already-selected package gets one more unit; a new one
     * joins the selection with 1 unit, but only if its order has an amount above zero.
     */
    public void AddLineItem(PackageEntity packageEntity) {
        for (PackageEntity prodLine : mSelectedPackages) {
            if (prodLine.getC().equals(packageEntity.getC())) {
                autoUpdateQuantitySelectedItem(prodLine);
                return;
            }
        }
        if(packageEntity.getAmountInOrder()>0){
            packageEntity.setAmountInLikot(1);
            addSelectedItem(packageEntity);
        }else {
            Utils.showAlert(this, R.string.no_amount_in_order);
        }

    }
    /**
     * Counts one more unit unless that would pass the ordered amount. For example, with 2 ordered
     * and 2 collected, 3 > 2 raises the alert; with 1 collected it becomes 2, is saved and the
     * list is redrawn.
     */
    public void autoUpdateQuantitySelectedItem(PackageEntity packEntity) {
        if ((packEntity.getAmountInLikot()+1) > Double.valueOf(packEntity.getAmountInOrder())) { setAlertStopSearch(R.string.access_amount); }
        else {
            packEntity.setAmountInLikot(packEntity.getAmountInLikot()+1);
            AddOrUpdatePackageEntity(packEntity);
            showItemsSelectionFragment();
            ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
    /**
     * The amount typed on the item screen must be above zero and no more than ordered. For
     * example, with 5 ordered, 0 asks for an amount, 6 raises the excess alert, and 4 is saved and
     * the list is shown again.
     */
    public void updateSelectedItem(PackageEntity packEntity) {

        if ((mPackageDataFragment.getNewCmt()) <= 0)  { Utils.showAlert(this, R.string.please_enter_amount);
        } else if ((mPackageDataFragment.getNewCmt()) > Double.valueOf(packEntity.getAmountInOrder())) { setAlertStopSearch(R.string.access_amount);
        } else {
            packEntity.setAmountInLikot(mPackageDataFragment.getNewCmt());
            AddOrUpdatePackageEntity(packEntity);
            showItemsSelectionFragment();
            ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
    /**
     * Adds to the in-memory selection and persists the row, so the two stay in step for a resume.
     */
    public void addSelectedItem(PackageEntity packEntity) {
            mSelectedPackages.add(packEntity);
            AddOrUpdatePackageEntity(packEntity);
            showItemsSelectionFragment();
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
    /**
     * Next on the scanned list goes through the differences screen only when some package does not
     * match its order.
     */
    public void onItemSelectionFragmentNextClick() {
            if (checkDifferences()) {
                showDifferenceFragment();
            } else {
                showSubmitFragment();
            }
    }
    // Collects packages whose collected amount differs from the ordered amount, or that were not collected at all
    private boolean checkDifferences() {
            // Works over every stored package, not just the selected ones, so packages never
            // scanned are caught too. For example, ordered 3 and collected 2 is a difference, 3
            // and 3 is not, and 0 and 0 is listed as well.
            List<PackageEntity> packArray=mPackageDataSource.loadAll();
            mSelectedDifferencesPackages.clear();
            for (PackageEntity packEnt:packArray) {
                Integer amountInLikot = packEnt.getAmountInLikot();
                if(amountInLikot == null ? packEnt.getAmountInOrder() != null : !amountInLikot.equals(packEnt.getAmountInOrder())){
                    // The contains check keeps a package from being listed twice.
                    if(!mSelectedDifferencesPackages.contains(packEnt)){
                        mSelectedDifferencesPackages.add(packEnt);
                }
                }
                else   if(packEnt.getAmountInLikot()==packEnt.getAmountInOrder()){
                    if(packEnt.getAmountInLikot()==0&&!mSelectedDifferencesPackages.contains(packEnt)) {
                        mSelectedDifferencesPackages.add(packEnt);
                    }
                }
            }
        return mSelectedDifferencesPackages.size() > 0;
    }
    /**
     * Next on the differences screen goes straight to submission without checking differences
     * again.
     */
    public void showDifferenceFragment() {
        differenceFragment=null;
        differenceFragment = new TransferPackDifferenceItemSelectionFragment();
        differenceFragment.setItemEntities(mSelectedDifferencesPackages);
        search_view.setVisibility(View.GONE);
        replaceFragment(differenceFragment);
        setOnNextListener(view -> showSubmitFragment());
    }
    /**
     * Submission needs at least one collected package. Every header value and the certificate are
     * handed to the fragment, and Next then triggers the fragment's own submit.
     */
    public void showSubmitFragment() {
        if (waitDialog.isShowing()) { waitDialog.dismiss(); }
        if (mSelectedPackages == null || mSelectedPackages.isEmpty()) {
            Utils.showAlert(this, R.string.items_no_choose);
            return;
        }
        submitFragment = null;
        submitFragment = new TransferPackSubmissionFragment();
            submitFragment.setReference(mReferenceNumber);
            submitFragment.setmRemarks(mRemarks);
            submitFragment.setmRemarksIn(mRemarksIn);
            submitFragment.setmDetails(mDetails);
            submitFragment.setmToStore(mToStore);
            submitFragment.setItems(mSelectedPackages);
            submitFragment.setmTransferPackCertificateEntity(mTransferPackCertificateEntity);
        search_view.setVisibility(View.GONE);
        replaceFragment(submitFragment);
        setOnNextListener(view -> submitFragment.onSubmitClicked());
    }
    @Override
    public void setOnCancelListener(View.OnClickListener listener) { toolbarCancel.setOnClickListener(listener); }
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public void setOnNextButtonVisibility(int visibility) { toolbarNext.setVisibility(visibility); }
    @Override
    public void setOnNextListener(View.OnClickListener listener) { toolbarNext.setOnClickListener(listener); }
    /**
     * Updates the existing certificate with the current header values, or creates one that also
     * records the current branch code as a number, then saves it either way.
     */
    public void CreateOrUpdateCertificateEntity()  {
        if (mTransferPackCertificateEntity != null) {
            mTransferPackCertificateEntity.setReference(mReferenceNumber);
            mTransferPackCertificateEntity.setFromDate(fromDateAsp);
            mTransferPackCertificateEntity.setToDate(toDateAsp);
            mTransferPackCertificateEntity.setSelectedOrders(mSelectedOrders);
            mTransferPackCertificateEntity.setRemarks(mRemarks);
            mTransferPackCertificateEntity.setRemarksIn(mRemarksIn);
            mTransferPackCertificateEntity.setDetails(mDetails);
            mTransferPackCertificateEntity.setFromStoreC(mFromStoreC);
            mTransferPackCertificateEntity.setToStoreC(String.valueOf(mToStore.getC()));
            mTransferPackCertificateDataSource.insertOrReplace(mTransferPackCertificateEntity);
        } else if (mTransferPackCertificateEntity == null) {
            mTransferPackCertificateEntity = new TransferPackCertificateEntity();
            mTransferPackCertificateEntity.setDataEntity(mFromStoreC, String.valueOf(mToStore.getC()), mReferenceNumber,
                    Long.parseLong(Cache.getInstance().getBranch().getC()), fromDateAsp,toDateAsp, mRemarks,mRemarksIn, mDetails, mSelectedOrders);
            mTransferPackCertificateDataSource.insertOrReplace(mTransferPackCertificateEntity);
       }

    }
    public void AddOrUpdatePackageEntity(PackageEntity  packEntity) {
        mPackageDataSource.insertOrReplace(packEntity);

    }
    /**
     * Tapping a listed package offers update or delete. Update opens the amount editor, and
     * dismissing the dialog does nothing.
     */
    @Override
    public void onItemSelectionListInteraction(PackageEntity item) {
                UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
                    @Override
                    public void onUpdate() {
                        showUpdateItemDataFragment(item);
                    }
                    @Override
                    public void onDelete() {
                        // Delete resets the collected amount to 0 but keeps the row in the table,
                        // so the package shows up again as a difference; it is only dropped from
                        // the selection.
                        item.setAmountInLikot(0);
                        mPackageDataSource.insertOrReplace(item);
                        mSelectedPackages.remove(item);
                        transferPackListScannedFragment.refreshList();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });

    }
    /**
     * Next on the editor validates and saves the new amount for this package through
     * updateSelectedItem.
     */
    public void showUpdateItemDataFragment(PackageEntity item) {
        mPackageDataFragment = new TransferPackItemDataFragment();
        mPackageDataFragment.setPackageEntity(item);
        replaceFragment(mPackageDataFragment);
        setOnNextListener(view -> updateSelectedItem(item));
        search_view.setVisibility(View.GONE);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
    /**
     * Empties both selections, both local tables and the open orders, so nothing can be resumed
     * afterwards.
     */
    public void clearAllSelections() {
        if(mSelectedPackages!=null&&!mSelectedPackages.isEmpty()) {
            mSelectedPackages.clear();
        }
        mSelectedDifferencesPackages.clear();
        mPackageDataSource.deleteAll();
        OpenOrders.clear();
        mTransferPackCertificateDataSource.deleteAll();
    }
    /**
     * When a transfer is stored and its certificate is not yet transmitted, the data is kept and
     * the flag is set for a later resume; otherwise everything is cleared. commit writes the flag
     * synchronously before the activity ends.
     */
    @Override
    public void finish() {
        if (lastOrderExist()&& !mTransferPackCertificateEntity.getTransmitted()) {
            Last_order_exist_bad_exit = true;
        }
        else {
            Last_order_exist_bad_exit = false;
            clearAllSelections();
        }
        sharedPref.edit().putBoolean("bad_exit", Last_order_exist_bad_exit).commit();
        super.finish();
    }

    /**
     * Lets a caller press the toolbar Next button as if the user had tapped it.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Plays the default notification sound and then mutes the audio streams. The alert cannot be
     * dismissed by touching outside or pressing back; only its OK button closes it.
     */
    public void setAlertStopSearch(int text) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(this, notification);
            ringtone.play();
            MuteAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.alert));
        alertDialog.setMessage(getResources().getString(text));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getResources().getString(R.string.label_ok), (dialog, which) -> {
            // null when the device has no notification sound to play
            if (ringtone != null) ringtone.stop();
            // Restores the streams that MuteAudio muted when the alert opened.
            UnMuteAudio();
            dialog.dismiss();
        });
        // Every key press while the alert is open is consumed and clears the search text, so scans
        // made during the alert are thrown away.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
                searchEditText.setText("");
            return true;
        });
        alertDialog.show();
        searchEditText.setText("");
        searchEditText.requestFocus();
    }
    /**
     * From API 23 stream volume is muted with ADJUST_MUTE, on older versions with setStreamMute.
     * Any failure is ignored, so an alert is still shown.
     */
    public void MuteAudio() {
        try {
            AudioManager mMgrAudio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_MUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
            }
            else {
                mMgrAudio.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                mMgrAudio.setStreamMute(AudioManager.STREAM_ALARM, true);
                mMgrAudio.setStreamMute(AudioManager.STREAM_MUSIC, true);
                mMgrAudio.setStreamMute(AudioManager.STREAM_RING, true);
                mMgrAudio.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            }

        } catch (Exception e) {
        }
    }
    /**
     * Mirrors MuteAudio for the same five streams, again ignoring any failure.
     */
    public void UnMuteAudio() {
        try {
        AudioManager mMgrAudio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
                mMgrAudio.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
            }
            else {
                mMgrAudio.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                mMgrAudio.setStreamMute(AudioManager.STREAM_ALARM, false);
                mMgrAudio.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mMgrAudio.setStreamMute(AudioManager.STREAM_RING, false);
                mMgrAudio.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            }
        } catch (Exception e) {
        }
    }


}
