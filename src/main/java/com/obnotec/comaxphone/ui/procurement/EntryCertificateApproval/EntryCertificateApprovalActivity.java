/*
 * Runs a certificate approval flow on one screen: it downloads the branch's entry approval
 * certificates, lets the user filter and pick one, edit each line's supplied quantity and cause,
 * optionally add deposit items, and then hands the certificate to a submission screen. Four
 * fragments take turns in one frame through replaceFragment, and at each step the search view's
 * query listener, the approve-all button and the toolbar next action are rewired to match. The
 * chosen certificate lives in EntryApprovalSelected and is re-read from the local data sources
 * between steps. The refund causes and the selected status are kept in static fields that the
 * fragments can read.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.EntryApprovalItemAsyncListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.EntryApprovalDataSource;
import com.obnotec.comaxphone.database.datasource.EntryApprovalItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EntryCertificateApprovalActivity extends BaseActivity implements EntryCertificateApprovalListFragment.IListInteractionListener,
        EntryCertificateApprovalItemListFragment.IEntryApprovalItemListInteractionListener, EntryCertificateApprovalItemDataFragment.IEntryApprovalItemDataFragmentInteraction {
    /**
     * Filled once per activity creation by setCauses from the server; it stays null until the
     * first successful response and keeps its old value if the request fails.
     */
    public static List<Cause> causes;
    /**
     * Index-aligned with causes, so position i here names causes.get(i).
     */
    public static List<String> causeNames;
    /**
     * Status filter passed to the item list adapter; it is reset to the open status each time a
     * certificate is chosen.
     */
    public static Integer SELECTED_STATUS = 0;
    FragmentManager mFragmentManager;
    EntryCertificateApprovalListFragment entryCertificateApprovalListFragment;
    EntryCertificateApprovalItemListFragment entryCertificateApprovalItemListFragment;
    EntryCertificateApprovalItemDataFragment itemDataFragment;
    EntryCertificateApprovalSubmissionFragment entryCertificateApprovalSubmissionFragment;
    WaitDialog waitDialog;
    EntryApprovalDataSource entryApprovalDataSource;
    EntryApprovalItemDataSource entryApprovalItemDataSource;
    /**
     * Full certificate list from the last unfiltered load; local filtering and clearing the search
     * both read from this cache.
     */
    List<EntryApprovalCertificateEntity> approvalCertificateEntities = new ArrayList<>();
    /**
     * Certificate currently being worked on, replaced by the locally stored record once its items
     * are saved, so its id can be used to look up its lines.
     */
    EntryApprovalCertificateEntity EntryApprovalSelected;
    /**
     * Edi_C of a certificate that is left out of every downloaded list; 0 keeps the list whole.
     */
    Long EntryApproval_done = 0L;
    /**
     * Reference number from the intent that pre-filters the first list only; it is set to 0 after
     * use.
     */
    Long referenceNum = -1L;
    String currentDate = "";
    private EditText searchEditText;
    private SearchView search_view;
    protected ImageButton provider_all_ib;
    protected ImageButton reverse_order_ib;
    ItemDataSource itemSource;
    DocPrefsEntity entryPrefs;
    /**
     * toolbar params
     */
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;

    public static Intent getIntent(Context context) {
        return new Intent(context, EntryCertificateApprovalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would come back without the certificate their
        // setters gave them, and the flow below starts over from the list anyway.
        super.onCreate(null);
        // Both extras default to 0, which turns off the exclusion and the pre-filter in
        // loadEntryApprovalCertificates.
        EntryApproval_done = getIntent().getLongExtra("EDI_DONE", 0);
        referenceNum = getIntent().getLongExtra("referenceNum", 0);
        setContentView(R.layout.activity_edi_new);
        waitDialog = new WaitDialog(this);
        // Uses waitDialog, so it must come after the dialog is created above.
        getRefundCauses();
        mFragmentManager = getSupportFragmentManager();
        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        currentDate = dateFormat.format(date);
        // Must run before any setOn... call, because setupToolbar assigns the toolbar view fields
        // those calls use.
        initialToolBarSetup();

        itemSource = ItemDataSource.getInstance();
        entryApprovalItemDataSource = EntryApprovalItemDataSource.getInstance();
        entryApprovalDataSource = EntryApprovalDataSource.getInstance();
        search_view = findViewById(R.id.search_view);
        reverse_order_ib = findViewById(R.id.reverse_order_ib);
        provider_all_ib = findViewById(R.id.provider_all_ib);
        // Looks up the SearchView's inner text field by its platform id so input type, focus and
        // key listener can be set on it directly.
        int searchPlateId = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(searchPlateId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        // While the item list is showing, focus is taken back 30 ms after it is lost and the
        // keyboard is hidden, so typed or entered codes keep arriving in the search field without
        // a keyboard on screen.
        searchEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                new Handler().postDelayed(() -> {
                    if (entryCertificateApprovalItemListFragment != null && entryCertificateApprovalItemListFragment.isVisible()) {
                        searchEditText.requestFocus();
                        hideKeyboard();
                    }
                }, 30);
            }
        });

        // Tapping the search field toggles between text and numeric keyboards
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // When this cache flag is 1, the numeric keyboard also accepts a minus sign next
                // to the digits.
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });
        reverse_order_ib.setOnClickListener(v -> {
            if (entryCertificateApprovalListFragment != null) {
                entryCertificateApprovalListFragment.reverseOrder();
            }
        });
        provider_all_ib.setOnClickListener(v -> providerAll());
        setEntryApprovalCertificatesSearcher();
        // An empty item code requests the full list and refreshes the local cache.
        loadEntryApprovalCertificates("");
    }

    /**
     * ItemC is an item code for a server-side search; with an empty code the response also
     * replaces approvalCertificateEntities, otherwise it is only displayed, so clearing the search
     * brings back the full cached list.
     */
    private void loadEntryApprovalCertificates(final String ItemC) {
        // This local dialog hides the field of the same name, so the field dialog is unaffected by
        // this load.
        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        IRequestResultListener<List<EntryApprovalCertificateEntity>> iRequestResultListener = new IRequestResultListener<List<EntryApprovalCertificateEntity>>() {
            @Override
            public void onSuccess(List<EntryApprovalCertificateEntity> entryApprovalCertificateEntities) {
                waitDialog.dismiss();
                if (EntryApproval_done > 0) {
                    // Only the first matching certificate is removed, and the break ends the loop
                    // right after the removal so iteration does not continue over the changed
                    // list.
                    for (EntryApprovalCertificateEntity ediApproval : entryApprovalCertificateEntities
                    ) {
                        if (ediApproval.getEdi_C().equals(EntryApproval_done)) {
                            entryApprovalCertificateEntities.remove(ediApproval);
                            break;
                        }
                    }
                }
                if (ItemC.equals("")) {
                    approvalCertificateEntities.clear();
                    approvalCertificateEntities.addAll(entryApprovalCertificateEntities);
                }
                setOnNextButtonVisibility(View.GONE);

                // A new list fragment is built on every load rather than refreshing the old one.
                entryCertificateApprovalListFragment = new EntryCertificateApprovalListFragment();
                entryCertificateApprovalListFragment.setCertificateList(entryApprovalCertificateEntities);
                if (referenceNum > 0) {
                    entryCertificateApprovalListFragment.setFilterValue(String.valueOf(referenceNum));
                    searchEditText.setText(String.valueOf(referenceNum));
                    // Cleared so that later reloads, for example after going back from the item
                    // list, are not filtered again.
                    referenceNum = 0L;
                }
                hideKeyboard();
                replaceFragment(entryCertificateApprovalListFragment);
            }

            @Override
            public void onError(Throwable t, String errorMassage) {
                Utils.showAlert(EntryCertificateApprovalActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        };
        getNetworkManager().getEntryApprovalCertificatesNew(getCache().getBranch(), ItemC, iRequestResultListener);
    }

    /**
     * Filters the cached list in memory. An empty filter returns the cached list itself, not a
     * copy. A digits-only filter matches as a substring of reference, document number or supplier
     * code; for example "123" matches a reference of "51234". Any other text matches as a
     * substring of the supplier name, and entries without a supplier name are skipped.
     */
    private List<EntryApprovalCertificateEntity> filterEntryApprovalCertificates(String filter) {
        List<EntryApprovalCertificateEntity> result = new ArrayList<>();
        if (TextUtils.isEmpty(filter)) {
            return approvalCertificateEntities;
        } else if (TextUtils.isDigitsOnly(filter)) {
            for (EntryApprovalCertificateEntity entry : approvalCertificateEntities) {
                if (entry.getRef().contains(filter)
                        || entry.getDocNum().contains(filter)
                        || entry.getSupplierCode().contains(filter)) {
                    result.add(entry);
                }
            }
        } else {
            for (EntryApprovalCertificateEntity entry : approvalCertificateEntities) {
                String supplierName = entry.getSupplierName();
                if (!TextUtils.isEmpty(supplierName) && supplierName.contains(filter)) {
                    result.add(entry);
                }
            }
        }
        return result;

    }

    /**
     * Installs the query listener for the certificate list and clears the field; it is called
     * again when going back from the item list because setItemSearcher replaces this listener.
     */
    public void setEntryApprovalCertificatesSearcher() {
        reverse_order_ib.setVisibility(View.VISIBLE);
        searchEditText.setText("");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return EntryApprovalCertificatesSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text triggers a search; other edits wait for submit.
                if (newText.equals("")) {
                    EntryApprovalCertificatesSearcher("");
                }
                return true;
            }
        });

    }

    @Override
    public boolean EntryApprovalCertificatesSearcher(final String query) {
        hideKeyboard();
        waitDialog.show();
        // The reset here is not followed by a return, so the empty query also goes through the
        // filter below, which gives back the same cached list.
        if (query.trim().equals("")) {
            entryCertificateApprovalListFragment.setCertificateList(approvalCertificateEntities);
            entryCertificateApprovalListFragment.notifyDataSetChanged();
            waitDialog.dismiss();
        }
        List<EntryApprovalCertificateEntity> arrayList = filterEntryApprovalCertificates(query);
        if (arrayList != null && arrayList.size() > 0) {
            entryCertificateApprovalListFragment.setCertificateList(arrayList);
            entryCertificateApprovalListFragment.notifyDataSetChanged();
            waitDialog.dismiss();
        } else {
            ItemAsyncListener itemAsyncListener = new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> bulkEntity) {
                    List<ItemEntity> items = new ArrayList<>();
                    waitDialog.dismiss();
                    items.addAll(bulkEntity.getEntities());
                    // Only the first matching item's code is used for the server search.
                    if (items.size() > 0)
                        loadEntryApprovalCertificates(items.get(0).getItemC());
                    else {
                        entryCertificateApprovalListFragment.setCertificateList(new ArrayList<>());
                        entryCertificateApprovalListFragment.notifyDataSetChanged();
                    }
                }
            };

            itemSource.getItemsBulkEQ_All(0, query, itemAsyncListener);
        }
        return true;
    }

    @Override
    public void onEntryApprovalCertificatesSelected(EntryApprovalCertificateEntity entryApprovalCertificate) {
        // A freshly selected certificate always opens with the open-status filter.
        SELECTED_STATUS = EntryCertificateApprovalItemListFragment.STATUS_OPEN;
        EntryApprovalSelected = entryApprovalCertificate;
        entryCertificateApprovalItemListFragment = new EntryCertificateApprovalItemListFragment();
        waitDialog.show();
        // A certificate already saved locally with the same Edi_C holds earlier edits, so the user
        // chooses between resuming it and starting over.
        EntryApprovalCertificateEntity existingCertificate = entryApprovalDataSource.findByEdiC(entryApprovalCertificate.getEdi_C());

        if (existingCertificate != null) {
            YesNoDialog.showYesNoDialog(EntryCertificateApprovalActivity.this, R.string.edi_exist_in_table, (dialog, which) -> {
                if (which) {
                    EntryApprovalSelected = existingCertificate;
                    // Clears the entity's cached item list so getItems on the next line reads the
                    // stored lines again.
                    existingCertificate.resetItems();
                    entryCertificateApprovalItemListFragment.setEntryApprovalItemList(EntryApprovalSelected.getItems());
                    entryCertificateApprovalItemListFragment.setEntryApprovalCertificateEntity(EntryApprovalSelected);
                    waitDialog.dismiss();
                    showItemListFragment();
                } else {
                    // Starting over deletes the stored lines and the stored certificate before
                    // downloading again, so the new download does not meet the old copy.
                    existingCertificate.resetItems();
                    entryApprovalItemDataSource.deleteInTx(existingCertificate.getItems());
                    entryApprovalDataSource.delete(entryApprovalDataSource.findByEdiC(existingCertificate.getEdi_C()));
                    loadItemsFromServer(entryApprovalCertificate);
                }
            });

        } else {
            loadItemsFromServer(entryApprovalCertificate);
        }
    }

    /**
     * On success the certificate is read back from the local data source by Edi_C instead of using
     * the returned object, because showItemListFragment needs the stored record's id to find its
     * lines.
     */
    private void loadItemsFromServer(EntryApprovalCertificateEntity entryApprovalCertificate) {
        IRequestResultListener<EntryApprovalCertificateEntity> listener = new IRequestResultListener<EntryApprovalCertificateEntity>() {
            @Override
            public void onSuccess(EntryApprovalCertificateEntity entryApprovalCertificate) {
                waitDialog.dismiss();
                EntryApprovalSelected = entryApprovalDataSource.findByEdiC(entryApprovalCertificate.getEdi_C());
                showItemListFragment();
            }

            @Override
            public void onError(Throwable t, String errorMassage) {
                Utils.showAlert(EntryCertificateApprovalActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        };
        getNetworkManager().loadEntryApprovalItemsCertificate(getCache().getBranch(), entryApprovalCertificate, listener);
    }

    /**
     * Rebuilds the item list from the lines stored under the selected certificate's id; it is also
     * the return point after saving a line, leaving the data or submission screen, and after the
     * resume choice above.
     */
    private void showItemListFragment() {
        EntryApprovalSelected.resetItems();
        setItemSearcher();
        provider_all_ib.setVisibility(View.VISIBLE);
        // The next button stays hidden here until setOnNextButtonVisibility makes it visible; the
        // listener below is attached in advance.
        setOnNextButtonVisibility(View.GONE);
        entryCertificateApprovalItemListFragment = new EntryCertificateApprovalItemListFragment();
        entryCertificateApprovalItemListFragment.setEntryApprovalItemList(entryApprovalItemDataSource.findByParentId(EntryApprovalSelected.getId()));
        entryCertificateApprovalItemListFragment.setEntryApprovalCertificateEntity(EntryApprovalSelected);
        replaceFragment(entryCertificateApprovalItemListFragment);
        setOnNextListener(v -> onItemSelectionFragmentNextClick());
        hideKeyboard();
    }

    /**
     * Replaces the certificate-list query listener with a line search and hides the reverse-order
     * button, which only applies to the certificate list.
     */
    public void setItemSearcher() {
        search_view.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        reverse_order_ib.setVisibility(View.GONE);
        searchEditText.setText("");
        search_view.setQueryHint("הקש קוד / ברקוד");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard();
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
                // Returning false for non-empty text leaves normal handling to the SearchView;
                // only submit runs a search.
                return false;
            }
        });

    }

    /**
     * An empty query redraws the list with the current status filter. Otherwise lines of the
     * selected certificate are searched by barcode: exactly one hit opens that line for editing,
     * while zero or several hits are shown as a result list.
     */
    private void itemSearcher(String query) {
        if (query.trim().equals("")) {
            entryCertificateApprovalItemListFragment.updateAdapter(SELECTED_STATUS);
        } else {
            entryApprovalItemDataSource.searchItemInEDIByBarcode(query, EntryApprovalSelected.getId(), new EntryApprovalItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<EntryApprovalItemEntity> bulkEntity) {
                    EntryApprovalItemEntity item;
                    if (bulkEntity.getEntities().size() == 1) {
                        item = bulkEntity.getEntities().get(0);
                        onEntryApprovalCertificatesLineSelected(item, true);
                    } else {
                        entryCertificateApprovalItemListFragment.showSearchResult(bulkEntity.getEntities());
                        // The list fragment is put back in the frame in case another fragment has
                        // replaced it.
                        replaceFragment(entryCertificateApprovalItemListFragment);
                        hideKeyboard();
                    }
                }
            });
        }
    }

    /**
     * After confirmation, sets each line that is not blocked, has nothing supplied yet and has
     * cause "0" to its full quantity; for example a line with quantity 12 and supplied 0 becomes
     * supplied 12, while a line with supplied 5 or another cause is left as it is.
     */
    private void providerAll() {
        YesNoDialog.showYesNoDialog(this, R.string.approve_all, R.string.o_k, R.string.cancel, (dialog, which) -> {
            if (which) {
                // Iterates the entity's cached item list and saves every changed line through the
                // data source.
                for (EntryApprovalItemEntity lineItem : EntryApprovalSelected.getItems()) {
                    if (!lineItem.getBlocked() && (lineItem.getSupplied() == 0)
                            && lineItem.getCauseC().equals("0")) {
                        lineItem.setSupplied(lineItem.getQuantity());
                        lineItem.setCauseName("");
                        lineItem.setCauseC("0");
                        entryApprovalItemDataSource.update(lineItem);
                    }
                }
                entryCertificateApprovalItemListFragment.updateAdapter(SELECTED_STATUS);
            }
        });
    }

    /**
     * Shows the edit screen for one line; the next button becomes visible and now saves the line
     * through updateLine.
     */
    @Override
    public void onEntryApprovalCertificatesLineSelected(EntryApprovalItemEntity entryApprovalItemEntity, boolean hasMultiple) {
        itemDataFragment = new EntryCertificateApprovalItemDataFragment();
        itemDataFragment.setEntryApprovalItemEntity(entryApprovalItemEntity);
        // The search view is hidden while a single line is edited and shown again by
        // setItemSearcher on return.
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        provider_all_ib.setVisibility(View.GONE);
        setOnNextListener(v -> updateLine());
        replaceFragment(itemDataFragment);
    }

    private void updateLine() {
        // A null result from the data fragment leaves that fragment showing and saves nothing.
        EntryApprovalItemEntity item = itemDataFragment.getUpdateItem();
        if (item == null) return;
        entryApprovalItemDataSource.update(item);
        showItemListFragment();
    }

    /**
     * Dismisses the wait dialog that onItemSelectionFragmentNextClick left showing, then gives the
     * next button to the submission fragment's submit action.
     */
    private void showSubmissionFragment() {
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        search_view.setVisibility(View.GONE);
        entryCertificateApprovalSubmissionFragment = new EntryCertificateApprovalSubmissionFragment();
        hideKeyboard();
        entryCertificateApprovalSubmissionFragment.setCertificateEntity(EntryApprovalSelected);
        setOnNextListener(v -> entryCertificateApprovalSubmissionFragment.onSubmitClicked());
        replaceFragment(entryCertificateApprovalSubmissionFragment);
    }

    /**
     * Also reached through performClick, so the check on visibility keeps a hidden next button
     * from advancing the flow.
     */
    public void onItemSelectionFragmentNextClick() {
        if (toolbarNext.getVisibility() == View.GONE) return;
        waitDialog.show();
        provider_all_ib.setVisibility(View.GONE);
        entryApprovalItemDataSource.checkDepositItemInDoc(EntryApprovalSelected, new IRequestResultListener() {
            @Override
            public void onSuccess(Object o) {
                // The document preference decides deposit handling: 2 asks the user, 1 shows a
                // notice and then always adds deposit items, and any other value goes straight to
                // submission.
                int swDepositValue = entryPrefs.getSwDeposit();
                switch (swDepositValue) {
                    case 2: {
                        // The wait dialog stays showing while the question is open and is
                        // dismissed by addDepositItems or showSubmissionFragment.
                        YesNoDialog.showYesNoDialog(EntryCertificateApprovalActivity.this, R.string.add_deposit_items, (dialog, which) -> {
                            if (which) addDepositItems();
                            else showSubmissionFragment();
                        });
                        break;
                    }
                    case 1: {
                        ExceptionDialog.showExceptionDialog(EntryCertificateApprovalActivity.this, R.string.add_deposit_items, R.string.alert, R.string.btn_ok,
                                dialog -> addDepositItems());
                        break;
                    }
                    default:
                        showSubmissionFragment();
                        break;
                }
            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                // A failed deposit check does not block the flow; submission opens anyway.
                showSubmissionFragment();
            }
        });
    }

    /**
     * On success the cached items are cleared so the submission screen sees the newly added
     * deposit lines; on error the user stays on the current screen after the alert.
     */
    public void addDepositItems() {
        entryApprovalItemDataSource.addDepositItems(this, EntryApprovalSelected, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                waitDialog.dismiss();
                EntryApprovalSelected.resetItems();
                showSubmissionFragment();
            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                Utils.showAlert(EntryCertificateApprovalActivity.this, R.string.error, errorMessage);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Shares the activity's wait dialog, so it depends on waitDialog being created before it in
     * onCreate.
     */
    private void getRefundCauses() {
        waitDialog.show();
        getNetworkManager().getCauseRefundEdi(new IRequestResultListener<List<Cause>>() {
            @Override
            public void onSuccess(List<Cause> response) {
                waitDialog.dismiss();
                setCauses(response);
            }

            @Override
            public void onError(Throwable t, String errorMassage) {
                waitDialog.dismiss();
                // On failure the static cause lists keep whatever they held before.
                showToast(R.string.load_categories_fail);
            }
        });
    }

    /**
     * Replaces the shared cause list and rebuilds causeNames in the same order.
     */
    private void setCauses(List<Cause> causesList) {
        causes = causesList;
        causeNames = new ArrayList<>();
        for (int i = 0; i < causesList.size(); i++) {
            causeNames.add(i, causesList.get(i).getName());
        }
    }

    /**
     * The next button starts hidden with a no-op listener until a step installs its own action;
     * cancel behaves like back.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.entry_certificate_approval);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {
        });
        setOnCancelListener(v -> onBackPressed());
    }

    /**
     * Navigation is handled here by hand because replaceFragment adds nothing to a back stack:
     * line edit or submission returns to the item list, the item list returns to a freshly
     * downloaded certificate list, and only the certificate list closes the activity.
     */
    @Override
    public void onBackPressed() {
        // && binds before ||, so this reads as (submission visible) or (line edit visible).
        if (entryCertificateApprovalSubmissionFragment != null && entryCertificateApprovalSubmissionFragment.isVisible()
                || itemDataFragment != null && itemDataFragment.isVisible()) {
            showItemListFragment();
        } else if (entryCertificateApprovalItemListFragment != null && entryCertificateApprovalItemListFragment.isVisible()) {
            provider_all_ib.setVisibility(View.GONE);
            setEntryApprovalCertificatesSearcher();
            loadEntryApprovalCertificates("");
        } else if (entryCertificateApprovalListFragment != null && entryCertificateApprovalListFragment.isVisible()) {
            finish();
        }
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        toolbarCancel.setOnClickListener(onCancelListener);
    }

    public void setOnNextListener(View.OnClickListener onCancelListener) {
        toolbarNext.setOnClickListener(onCancelListener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    /**
     * State loss is allowed because this is called from network and database callbacks that can
     * arrive after the activity has saved its state.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Assigns the toolbar view fields that setOnCancelListener, setOnNextListener and
     * setOnNextButtonVisibility rely on.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void setToolbarTitle(int resourceId) {
        toolbarTitle.setText(resourceId);
    }

    @Override
    public void hideKeyboard() {
        // Runs 30 ms later so that focus changes and fragment transactions posted just before have
        // taken effect first.
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // When no view has focus, a new View is used so there is always a view to take the
            // window token from.
            view = view == null ? new View(this) : view;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 30);
    }

    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Lets a fragment show or hide the approve-all button for the item list.
     */
    public void showFullProvider(boolean isShow) {
        if (isShow) {
            provider_all_ib.setVisibility(View.VISIBLE);
        } else {
            provider_all_ib.setVisibility(View.GONE);
        }
    }
}
