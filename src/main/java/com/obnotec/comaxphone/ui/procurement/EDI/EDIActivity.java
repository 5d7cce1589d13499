/*
 * Runs the receiving flow for EDI certificates as one screen that swaps fragments in a single
 * frame. The steps are a certificate list loaded from the server with local and item-based search,
 * the item lines of the chosen certificate, an editor for one line, a submission screen, an
 * optional car-details screen, then image upload and final submission. EDISelected and supplier
 * hold the chosen certificate across all steps, while the static SELECTED_STATUS, MUST_SCAN,
 * entryPrefs and causes are shared with the fragments. The shared SearchView and the toolbar Next
 * button are rebound on each screen change, so a search or a Next click acts according to
 * whichever show method ran last. onBackPressed handles back navigation by checking which fragment
 * is visible, since replaceFragment keeps no back stack.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.EDIItemAsyncListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EdiItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.items_tree_list.ItemTreeListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for the five fragment interaction interfaces it implements; each
 * fragment reports user actions here, and this class decides which screen comes next.
 */
public class EDIActivity extends BaseActivity implements EDIListFragment.IEDIListInteractionListener,
        EDIItemListFragment.IEDIItemListInteractionListener,
        EDIItemDataFragment.IEDIItemDataFragmentInteraction,
        EDISubmissionFragment.IEDISubmitionFragmentInteraction,
        EDICarDetailsFragment.IEDICarDetailsFragmentInteraction {

    FragmentManager mFragmentManager;
    /**
     * Full certificate list from the last load with an empty item code; filterEdi searches this
     * list, and item-filtered loads leave it unchanged.
     */
    List<EdiCertificateEntity> ediCertificates = new ArrayList<>();
    /**
     * A new fragment is created each time its screen is shown, and onBackPressed checks isVisible
     * on these references to decide where back goes.
     */
    EDIListFragment ediListFragment;
    EDIItemListFragment ediItemListFragment;
    EDIItemDataFragment itemDataFragment;
    EDICarDetailsFragment ediCarDetailsFragment;
    ItemTreeListFragment itemTreeListFragment;
    EDISubmissionFragment ediSubmissionFragment;
    SupplierEntity supplier;
    /**
     * Certificate being worked on; after items load it is replaced by the copy read back from
     * ediDataSource, which updates and submit then write to.
     */
    EdiCertificateEntity EDISelected;
    /**
     * Prefs for entry certificates, set in onCreate and read by loadItemsFromServer and
     * providerAll through getSwNoShiuchEDI and by onItemSelectionFragmentNextClick through
     * getSwDeposit.
     */
    public static DocPrefsEntity entryPrefs;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    /**
     * Rebound by each screen to that screen's action; its visibility also gates
     * onItemSelectionFragmentNextClick.
     */
    protected View toolbarNext;
    /**
     * Shared progress dialog; loadEDICertificates uses its own local instance instead.
     */
    WaitDialog waitDialog;
    /**
     * Last dialog built by addOrderNumberDialog or rejectDocDialog, kept so the replaced button
     * listener can dismiss it.
     */
    AlertDialog alert;
    /**
     * Filled asynchronously by getRefundCauses and null until then; being static, it keeps its
     * value across instances of this activity.
     */
    public static List<Cause> causes;
    public static List<String> causeNames;

    /**
     * Edi_C of a certificate just submitted, passed back through the EDI_DONE extra when the user
     * starts a new one; a positive value removes that certificate from the next list.
     */
    Long EDI_done = 0L;
    /**
     * When positive, the first list load is filtered by this reference and the value is then reset
     * to 0.
     */
    Long referenceNum = -1L;

    ItemDataSource itemSource;
    EdiItemDataSource ediItemDataSource;
    EdiCertificateDataSource ediDataSource;

    /**
     * The SearchView's inner text field, found by id in onCreate and used by both the certificate
     * search and the item search.
     */
    private EditText searchEditText;
    private SearchView search_view;
    protected ImageButton reverse_order_ib;
    protected ImageButton provider_all_ib;

    /**
     * Status filter of the item list; itemSearcher switches it to STATUS_ALL for a retry and
     * restores it in the callback.
     */
    public static Integer SELECTED_STATUS = 0;
    /**
     * While true, a scan with several matches opens the first one, onEDILineSelected ignores calls
     * with showItemList false, and the full-supply button stays hidden.
     */
    public static Boolean MUST_SCAN = false;

    /**
     * Result of the last expiration check in updateLine, compared with the item's block, alert and
     * inventory day values.
     */
    long differ = 0;
    /**
     * Today's date in MM/dd/yyyy, set once in onCreate and used as the start date in updateLine.
     */
    String currentDate = "";

    /**
     * Spinner index picked in the reject dialog; 0 is the blank entry and means no reason chosen.
     */
    int position = 0;

    /**
     * Plain launch intent without the EDI_DONE or referenceNum extras, so both read as 0 in
     * onCreate.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, EDIActivity.class);
    }

    /**
     * Reads the launch extras, starts loading refund causes, wires the search box and buttons,
     * then loads the full certificate list; the order of some steps below matters as noted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0 for both values, which turns off the removal of a finished
        // certificate and the reference pre-filter in loadEDICertificates.
        EDI_done = getIntent().getLongExtra("EDI_DONE", 0);
        referenceNum = getIntent().getLongExtra("referenceNum", 0);
        setContentView(R.layout.activity_edi_new);
        waitDialog = new WaitDialog(this);
        // Needs the waitDialog created on the line above; until the causes arrive,
        // showItemRefundCausesDialog only shows a toast.
        getRefundCauses();
        mFragmentManager = getSupportFragmentManager();
        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
        Date date = Calendar.getInstance().getTime();
        currentDate = new SimpleDateFormat("MM/dd/yyyy").format(date);

        // Must run before anything calls setOnNextButtonVisibility, because setupToolbar is what
        // assigns toolbarNext.
        initialToolBarSetup();

        itemSource = ItemDataSource.getInstance();
        ediItemDataSource = EdiItemDataSource.getInstance();
        ediDataSource = EdiCertificateDataSource.getInstance();

        search_view = (SearchView) findViewById(R.id.search_view);
        reverse_order_ib = (ImageButton) findViewById(R.id.reverse_order_ib);
        provider_all_ib = (ImageButton) findViewById(R.id.provider_all_ib);

        // SearchView does not expose its text field, so the platform's internal id is looked up by
        // name to reach the EditText.
        int searchViewId = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(searchViewId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();

        // When the field loses focus while the item list is showing, focus is taken back after 30
        // ms so the next scan or typed code still lands in the search field, and the keyboard is
        // hidden again.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (ediItemListFragment != null && ediItemListFragment.isVisible()) {
                        searchEditText.requestFocus();
                        hideKeyboard();
                    }
                }, 30);
            }
        });

        // setEDISearcher clears the field's click listener, so the toggle listener must be
        // installed after it or it would be removed.
        setEDISearcher();
        // Each tap flips the keyboard between text and numeric input; in numeric mode, when
        // getMesofon_SwPrtHalufi is 1, a minus sign is accepted besides digits.
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });

        reverse_order_ib.setOnClickListener(v -> {
            if (ediListFragment != null)
                ediListFragment.reverseOrder();
        });

        provider_all_ib.setOnClickListener(v -> {
            OnClickProviderAll();
        });

        // An empty item code loads every certificate for the branch and fills the ediCertificates
        // cache.
        loadEDICertificates("");
    }

    /**
     * With an empty ItemC the server returns the branch's certificates and the cache used by
     * filterEdi is refreshed; with an item code only certificates holding that item come back and
     * the cache is kept. Each success builds a new EDIListFragment and puts it in the frame. The
     * method uses its own WaitDialog, so dismissing the shared field elsewhere does not close this
     * one.
     */
    private void loadEDICertificates(String ItemC) {

        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();

        getNetworkManager().getEDICertificatesNew(getCache().getBranch(), ItemC,
                new IRequestResultListener<List<EdiCertificateEntity>>() {
                    @Override
                    public void onSuccess(List<EdiCertificateEntity> ediCertificateEntities) {
                        waitDialog.dismiss();

                        // Drops the certificate just submitted from the result. Breaking right
                        // after remove ends the for-each loop before its iterator advances over
                        // the changed list.
                        if (EDI_done > 0) {
                            for (EdiCertificateEntity edi : ediCertificateEntities) {
                                if (edi.getEdi_C().equals(EDI_done)) {
                                    ediCertificateEntities.remove(edi);
                                    break;
                                }
                            }
                        }

                        // Only a full load replaces the cache; storing item-filtered results here
                        // would shrink later local searches.
                        if (ItemC.equals("")) {
                            ediCertificates.clear();
                            ediCertificates.addAll(ediCertificateEntities);
                        }

                        setOnNextButtonVisibility(View.GONE);
                        ediListFragment = new EDIListFragment();

                        // When getMesofon_EDI_ListTeuda is "1", a plain first load shows an empty
                        // list and the user must search; a reference number or an item filter
                        // always shows what came back.
                        if (!(referenceNum > 0) && ItemC.equals("")) {
                            if (Cache.getInstance().getMesofon_EDI_ListTeuda().equals("1")) {
                                ediListFragment.setEDIList(new ArrayList<>());
                            } else {
                                ediListFragment.setEDIList(ediCertificateEntities);
                            }
                        } else {
                            ediListFragment.setEDIList(ediCertificateEntities);
                        }


                        // The passed reference filters once and is then cleared, so later reloads
                        // after back or a rejection show the full list.
                        if (referenceNum > 0) {
                            ediListFragment.setFilterValue(String.valueOf(referenceNum));
                            searchEditText.setText(String.valueOf(referenceNum));
                            referenceNum = 0L;
                        }

                        hideKeyboard();
                        replaceFragment(ediListFragment);
                    }

                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        Utils.showAlert(EDIActivity.this, R.string.server_error);
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * Digits-only queries match as substrings of the reference or the supplier code; any other
     * query matches as a substring of the supplier name, skipping certificates with no name. For
     * example, query "45" matches ref "1450", while query "ab" misses supplier name "AB" because
     * contains is case sensitive. An empty query returns the cache list itself, not a copy.
     */
    private List<EdiCertificateEntity> filterEdi(String query) {
        List<EdiCertificateEntity> tmpEdi = new ArrayList<>();

        if (TextUtils.isEmpty(query))
            return ediCertificates;

        if (TextUtils.isDigitsOnly(query)) {
            for (EdiCertificateEntity certificate : ediCertificates) {
                if (certificate.getRef().contains(query)) {
                    tmpEdi.add(certificate);
                } else if (certificate.getSupplierCode().contains(query)) {
                    tmpEdi.add(certificate);
                }
            }
        } else {
            for (EdiCertificateEntity certificate : ediCertificates) {
                String supplierName = certificate.getSupplierName();
                if (!TextUtils.isEmpty(supplierName) && supplierName.contains(query)) {
                    tmpEdi.add(certificate);
                }
            }
        }

        return tmpEdi;
    }

    /**
     * Binds the search box to certificate search: submit filters, and clearing the text restores
     * the full list, while other keystrokes do nothing until submit. It also removes any tap
     * listener set by setItemSearcher and empties the text.
     */
    public void setEDISearcher() {
        searchEditText.setOnClickListener(null);
        reverse_order_ib.setVisibility(View.VISIBLE);
        searchEditText.setText("");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return EDISearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.equals("")) {
                    EDISearcher("");
                }
                return true;
            }
        });
    }

    /**
     * Tries the cached list first through filterEdi. Only when that finds nothing is the value
     * treated as an item code or barcode: it is looked up in the local item table, and the
     * certificates holding the first matching item are reloaded from the server. Always returns
     * true, so the SearchView treats the submit as handled.
     */
    @Override
    public boolean EDISearcher(String value) {
        hideKeyboard();
        waitDialog.show();

        // A blank value resets the list the same way a first load does, following
        // getMesofon_EDI_ListTeuda.
        if (value.trim().equals("")) {

            if (!Cache.getInstance().getMesofon_EDI_ListTeuda().equals("1")) {
                ediListFragment.setEDIList(ediCertificates);
            } else {
                ediListFragment.setEDIList(new ArrayList<>());
            }
            ediListFragment.notifyDataSetChanged();
            waitDialog.dismiss();
            return true;
        }

        List<EdiCertificateEntity> seachedEdi = filterEdi(value);

        if (seachedEdi != null && seachedEdi.size() > 0) {
            ediListFragment.setEDIList(seachedEdi);
            ediListFragment.notifyDataSetChanged();
            waitDialog.dismiss();
        } else {

            // No certificate matched locally, so the value is resolved as an item; this wait
            // dialog is dismissed here because loadEDICertificates shows its own.
            itemSource.getItemsBulkEQ_All(0, value, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> itemEntityBulk) {

                    List<ItemEntity> entities = new ArrayList<>();
                    waitDialog.dismiss();
                    entities.addAll(itemEntityBulk.getEntities());

                    if (entities.size() > 0) {
                        // When several items match, only the first one's code is used.
                        loadEDICertificates(entities.get(0).getItemC());
                    } else {
                        ediListFragment.setEDIList(new ArrayList<>());
                        ediListFragment.notifyDataSetChanged();
                    }
                }
            });

        }
        return true;
    }

    /**
     * Asks for confirmation first; only yes opens the reason dialog, and no just hides the
     * keyboard.
     */
    @Override
    public void rejectDoc(EdiCertificateEntity ediEntity) {
        YesNoDialog.showYesNoDialogNoCancelable(this, R.string.reject_doc,
                (dialog, yes) -> {
                    if (yes) {
                        rejectDocDialog(ediEntity);
                    } else {
                        hideKeyboard();
                    }
                });
    }

    @Override
    public void showWaitDialog(boolean state) {
        waitDialog.show();
    }

    /**
     * Asks the server whether this reference is already used for the supplier and store, and a
     * Result of 1 stops with an alert. Otherwise, when getMesofion_271_Ishur is "1", documents
     * still open for approval are checked first; in all other cases the certificate opens
     * directly.
     */
    @Override
    public void onEDISelected(EdiCertificateEntity ediEntity) {

        getNetworkManager().checkRef(ediEntity.getDocTypeNumber(),
                String.valueOf(ediEntity.getSpk()), ediEntity.getRef(), ediEntity.getStoreC(), new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer res = jsonObject.optInt("Result", 0);
                        if (res == 1) {
                            Utils.showAlert(EDIActivity.this, R.string.ref_in_used);
                            waitDialog.dismiss();
                        } else {
                            if (Cache.getInstance().getMesofion_271_Ishur().equals("1")) {
                                checkOpenDocs(ediEntity);
                            } else
                                getEDISelectedItem(ediEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        Utils.showAlert(EDIActivity.this, R.string.server_error);
                    }
                });
    }

    /**
     * A result of 0 means no open document, and the certificate opens at once; any other value
     * asks the user, and only yes continues.
     */
    public void checkOpenDocs(EdiCertificateEntity ediEntity) {
        waitDialog.show();

        getNetworkManager().getOpenDocForApproval(
                String.valueOf(ediEntity.getSupplierC()),
                new IRequestResultListener<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        waitDialog.dismiss();

                        if (result == 0) {
                            getEDISelectedItem(ediEntity);
                        } else {
                            YesNoDialog.showYesNoDialog(EDIActivity.this, R.string.open_271_doc_for_approval,
                                    (dialog, yes) -> {
                                        if (yes) {
                                            getEDISelectedItem(ediEntity);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        waitDialog.dismiss();
                        Utils.showAlert(EDIActivity.this, R.string.server_error);
                    }
                });
    }

    /**
     * Opens a certificate. It resets the item filter to open lines, finds the supplier by getSpk
     * in the local supplier table and stops with a message if the supplier is missing. If a copy
     * with the same Edi_C is already stored, the user chooses between continuing with it and
     * resetting it; declining both loops back to the first question, so the dialogs repeat until
     * one path is taken. Without a stored copy the items load from the server.
     */
    public void getEDISelectedItem(EdiCertificateEntity ediEntity) {
        SELECTED_STATUS = EDIItemListFragment.STATUS_OPEN;
        supplier = SupplierDataSource.getInstance().findBySupplierC(ediEntity.getSpk());
        EDISelected = ediEntity;
        ediItemListFragment = new EDIItemListFragment();

        if (supplier == null)
            MessageDialog.showDialog(this, "ספק לא קיים במסופון. יש לבדוק הגדרות ספק");
        else {
            EdiCertificateEntity ediFromDB = ediDataSource.findByEdiC(ediEntity.getEdi_C());

            if (ediFromDB != null) {
                YesNoDialog.showYesNoDialogNoCancelable(this, R.string.edi_exist_in_table,
                        (dialog, yes) -> {
                            if (yes) {
                                EDISelected = ediFromDB;
                                ediFromDB.resetItems();
                                ediItemListFragment.setEDIItemList(ediItemDataSource.getItemCertificate(EDISelected));
                                ediItemListFragment.setEdiCertificateEntity(EDISelected, supplier);
                                waitDialog.dismiss();
                                showItemListFragment();
                            } else {
                                YesNoDialog.showYesNoDialogNoCancelable(this, R.string.reset_edi_doc,
                                        (dialog1, yes1) -> {
                                            // Resetting deletes the stored item lines and the
                                            // stored certificate before reloading, so the server
                                            // copy replaces all local edits.
                                            if (yes1) {
                                                ediFromDB.resetItems();
                                                ediItemDataSource.deleteInTx(ediFromDB.getItems());
                                                ediDataSource.delete(ediDataSource.findByEdiC(ediFromDB.getEdi_C()));
                                                loadItemsFromServer(ediEntity, "");
                                            } else getEDISelectedItem(ediEntity);
                                        });
                            }
                        });
            } else {
                loadItemsFromServer(ediEntity, "");
            }
        }
    }

    /**
     * Asks for an order number when the certificate has none but the supplier's store requires
     * one, then reloads the items with that number.
     */
    public void addOrderNumberDialog(EdiCertificateEntity ediEntity) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(subView);
        EditText search_criteria = subView
                .findViewById(R.id.edittext);
        search_criteria.setInputType(InputType.TYPE_CLASS_NUMBER);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("אישור", (dialog, id) -> {
                })
                .setNegativeButton("ביטול",
                        (dialog, id) -> dialog.dismiss());

        alert = alertDialogBuilder.create();
        alert.show();
        // Set after show so that a rejected entry keeps the dialog open. Empty text or a value
        // parsing to 0 is refused, while text that does not parse falls back to 1 and passes. For
        // example, "0" shows press_order, and "15" closes the dialog and reloads with order number
        // "15".
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            Long longVal;
            try {
                longVal = Long.parseLong(search_criteria.getText().toString().trim());
            } catch (Exception e) {
                longVal = 1L;
            }

            if (!search_criteria.getText().toString().equals("") && longVal != 0) {
                alert.dismiss();
                loadItemsFromServer(ediEntity, search_criteria.getText().toString().trim());
            } else {
                Utils.showAlert(this, R.string.press_order);
            }
        });
    }

    /**
     * Builds the rejection dialog, showing the certificate's Edi_C, supplier name and reference
     * above a spinner of reasons whose first entry is blank. Confirming with the blank entry shows
     * select_refund_cause and then reopens the dialog. Any other entry is sent to rejectDocEdi,
     * and on success a toast is shown and the certificate list is reloaded from the server.
     */
    public void rejectDocDialog(EdiCertificateEntity ciEntity) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.reject_doc_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(subView);
        TextView ediNum = subView.findViewById(R.id.edi_c_tv);
        ediNum.setText("סידורי " + ciEntity.getEdi_C());
        TextView supplierName = subView.findViewById(R.id.supplier_tv);
        supplierName.setText("ספק " + ciEntity.getSpkName());
        TextView ref = subView.findViewById(R.id.ref_tv);
        ref.setText("אסמכתא " + ciEntity.getRef());

        // Reset so that a reason picked in an earlier dialog does not carry over; the spinner
        // listener overwrites it with the selected index.
        position = 0;
        Spinner s = subView.findViewById(R.id.spinner1);
        String[] res = new String[]{"", "דחיה", "דחייה עקב כפילות התעודה", "דחייה טכנית של תעודת המשלוח"};
        ArrayAdapter<String> adap = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, res);
        s.setAdapter(adap);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                EDIActivity.this.position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("אישור", (dialog, id) -> {
                    if (position == 0)
                        MessageDialog.showDialog(EDIActivity.this, R.string.select_refund_cause, dialog1 -> rejectDocDialog(ciEntity));
                    else {
                        // Indexed by spinner position, in step with res: position 1 sends 27,
                        // position 2 sends 28 and position 3 sends 26. Entry 0 is never sent
                        // because position 0 is handled above.
                        int[] treeIds = new int[]{0, 27, 28, 26};
                        waitDialog.show();
                        getNetworkManager().rejectDocEdi(ciEntity.getEdi_C(), treeIds[position], new IRequestResultListener<Long>() {
                            @Override
                            public void onSuccess(Long aLong) {
                                waitDialog.dismiss();
                                String doc = "שידור דחייה לתעודה " + ciEntity.getEdi_C() + " בוצע בהצלחה.";
                                Toast.makeText(EDIActivity.this, doc, Toast.LENGTH_SHORT).show();
                                loadEDICertificates("");
                            }

                            @Override
                            public void onError(Throwable e, String errorMessage) {
                                Utils.showAlert(EDIActivity.this, R.string.server_error);
                                waitDialog.dismiss();
                            }
                        });
                    }
                })
                .setNegativeButton("ביטול", (dialog, id) -> {
                    dialog.dismiss();
                    hideKeyboard();
                });

        alert = alertDialogBuilder.create();
        alert.show();
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Both buttons get the same LayoutParams object with weight 10, so they share the row
        // width equally.
        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveButtonLL.weight = 10;
        positiveButton.setLayoutParams(positiveButtonLL);
        negativeButton.setLayoutParams(positiveButtonLL);
    }

    /**
     * An empty ordernum means no order number has been typed yet. When getSwNoShiuchEDI is "6",
     * the certificate's order number is "0" and the supplier isSupplierStoreMust216 for its store,
     * the order-number dialog is shown instead. That dialog calls back here with the typed number,
     * which skips this check. EDISelected and ediEntity refer to the same certificate here,
     * because getEDISelectedItem sets EDISelected before calling.
     */
    private void loadItemsFromServer(EdiCertificateEntity ediEntity, String ordernum) {
        waitDialog.show();

        if (ordernum.equals("")) {
            if (supplier != null) {
                if (entryPrefs.getSwNoShiuchEDI(EDISelected.getStoreC(),
                        EDISelected.getIsSupplier()).equals("6")
                        && ediEntity.getOrderNum().equals("0")
                        && supplier.isSupplierStoreMust216(ediEntity.getStoreC())) {
                    addOrderNumberDialog(ediEntity);
                    waitDialog.dismiss();
                    return;
                }
            }
        }

        getNetworkManager().loadEDIItemsCertificate(getCache().getBranch(), ediEntity, ordernum,
                new IRequestResultListener<EdiCertificateEntity>() {
                    @Override
                    public void onSuccess(EdiCertificateEntity response) {
                        waitDialog.dismiss();
                        // The certificate is read back from ediDataSource by the returned Edi_C,
                        // so EDISelected becomes the locally stored entity.
                        EDISelected = ediDataSource.findByEdiC(response.getEdi_C());

                        // Scans the lines in order. The scan stops without a warning at the first
                        // line whose getCmtBeginHzm(true) is negative, and warns at the first
                        // earlier line with a positive getSwBlockCmtBiggerThenOrder. For example,
                        // lines [cmt 5, flag 0] then [cmt 3, flag 1] warn, while [cmt -1, flag 0]
                        // then [cmt 3, flag 1] do not.
                        boolean isBigQty = false;
                        if (EDISelected.getItems().size() > 0) {
                            for (int i = 0; i < EDISelected.getItems().size(); i++) {
                                if (EDISelected.getItems().get(i).getCmtBeginHzm(true) < 0) break;

                                if (EDISelected.getItems().get(i).getSwBlockCmtBiggerThenOrder() > 0) {
                                    isBigQty = true;
                                    break;
                                }
                            }

                            if (isBigQty) {
                                Utils.showAlert(EDIActivity.this, R.string.items_with_qty_bigger_then_edi, dialog -> hideKeyboard());
                            }
                        }

                        showItemListFragment();
                    }

                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        // Shows the exception's own message rather than a fixed server error text.
                        Utils.showAlert(EDIActivity.this, R.string.empty, e.getMessage());
                        waitDialog.dismiss();
                    }
                });

    }

    /**
     * Returns to the item-line screen with a new fragment filled from ediItemDataSource, so edits
     * saved by updateLine or providerAll appear. The full-supply button shows only when
     * getMesofon_SwFullAspaka is "1" and MUST_SCAN is false. Next is hidden but bound to
     * onItemSelectionFragmentNextClick, and the fragment can show it through
     * setOnNextButtonVisibility in its interaction interface.
     */
    private void showItemListFragment() {
        EDISelected.resetItems();
        setItemSearcher();
        provider_all_ib.setVisibility(View.GONE);
        if (Cache.getInstance().getMesofon_SwFullAspaka().equals("1") && !MUST_SCAN)
            provider_all_ib.setVisibility(View.VISIBLE);

        setOnNextButtonVisibility(View.GONE);
        ediItemListFragment = new EDIItemListFragment();
        ediItemListFragment.setEDIItemList(ediItemDataSource.getItemCertificate(EDISelected));
        ediItemListFragment.setEdiCertificateEntity(EDISelected, supplier);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        replaceFragment(ediItemListFragment);
        setOnNextListener((v) -> onItemSelectionFragmentNextClick());
        hideKeyboard();
    }

    /**
     * Rebinds the search box to item search. When getMesofion_270_HideKeyboard is "1", a tap hides
     * the keyboard instead. Submit clears the query before searching so the next scan starts from
     * an empty box, and clearing the text restores the list for the current status.
     */
    public void setItemSearcher() {
        if (Cache.getInstance().getMesofion_270_HideKeyboard().equals("1"))
            searchEditText.setOnClickListener((v) -> hideKeyboard());

        search_view.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        reverse_order_ib.setVisibility(View.GONE);
        searchEditText.setText("");
        search_view.setQueryHint("הקש קוד / ברקוד");

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard();
                search_view.setQuery("", false);
                itemSearcher(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.equals("")) {
                    hideKeyboard();
                    itemSearcher("");
                    return true;
                }
                // Returning false leaves other keystrokes to the SearchView's default handling.
                return false;
            }
        });
    }

    private boolean isSurface(String str) {
        return str.startsWith("88") || (str.length() == 15 && str.startsWith("1"));
    }

    /**
     * An empty query only refreshes the list for SELECTED_STATUS. When getMesofon_SwEDIMistach is
     * "2" and at least one line of this certificate has a reference equal to the query, the query
     * goes to searchByMishtach; otherwise it is searched as a barcode.
     */
    private void itemSearcher(String query) {
        if (query.trim().equals("")) {
            ediItemListFragment.updateAdapter(SELECTED_STATUS);
            return;
        }

        if (Cache.getInstance().getMesofon_SwEDIMistach().equals("2") &&
                ediItemDataSource.findByItemRef(EDISelected.getId(), query).size() > 0)//search by EnterMishtach
        {
            searchByMishtach(query);
        } else {   // search by barcode

            // Saved so the retry below can restore the user's filter after searching with
            // STATUS_ALL.
            int sellectedStatus = SELECTED_STATUS;
            ediItemDataSource.searchItemInEDIByBarcode(query, EDISelected.getId(), EDISelected.getSupplierC(),
                    new EDIItemAsyncListener() {
                        @Override
                        public void onSuccess(Bulk<EdiItemEntity> ediItemEntityBulk) {
                            if (ediItemEntityBulk.getEntities().size() == 0) {

                                if (SELECTED_STATUS != EDIItemListFragment.STATUS_ALL)// not found: search again with STATUS_ALL, then restore the status
                                {
                                    // For example, with the filter on STATUS_OPEN and a barcode
                                    // whose line is no longer open, the first search finds
                                    // nothing. This retry then finds the line and opens it, and
                                    // SELECTED_STATUS goes back to STATUS_OPEN in the callback.
                                    SELECTED_STATUS = EDIItemListFragment.STATUS_ALL;
                                    ediItemDataSource.searchItemInEDIByBarcode(query, EDISelected.getId(), EDISelected.getSupplierC(),
                                            new EDIItemAsyncListener() {
                                                @Override
                                                public void onSuccess(Bulk<EdiItemEntity> ediItemEntityBulk) {
                                                    SELECTED_STATUS = sellectedStatus;
                                                    if (ediItemEntityBulk.getEntities().size() == 0) {
                                                        MessageDialog.showDialog(EDIActivity.this, R.string.item_not_found,
                                                                dialog -> search_view.setQuery("", false));
                                                    } else {
                                                        if (ediItemEntityBulk.getEntities().size() == 1 || MUST_SCAN)
                                                            onEDILineSelected(ediItemEntityBulk.getEntities().get(0), true);
                                                        else {
                                                            search_view.setQuery(query, false);
                                                            ediItemListFragment.showSearchResult(ediItemEntityBulk.getEntities());
                                                            replaceFragment(ediItemListFragment);
                                                            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                                            hideKeyboard();
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    MessageDialog.showDialog(EDIActivity.this, R.string.item_not_found,
                                            dialog -> search_view.setQuery("", false));
                                }

                            } else {
                                // One match, or any match while MUST_SCAN is set, opens the first
                                // line's editor. Several matches are listed in the line fragment
                                // with the query kept in the box.
                                if (ediItemEntityBulk.getEntities().size() == 1 || MUST_SCAN)
                                    onEDILineSelected(ediItemEntityBulk.getEntities().get(0), true);
                                else {
                                    search_view.setQuery(query, false);
                                    ediItemListFragment.showSearchResult(ediItemEntityBulk.getEntities());
                                    replaceFragment(ediItemListFragment);
                                    searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    hideKeyboard();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks for confirmation, then runs providerAll on only the lines whose reference equals the
     * query.
     */
    private void searchByMishtach(String query) {
        YesNoDialog.showYesNoDialog(EDIActivity.this, R.string.submit_data_by_mishtach, R.string.yes, R.string.no,
                (dialog, yes) -> {
                    if (yes) {
                        search_view.setQuery("", false);
                        providerAll(ediItemDataSource.findByItemRef(EDISelected.getId(), query));
                    }
                });
    }

    /**
     * Passing null makes providerAll use every line of EDISelected.
     */
    private void OnClickProviderAll() {
        YesNoDialog.showYesNoDialog(EDIActivity.this, R.string.approve_all, R.string.o_k, R.string.cancel,
                (dialog, yes) -> {
                    if (yes)
                        providerAll(null);
                });
    }

    /**
     * Fills the supplied quantity of each eligible line: not blocked, nothing supplied yet, cause
     * "0" and no quantity block flag. Normally supplied becomes the line's quantity. When
     * getSwNoShiuchEDI is "6" and the supplier isSupplierStoreMust216 for the store, a line whose
     * quantity exceeds getAmountInOrder keeps 0 and sets a warning. hasNosalam holds one message,
     * so a later warning replaces an earlier one, and the list is then rebuilt from the data
     * source.
     */
    private void providerAll(List<EdiItemEntity> selectedItems) {
        String hasNosalam = "";
        List<EdiItemEntity> items = selectedItems;

        if (items == null) {
            items = EDISelected.getItems();
        }

        for (EdiItemEntity item : items) {
            if (!item.getBlocked() && item.getSupplied() == 0 && item.getCauseC().equals("0")
                    && item.getSwBlockCmtBiggerThenOrder() == 0) {

                double supplied = 0.0;
                if (entryPrefs.getSwNoShiuchEDI(EDISelected.getStoreC(), EDISelected.getIsSupplier()).equals("6")
                        && supplier.isSupplierStoreMust216(EDISelected.getStoreC())) {
                    // For example, quantity 12 with 10 in the order leaves supplied at 0 and
                    // records qty_in_order_smaller, while quantity 8 supplies 8.
                    if (item.getQuantity() > item.getAmountInOrder()) {
                        hasNosalam = getString(R.string.qty_in_order_smaller);
                    } else
                        supplied = item.getQuantity();
                } else
                    supplied = item.getQuantity();

                // Rounds to two decimals through String.format, so 3.456 becomes 3.46.
                item.setSupplied((Double.valueOf(String.format("%.2f", supplied))));
                item.setCauseName("");
                item.setCauseC("0");

                if (items != null) item.setSwProviderAll(true);
                System.out.println("chayaaaaa 1111111  " + item.getQuantity() + " " + item.getSupplied());
                ediItemDataSource.update(item);
            } else if (item.getBlocked()) hasNosalam = "ישנו פריט חסום";
            if (item.getSwBlockCmtBiggerThenOrder() > 0)
                hasNosalam = "חסימת כמות גבוהה מהזמנה";
        }

        ediItemListFragment.setEDIItemList(ediItemDataSource.getItemCertificate(EDISelected));
        ediItemListFragment.updateAdapter(SELECTED_STATUS);
        if (!hasNosalam.equals(""))
            Utils.showAlert(this, R.string.alert, hasNosalam);
    }

    /**
     * Opens the editor for one line. Calls with showItemList false are ignored while MUST_SCAN is
     * set, so lines can then be opened only through a scan in itemSearcher. Next is shown and
     * bound to updateLine(true).
     */
    @Override
    public void onEDILineSelected(EdiItemEntity ediItem, boolean showItemList) {
        if (showItemList || !MUST_SCAN) {

            itemDataFragment = new EDIItemDataFragment();
            itemDataFragment.setEdiItemEntity(ediItem, supplier, EDISelected);
            search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            provider_all_ib.setVisibility(View.GONE);
            setOnNextListener((v) -> updateLine(true));//update same item
            replaceFragment(itemDataFragment);
        }
    }

    /**
     * Saves the edited line after three gates, in order: the fragment's own validation, the
     * ordered-quantity limit, and the expiration limits of the matching item. When
     * getSwBlockCmtBiggerThenOrder is positive and the supplied amount exceeds
     * getCmtBeginHzm(true), flag 2 only shows a message, while other flag values ask. A yes
     * re-enters with checkCmtInOrder false, which skips this gate but keeps the date checks. For
     * example, ordered 10 and supplied 12 prompts with flag 1 and stops with flag 2.
     */
    private void updateLine(boolean checkCmtInOrder) {
        if (!itemDataFragment.checkValidation())
            return;

        EdiItemEntity ediItem = itemDataFragment.getEdiItemEntity();
        System.out.println("chayaaaaa: getSwBlockCmtBiggerThenOrder: " + ediItem.getSwBlockCmtBiggerThenOrder()
                + " getSupplied: " + itemDataFragment.getSupplied() + " getCmtBeginHzm:" + ediItem.getCmtBeginHzm(true)
                + " checkCmtInOrder: " + checkCmtInOrder + " ");

        if (ediItem.getSwBlockCmtBiggerThenOrder() > 0
                && itemDataFragment.getSupplied() > ediItem.getCmtBeginHzm(true) && checkCmtInOrder) {

            if (ediItem.getSwBlockCmtBiggerThenOrder() == 2)
                MessageDialog.showDialog(this, "כמות חורגת מההזמנה.\nכמות מוזמנת: " + String.format("%.2f", ediItem.getCmtBeginHzm()));
            else {
                YesNoDialog.showYesNoDialogStr(this, "כמות חורגת מההזמנה.\nכמות מוזמנת: " + String.format("%.2f", ediItem.getCmtBeginHzm()),
                        (dialog, yes) -> {
                            if (yes)
                                updateLine(false);
                        });
            }

            return;
        }

        // The date checks run only when a date was entered and the fragment's checkTokefDate is
        // set, and only when the item is found in itemSource; otherwise the line is saved without
        // them.
        if (!itemDataFragment.getExpirationDate().equals("") && itemDataFragment.checkTokefDate) {
            differ = Utils.DiffrenceBetween2Dates(currentDate, itemDataFragment.getExpirationDate());

            ItemEntity item = itemSource.findByItemC(String.valueOf(ediItem.getItem_C()));
            if (item != null) {
                // differ is tested against the item's own day values in this order. For example,
                // with block days 2, alert days 5 and inventory days 365, a differ of -1 or 1 is
                // blocked, 3 asks tokef_is_short and saves only on yes, 10 saves, and 400 shows
                // hariga_meever_tokef_date.
                if (differ < 0) {
                    Utils.showAlert(EDIActivity.this, R.string.tokef_date_blocked);
                    return;
                } else if (differ < Long.valueOf(item.getBlock_days())) {
                    Utils.showAlert(EDIActivity.this, R.string.tokef_date_blocked);
                    return;
                } else if (differ < Long.valueOf(item.getAlret_days())) {

                    YesNoDialog.showYesNoDialog(EDIActivity.this, R.string.tokef_is_short,
                            (dialog, yes) -> {
                                if (yes) {
                                    updateLineAferValidation(ediItem);
                                }
                            });
                    return;
                } else if (differ > Long.valueOf(item.getInventory_days())) {
                    Utils.showAlert(EDIActivity.this, R.string.hariga_meever_tokef_date);
                    return;
                }
            }
        }
        updateLineAferValidation(ediItem);
    }

    /**
     * Writes the fragment's updated line and returns to the line list. When the fragment asks for
     * a sticker, it sends a print request with the conversion list and expiration date of ediItem.
     */
    private void updateLineAferValidation(EdiItemEntity ediItem) {
        ediItemDataSource.update(itemDataFragment.updateData());
        showItemListFragment();
        if (itemDataFragment.printSticker()) {
            getNetworkManager().printConversionList(ediItem.getConversionList(), EDISelected.getSupplierC(), ediItem.getItem_C(), ediItem.getExpirationDate(), EDISelected.getRef());
        }
    }

    /**
     * Shows the submission screen for EDISelected and binds Next to the fragment's
     * onSubmitClicked. It also dismisses any wait dialog left open by the Next click or the
     * deposit step that led here.
     */
    private void showSubmissionFragment() {

        if (waitDialog.isShowing())
            waitDialog.dismiss();

        search_view.setVisibility(View.GONE);
        ediSubmissionFragment = new EDISubmissionFragment();
        hideKeyboard();
        ediSubmissionFragment.setCertificateEntity(EDISelected);
        setOnNextListener((v) -> ediSubmissionFragment.onSubmitClicked());
        replaceFragment(ediSubmissionFragment);
    }

    /**
     * Ignored while Next is hidden, since performClick can trigger it from a fragment. After the
     * deposit check, getSwDeposit 1 adds deposit items after an acknowledgement, 2 asks first, and
     * any other value goes straight to submission; a failing check also goes to submission. The
     * wait dialog shown here stays up until addDepositItems or showSubmissionFragment dismisses
     * it.
     */
    public void onItemSelectionFragmentNextClick() {
        if (toolbarNext.getVisibility() == View.GONE) return;

        waitDialog.show();
        provider_all_ib.setVisibility(View.GONE);

        ediItemDataSource.checkDepositItemInDoc(EDISelected, new IRequestResultListener() {
            @Override
            public void onSuccess(Object o) {
                switch (entryPrefs.getSwDeposit()) {
                    case 1:
                        ExceptionDialog.showExceptionDialog(EDIActivity.this, R.string.add_deposit_items, R.string.alert,
                                R.string.btn_ok, dialog -> {
                                    addDepositItems();
                                });
                        break;
                    case 2:
                        YesNoDialog.showYesNoDialog(EDIActivity.this, R.string.add_deposit_items, (dialog, yes) -> {
                            if (yes) addDepositItems();
                            else showSubmissionFragment();
                        });
                        break;
                    default:
                        showSubmissionFragment();
                }
            }

            @Override
            public void onError(Throwable throwable, String errorMsg) {
                showSubmissionFragment();
            }
        });
    }

    /**
     * On success EDISelected.resetItems runs before the submission screen opens; on failure an
     * error is shown and the user stays on the current screen.
     */
    public void addDepositItems() {
        ediItemDataSource.addDepositItems(EDIActivity.this, EDISelected, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String invoiceDoc) {
                waitDialog.dismiss();
                EDISelected.resetItems();
                showSubmissionFragment();
            }

            @Override
            public void onError(Throwable e, String msg) {
                Utils.showAlert(EDIActivity.this, R.string.error, msg);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Loads the refund causes once per activity start. On failure causes keeps its previous value,
     * which is null unless an earlier instance filled the static field.
     */
    private void getRefundCauses() {
        waitDialog.show();
        getNetworkManager().getCauseRefundEdi(new IRequestResultListener<List<Cause>>() {
            @Override
            public void onSuccess(List<Cause> response) {
                waitDialog.dismiss();
                causes = response;
            }

            @Override
            public void onError(Throwable e, String msg) {
                waitDialog.dismiss();
                showToast(R.string.load_categories_fail);
            }
        });
    }

    /**
     * For document type 270 with getMesofon_270_SwMustCar "1", the car-details screen comes first
     * when the total quantity differs from the total supplied or the certificate has a red point,
     * and Next then runs saveCarDetails. Every other case starts the image upload at index 0,
     * which ends in submit.
     */
    @Override
    public void saveSubmitData() {

        if (EDISelected.getDocTypeNumber().toString().equals("270")) {
            if ((ediSubmissionFragment.getTotalItemsQuantity() != ediSubmissionFragment.getTotalItemsSupplied()
                    || EDISelected.getRedPoint()) && Cache.getInstance().getMesofon_270_SwMustCar().equals("1")) {
                replaceFragment(ediCarDetailsFragment = new EDICarDetailsFragment());
                setOnNextListener((v) -> saveCarDetails());
            } else {
                sendImages(ediSubmissionFragment.getImagesBase64(), 0);
            }
        } else {
            sendImages(ediSubmissionFragment.getImagesBase64(), 0);
        }
    }

    /**
     * Checks the signature, driver name and car number in that order and alerts on the first one
     * missing. When all are present they are stored on EDISelected and saved. The signature is
     * then uploaded as image number 0 with its flag set to true, and the photos start uploading
     * only after that upload succeeds.
     */
    private void saveCarDetails() {
        waitDialog.show();

        if (ediCarDetailsFragment.getDriverSignature().equals("")) {
            Utils.showAlert(EDIActivity.this, R.string.msg_must_sign);
            waitDialog.dismiss();
        } else if (ediCarDetailsFragment.getDriverName().isEmpty()) {
            Utils.showAlert(EDIActivity.this, R.string.please_enter_driver_name, ediCarDetailsFragment.driver_name_et);
            waitDialog.dismiss();
        } else if (ediCarDetailsFragment.getCarNumber().isEmpty()) {
            Utils.showAlert(EDIActivity.this, R.string.car_number_mandatory, ediCarDetailsFragment.car_num_et);
            waitDialog.dismiss();
        } else {
            EDISelected.setDriverSignatureBase64(ediCarDetailsFragment.getDriverSignature());
            EDISelected.setDriverName(ediCarDetailsFragment.getDriverName());
            EDISelected.setCarNumber(ediCarDetailsFragment.getCarNumber());

            ediDataSource.update(EDISelected);
            // The progress text names the upload in progress; sendImages replaces it with the
            // photo number.
            waitDialog.setMessage("חתימת נהג");

            getNetworkManager().addImage(EDISelected.getGuid(), true,
                    EDISelected.getDriverSignatureBase64(), 0,
                    DocTypeNumber.EDI_CERTIFICATE, new IRequestResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            sendImages(ediSubmissionFragment.getImagesBase64(), 0);
                        }

                        @Override
                        public void onError(Throwable throwable, String error) {
                            Utils.showAlert(EDIActivity.this, R.string.server_error, "DriverSignatureBase64:" + throwable.getMessage());
                            waitDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Uploads the photos one at a time by recursion: each success calls back with the next index,
     * and reaching the list size calls submit. Photos are numbered from 1, since number 0 is used
     * for the driver signature. For example, two photos upload as numbers 1 and 2, then index 2
     * submits, and an empty list submits at once. A failure stops the chain, and a new submit
     * attempt starts again from index 0.
     */
    public void sendImages(List<String> images, int index) {
        Utils.writeLog("EDI sendImages index:" + index + " images:" + images.size());

        waitDialog.show();

        if (images.size() <= index) {
            Utils.writeLog("EDI sendImages go to submit");
            submit();
            return;
        } else {
            waitDialog.setMessage("תמונה מספר " + (index + 1));

            getNetworkManager().addImage(EDISelected.getGuid(), false, images.get(index), (index + 1),
                    DocTypeNumber.EDI_CERTIFICATE, new IRequestResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            sendImages(images, index + 1);
                        }

                        @Override
                        public void onError(Throwable throwable, String error) {
                            Utils.writeLog("EDI errorrr" + throwable.getMessage());
                            Utils.showAlert(EDIActivity.this, R.string.image_too_large, "index: " + index + " " + throwable.getMessage());
                            waitDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Stamps the submission date and saves before sending, then uses submitSupplierInvoiceEDI for
     * document type 250 and submitEDI for all other types. On success the certificate is marked
     * transmitted and finished, given a finish date and saved again. In the closing dialog, the
     * new choice restarts this activity with EDI_DONE set to this Edi_C so the next list omits it,
     * and exit only closes.
     */
    public void submit() {
        try {
            Utils.writeLog("EDI submit 1");
            // Clears the progress text left by the image uploads.
            waitDialog.setMessage("");

            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = df.format(Calendar.getInstance().getTime());
            EDISelected.setSubmissioDate(formattedDate);
            ediDataSource.update(EDISelected);
            Utils.writeLog("EDI submit2");

            if (EDISelected.getDocTypeNumber().toString().equals("250")) {
                getNetworkManager().submitSupplierInvoiceEDI(Cache.getInstance().getBranch(), EDISelected, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject invoiceDoc) {
                        waitDialog.dismiss();
                        EDISelected.setFinished(true);
                        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                        String formattedDate = df.format(Calendar.getInstance().getTime());
                        EDISelected.setFinishDate(formattedDate);
                        EDISelected.setTransmitted(true);
                        ediDataSource.update(EDISelected);

                        YesNoDialog.showYesNoDialog(EDIActivity.this, R.string.the_certificate_was_received,
                                R.string.new_, R.string.exit, (dialog, yes) -> {
                                    finish();
                                    if (yes) {
                                        Intent intent = getIntent();
                                        intent.putExtra("EDI_DONE", EDISelected.getEdi_C());
                                        finish();
                                        startActivity(intent);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        waitDialog.dismiss();
                        String errorMessage = "בקשה נכשלה, נסה שוב";
                        if (e != null)
                            errorMessage = e.getMessage();
                        Utils.showAlert(EDIActivity.this, R.string.alert, errorMessage);
                    }
                });
            } else {
                Utils.writeLog("EDI submit3");
                getNetworkManager().submitEDI(this, EDISelected, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject invoiceDoc) {
                        Utils.writeLog("EDI submit4");
                        waitDialog.dismiss();
                        EDISelected.setTransmitted(true);
                        EDISelected.setFinished(true);
                        Utils.writeLog("EDI submit5");
                        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                        String formattedDate = df.format(Calendar.getInstance().getTime());
                        EDISelected.setFinishDate(formattedDate);
                        ediDataSource.update(EDISelected);
                        Utils.writeLog("EDI submit6");
                        YesNoDialog.showYesNoDialog(EDIActivity.this, R.string.the_certificate_was_received,
                                R.string.new_, R.string.exit, (dialog, yes) -> {
                                    finish();
                                    if (yes) {
                                        Intent intent = getIntent();
                                        intent.putExtra("EDI_DONE", EDISelected.getEdi_C());
                                        finish();
                                        startActivity(intent);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable throwable, String error) {
                        waitDialog.dismiss();
                        Utils.writeLog("EDI submit erro:" + throwable.getMessage() + error);
                        Utils.showAlert(EDIActivity.this, R.string.request_fail);
                    }
                });
            }

        } catch (Exception ex) {
            Utils.writeLog("EDI submit erro 2 :" + ex.getMessage());
            MessageDialog.showDialog(this, ex.getMessage());
        }
    }

    /**
     * setupToolbar must run first because it assigns toolbarCancel and toolbarNext, which the next
     * two calls use; cancel behaves like the back key.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.edi_entry);
        setOnNextButtonVisibility(View.GONE);
        setOnCancelListener((v) -> onBackPressed());
    }

    /**
     * Steps back one screen based on which fragment is visible, tested in this order. The tree
     * list goes back to the line editor, car details to submission, and submission or the line
     * editor to the line list. The line list goes to the certificate list reloaded from the
     * server, and the certificate list closes the activity. In the third test && binds tighter
     * than ||, so either fragment being visible matches. super is not called, so the key does
     * nothing when none of these is visible.
     */
    @Override
    public void onBackPressed() {
        if (itemTreeListFragment != null && itemTreeListFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            replaceFragment(itemDataFragment);
        } else if (ediCarDetailsFragment != null && ediCarDetailsFragment.isVisible()) {
            showSubmissionFragment();
        } else if (ediSubmissionFragment != null && ediSubmissionFragment.isVisible() || itemDataFragment != null && itemDataFragment.isVisible()) {
            showItemListFragment();
        } else if (ediItemListFragment != null && ediItemListFragment.isVisible()) {
            provider_all_ib.setVisibility(View.GONE);
            setEDISearcher();
            loadEDICertificates("");
        } else if (ediListFragment != null && ediListFragment.isVisible()) {
            finish();
        }
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    /**
     * Replaces the single frame without a back stack, which is why onBackPressed navigates by
     * hand. commitAllowingStateLoss lets network callbacks switch screens even after the activity
     * state has been saved, at the cost that such a change may be lost on restore.
     */
    public void replaceFragment(Fragment frag) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.main_frame, frag)
                .commitAllowingStateLoss();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void setToolbarTitle(int resourceId) {
        toolbarTitle.setText(resourceId);
    }

    /**
     * Runs 50 ms later so it acts after the focus and fragment changes made by the caller. With no
     * focused view, a new detached View is used so there is always a view to pass.
     */
    @Override
    public void hideKeyboard() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (v == null)
                v = new View(this);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }, 50);
    }

    /**
     * Loads the item tree for the line's item code and shows it with the line's name, barcode and
     * quantity. Next is hidden, and back returns to the line editor.
     */
    @Override
    public void showTreeItems(EdiItemEntity ediItemEntity) {
        waitDialog.show();
        getNetworkManager().GetItemTreeList(ediItemEntity.getItem_C(), new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                waitDialog.dismiss();
                setOnNextButtonVisibility(View.GONE);
                itemTreeListFragment = new ItemTreeListFragment();
                itemTreeListFragment.setItemEntities(ediItemEntity.getProductName(), ediItemEntity.getBarcode(), response, ediItemEntity.getQuantity());
                replaceFragment(itemTreeListFragment);
            }

            @Override
            public void onError(Throwable e, String msg) {
                waitDialog.dismiss();
                Utils.showAlert(EDIActivity.this, R.string.server_error);
            }
        });
    }

    /**
     * Causes with a null Kod are always listed. A cause is hidden when its Kod appears in the
     * supplier's Hasimat_EDIRegType list wrapped in commas. For example, ",3,7," hides Kod 3 and
     * Kod 7, but a list without a leading and trailing comma cannot match its first and last
     * entries. Until getRefundCauses has filled the causes field, only a toast is shown.
     */
    @Override
    public void showItemRefundCausesDialog(EdiItemEntity ediItemEntity) {
        causeNames = new ArrayList<>();
        // causes in the same order as the names shown in the dialog
        List<Cause> shownCauses = new ArrayList<>();
        if (causes == null) {
            showToast(R.string.load_categories_fail);
            return;
        }
        int i = 0;
        for (Cause cause : causes) {
            if (cause.getKod() == null || supplier.getHasimat_EDIRegType().contains("," + cause.getKod() + ",")) {
                if (cause.getKod() != null)
                    continue;
            }

            // i always equals the list size here, so add(i, ...) appends and the names stay
            // index-aligned with shownCauses.
            causeNames.add(i, cause.getName());
            shownCauses.add(cause);
            i++;

        }

        Dialogs.showEDICausesDialogWithCustomTitleWillDismiss(EDIActivity.this,
                R.string.refund_causes,
                causeNames.toArray(new CharSequence[causeNames.size()]),
                (dialog, which) -> {
                    // which indexes shownCauses. Causes with a null Kod are listed, but picking
                    // one only dismisses the dialog. When getMesofon_SwEDIMistach is "2" and
                    // RefEDI is not empty, the cause goes to every line of the certificate sharing
                    // that reference; otherwise only this line is updated.
                    if (shownCauses.get(which) != null && shownCauses.get(which).getKod() != null) {
                        Cause cause = shownCauses.get(which);
                        ediItemEntity.setCauseC(cause.getKod());
                        ediItemEntity.setCauseName(cause.getName());

                        if (Cache.getInstance().getMesofon_SwEDIMistach().equals("2") && !ediItemEntity.getRefEDI().equals("")) {

                            List<EdiItemEntity> items = ediItemDataSource.findByItemRef(EDISelected.getId(), ediItemEntity.getRefEDI());
                            for (EdiItemEntity item : items) {
                                item.setCauseC(cause.getKod());
                                item.setCauseName(cause.getName());
                                ediItemDataSource.update(item);
                            }
                        } else
                            ediItemDataSource.update(ediItemEntity);
                    }
                    dialog.dismiss();
                },
                dialog -> ediItemListFragment.updateAdapter(SELECTED_STATUS)
        );
    }

    /**
     * Lets a fragment fire whatever listener Next currently has, as if it were tapped.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Lets a fragment show or hide the full-supply button, for example after its own state
     * changes.
     */
    @Override
    public void showFullProvider(boolean show) {
        if (show)
            provider_all_ib.setVisibility(View.VISIBLE);
        else
            provider_all_ib.setVisibility(View.GONE);
    }
}
