/*
 * Runs the on-device approval of incoming transfer certificates: it loads the branch's
 * certificates from the server, lets the user filter and pick one, then lists that certificate's
 * item lines and opens a line for editing. Four fragments take turns in one frame, and a single
 * toolbar and search view are rewired for each stage, so the search box first filters certificates
 * and later looks up items by barcode. The Next and Cancel buttons and the back key all go through
 * onClick, which picks its action from whichever fragment is visible. The chosen certificate is
 * held in selectedDoc, and its item lines are read from and written to a local data source keyed
 * by the certificate's id.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval_item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.NetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.TransferApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the certificate-list, item-list and item-data fragments through their listener interfaces,
 * and handles the toolbar clicks itself.
 */
public class TransferApprovalItemActivity extends BaseActivity implements TransferApprovalItemCertificateListFragment.OnListFragmentInteractionListener, TransferApprovalItemListFragment.OnTransferApprovalListFragmentInteractionListener, TransferApprovalItemDataFragment.ITransferApprovalItemDataFragmentInteraction, View.OnClickListener {


    protected View toolbarCancel;
    protected View toolbarNext;
    protected TextView toolbarTitle;
    /**
     * Set to the item list's open status whenever a certificate is chosen; being static, it keeps
     * its value across instances of this screen.
     */
    public static Integer SELECTED_STATUS = 0;
    /**
     * Chooses which server call loads the certificates and which title is shown; reset in onCreate
     * and set only from the launch intent.
     */
    static Boolean MARLOG = false;
    FrameLayout main_frame;
    WaitDialog waitDialog;
    TransferApprovalItemCertificateListFragment mCertificateListFragment;
    TransferApprovalItemListFragment mTransferApprovalItemListFragment;
    TransferApprovalItemDataFragment mTransferApprovalItemDataFragment;
    TransferApprovalItemConfirmationFragment mTransferApprovalItemConfirmationFragment;
    FragmentManager mFragmentManager;
    /**
     * Full certificate list from the last load; the certificate search always filters this list,
     * never a previous filtered result.
     */
    List<TransferCertificate> mDocList = new ArrayList<>();
    EditText searchEditText;
    /**
     * Certificate whose lines are being worked on; showItemList, findItem and checkNumRows read
     * it, so it must be set before they run.
     */
    TransferCertificate selectedDoc = null;
    TransferApprovalItemDataSource dataSource;
    protected SearchView search_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_approval_item);
        MARLOG = false;
        try {
            // getExtras returns null when the screen is started without extras; the resulting
            // exception is swallowed and MARLOG stays false.
            if (getIntent().getExtras().getBoolean("marlog"))
                MARLOG = true;
        } catch (Exception ex) {
        }
        waitDialog = new WaitDialog(this);
        dataSource = TransferApprovalItemDataSource.getInstance();
        main_frame = findViewById(R.id.main_frame);
        mFragmentManager = getSupportFragmentManager();
        setupToolbar();
        setToolbarTitle(MARLOG ? R.string.transfer_approval_from_marlog : R.string.transfer_approval_item);
        setOnNextButtonVisibility(View.GONE);
        // The platform SearchView's inner text field is found by the framework id search_src_text
        // so that its keyboard type can be set directly.
        int searchEditId = search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(searchEditId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        // Each tap flips the keyboard between text and digits, e.g. text becomes number on the
        // first tap and number becomes text on the next. When switching to numbers and the cached
        // setting equals 1, the key listener also accepts '-' besides the digits.
        searchEditText.setOnClickListener(view -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
        // Loading starts at once; the certificate list appears only when the server answers.
        getTransferApprovalList();
    }

    public void getTransferApprovalList() {
        waitDialog.show();
        if (MARLOG) {
            // Both branches use the cached branch and handle the answer the same way; only the
            // server call differs.
            getNetworkManager().getTransferCertificatesFromMarlog(Cache.getInstance().getBranch(), new IRequestResultListener<List<TransferCertificate>>() {
                @Override
                public void onSuccess(List<TransferCertificate> docs) {
                    waitDialog.dismiss();
                    showDocListFragment(docs);
                }

                // On failure the wait dialog is closed and the error is shown; the current screen
                // stays as it was.
                @Override
                public void onError(Throwable t, String err) {
                    waitDialog.dismiss();
                    MessageDialog.showDialog(TransferApprovalItemActivity.this, err);
                }
            });
        } else {
            getNetworkManager().getTransferCertificates(Cache.getInstance().getBranch(), new IRequestResultListener<List<TransferCertificate>>() {
                @Override
                public void onSuccess(List<TransferCertificate> docs) {
                    waitDialog.dismiss();
                    showDocListFragment(docs);
                }

                @Override
                public void onError(Throwable t, String err) {
                    waitDialog.dismiss();
                    MessageDialog.showDialog(TransferApprovalItemActivity.this, err);
                }
            });
        }

    }

    private void showDocListFragment(List<TransferCertificate> itemDocs) {
        // Kept so the searcher can rebuild its results from the full list.
        mDocList = itemDocs;
        setDocSearcher();
        // A new list fragment is made on each load, and the searcher writes to
        // mCertificateListFragment, so filtering always targets the fragment on screen.
        mCertificateListFragment = new TransferApprovalItemCertificateListFragment();
        mCertificateListFragment.setTransferCertificateArrayList(itemDocs);
        replaceFragment(mCertificateListFragment);
    }

    public void setDocSearcher() {
        // One result list is shared by both callbacks and cleared on each call, so the fragment is
        // handed the same list object, refilled each time.
        final List<TransferCertificate> mSearchResultSubList = new ArrayList<>();
        search_view.setQueryHint("הקש מספר תעודה");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                mSearchResultSubList.clear();
                query = query.trim();
                // A blank or all-space query restores the whole list.
                if (query.equals("")) {
                    mSearchResultSubList.addAll(mDocList);
                } else {
                    for (TransferCertificate item : mDocList) {
                        // A certificate matches when its document number or either reference
                        // contains the query as a substring; otherwise the query is tried as a
                        // package barcode.
                        if (item.getCertificate_Doc().contains(query) || item.getCertificate_Ref().contains(query)
                                || item.getmCertificate_RefA().contains(query))
                            mSearchResultSubList.add(item);
                        else { //check Package Certificate
                            String packageQuery = convertPackageBarcode(query);
                            // The empty check matters: every string contains "", so a query that
                            // fails to convert would otherwise match every certificate's package
                            // field.
                            if (!packageQuery.trim().equals("") && item.getCertificate_Package().contains(packageQuery))
                                mSearchResultSubList.add(item);
                        }
                    }
                }

                mCertificateListFragment.setTransferCertificateArrayList(mSearchResultSubList);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Same filtering as on submit, so the list narrows as the user types.
                mSearchResultSubList.clear();
                query = query.trim();
                if (query.equals("")) {
                    mSearchResultSubList.addAll(mDocList);
                } else {
                    for (TransferCertificate item : mDocList) {
                        if (item.getCertificate_Doc().contains(query) || item.getCertificate_Ref().contains(query)
                                || item.getmCertificate_RefA().contains(query))
                            mSearchResultSubList.add(item);
                        else { //check Package Certificate
                            String packageQuery = convertPackageBarcode(query);
                            if (!packageQuery.trim().equals("") && item.getCertificate_Package().contains(packageQuery))
                                mSearchResultSubList.add(item);
                        }
                    }
                }
                mCertificateListFragment.setTransferCertificateArrayList(mSearchResultSubList);
                return true;
            }
        });
    }

    /**
     * Turns a scanned package barcode into the plain number compared with the certificate's
     * package field, or an empty string when it isn't numeric. Example: "000123" loses its first
     * zero to "00123", parses to 123 and returns "123"; a 20-character code starting with "L"
     * loses the "L" and the rest is parsed the same way; "CT45" becomes "45"; "ABC" or "" make
     * parseLong throw and return "".
     */
    public String convertPackageBarcode(String query) {

        try {
            if ((query.length() > 0 && query.charAt(0) == '0' )||(query.length() == 20 && query.charAt(0) == 'L') ) {
                query = query.substring(1);//remove leading zero or 'L' prefix
            }
            query = query.replace("CT", "");
            query = query.replace("FR", "");
            // parseLong also drops any further leading zeros; a number beyond the long range
            // throws and yields "".
            return String.valueOf(Long.parseLong(query));//remove leading zeros
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Must run before any toolbar or search_view use in onCreate, since those fields are assigned
     * here.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        search_view = findViewById(R.id.search_view);

        // Both buttons default to this activity's onClick; setOnCancelListener and
        // setOnNextListener can replace them.
        toolbarCancel.setOnClickListener(TransferApprovalItemActivity.this);
        toolbarNext.setOnClickListener(TransferApprovalItemActivity.this);
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Builds the launch intent; the marlog flag is read back in onCreate.
     */
    public static Intent getIntent(Context context, boolean marlog) {
        Intent intent = new Intent(context, TransferApprovalItemActivity.class);
        intent.putExtra("marlog", marlog);
        return intent;
    }

    public void setOnCancelListener(View.OnClickListener clickListener) {
        toolbarCancel.setOnClickListener(clickListener);
    }

    public void setOnNextListener(View.OnClickListener clickListener) {
        toolbarNext.setOnClickListener(clickListener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * commitAllowingStateLoss lets the swap happen even after the activity's state was saved, e.g.
     * when a server reply arrives while the screen is in the background; such a change may be lost
     * if the activity is recreated.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();

    }

    @Override
    protected INetworkManager getNetworkManager() {

        // All server calls here go through the application-wide network manager.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }


    @Override
    public void onDocPrintFragmentInteraction(TransferCertificate item) {
        YesNoDialog.showYesNoDialog(this, R.string.wanna_print_dialog, (dialog, isYes) -> {
            // The text returned for the print request is shown to the user as a toast. The request
            // waits for the server, so it runs off the UI thread.
            if (isYes)
                new Thread(() -> {
                    String msg = NetworkManager.sendDocToPrint("", DocTypeNumber.TRANSFER_CERTIFICATE, item.getCertificate_C(), "1");
                    // Toasts must be shown on the UI thread, so the result is posted back there.
                    runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
                }).start();

        });
    }

    @Override
    public void onDocSelectedFragmentInteraction(TransferCertificate item) {

        // A certificate whose mStoreHefresh is 0 is refused with a message, and nothing else
        // happens.
        try {
            //Alert if mStoreHefresh = 0
            if (item.getmStoreHefresh() == 0) {
                MessageDialog.showDialog(this, "למחסן זה לא מוגדר מחסן הפרשים, פנה למנהל המערכת");
                return;
            }
            SELECTED_STATUS = TransferApprovalItemListFragment.STATUS_OPEN;
            // Lines already saved on the device for this certificate decide the path: none means
            // download; some means the user chooses between keeping them (Yes, straight to the
            // list) or deleting them and downloading again (No).
            List<TransferApprovalItemEntity> entities = dataSource.findByC(item.getCertificate_C());
            if (entities != null && entities.size() > 0) {
                YesNoDialog.showYesNoDialogStr(this, "תעודה זו כבר קיימת במסופון, האם ברצונך להמשיך?", (dialog, isYes) -> {
                    if (isYes) {
                        selectedDoc = item;
                        showItemList();
                    } else {
                        // The rows are looked up again inside the callback, so the rows deleted
                        // are those present when the user answers.
                        dataSource.deleteInTx(dataSource.findByC(item.getCertificate_C()));
                        getItemSDoc(item);
                    }
                });
            } else getItemSDoc(item);
        } catch (Exception ex) {
            MessageDialog.showDialog(this, ex.getMessage());
        }
    }

    /**
     * Asks the server for the certificate's lines; success alone leads to the item list for this
     * certificate, and on error the message dialog is given the wait dialog.
     */
    private void getItemSDoc(TransferCertificate item) {
        try {
            waitDialog.show();
            getNetworkManager().getTransferItemDocToApproval(item.getCertificate_C(), new IRequestResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    waitDialog.dismiss();
                    // selectedDoc is set only on success, so a failed download leaves the previous
                    // selection in place.
                    selectedDoc = item;
                    showItemList();
                }

                @Override
                public void onError(Throwable t, String err) {
                    MessageDialog.showErrDialog(TransferApprovalItemActivity.this, err, waitDialog);
                }
            });
        } catch (Exception ex) {
            MessageDialog.showErrDialog(TransferApprovalItemActivity.this, ex.getMessage(), waitDialog);
        }
    }


    /**
     * Shows the lines of selectedDoc, passing only its id to the list fragment, and switches the
     * search box to item lookup. Reached after a certificate is chosen, from Cancel on the data
     * screen, and through the fragment interface.
     */
    @Override
    public void showItemList() {
        try {
            search_view.setVisibility(View.VISIBLE);
            mTransferApprovalItemListFragment = new TransferApprovalItemListFragment();
            mTransferApprovalItemListFragment.setTransferCertificateArrayList(selectedDoc.getCertificate_C());
            replaceFragment(mTransferApprovalItemListFragment);
            setItemSearcher();
            searchEditText.requestFocus();
        } catch (Exception ex) {
            MessageDialog.showDialog(this, ex.getMessage());
        }
    }

    public void setItemSearcher() {
        // Clears text left from the certificate search before the item listener is attached.
        search_view.setQuery("", false);
        search_view.setQueryHint("הקש או סרוק ברקוד פריט");

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                findItem(query);
                search_view.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Clearing the box reloads all of the certificate's lines from the local data
                // source.
                if (query.trim().equals(""))
                    mTransferApprovalItemListFragment.setItemList(dataSource.findByC(selectedDoc.getCertificate_C()));
                return false;
            }
        });
    }

    /**
     * Looks the query up as an item and uses the first match. If that item already has a line in
     * this certificate, the line opens for editing; otherwise the user is asked whether to add it.
     */
    private void findItem(String query) {
        ItemDataSource.getInstance().getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> itemBulk) {
                if (itemBulk.getEntities().size() > 0) { //now find one
                    TransferApprovalItemEntity tmpItem = dataSource.findByItemC(itemBulk.getEntities().get(0).getC(), selectedDoc.getCertificate_C()); //update existing item
                    if (tmpItem != null) {
                        onItemClickInteraction(tmpItem);
                    } else {
                        YesNoDialog.showYesNoDialogStr(TransferApprovalItemActivity.this, "הפריט לא קיים בתעודה, האם ברצונך להוסיף?", (dialog, isYes) -> {
                            // Declining refocuses and selects the search text so the next scan
                            // replaces it.
                            if (!isYes) {
                                searchEditText.requestFocus();
                                searchEditText.selectAll();
                            } else {
                                // A new line starts with document quantity 0 and is not saved
                                // here; it is only opened in the data screen.
                                if (checkNumRows()) {
                                    TransferApprovalItemEntity newItem = new TransferApprovalItemEntity();
                                    newItem.setDocC(selectedDoc.getCertificate_C());
                                    newItem.setItemC(itemBulk.getEntities().get(0).getC());
                                    newItem.setItemBarcode(itemBulk.getEntities().get(0).getItemBarcode());
                                    newItem.setItemName(itemBulk.getEntities().get(0).getItemName());
                                    newItem.setDocQty(0.0);
                                    onItemClickInteraction(newItem);
                                } else
                                    Utils.showAlert(TransferApprovalItemActivity.this, R.string.max_lines);
                            }
                        });
                    }
                } else Utils.showAlert(TransferApprovalItemActivity.this, R.string.item_not_exist);
            }
        });
    }

    /**
     * Hides search and shows the confirmation screen for selectedDoc; reached from Next while the
     * item list is visible.
     */
    private void showConfirmationFragment() {
        search_view.setVisibility(View.GONE);
        mTransferApprovalItemConfirmationFragment = new TransferApprovalItemConfirmationFragment();
        mTransferApprovalItemConfirmationFragment.setTransferCertificate(selectedDoc);
        replaceFragment(mTransferApprovalItemConfirmationFragment);
    }

    @Override
    public void onItemClickInteraction(TransferApprovalItemEntity item) {
        // Search is hidden while editing, and Next becomes the save action handled in onClick.
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        mTransferApprovalItemDataFragment = new TransferApprovalItemDataFragment();
        mTransferApprovalItemDataFragment.setItemEntity(item);
        replaceFragment(mTransferApprovalItemDataFragment);
    }

    /**
     * Lets a fragment trigger the Next button, which runs the same onClick path as a tap.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Back acts exactly like the toolbar Cancel button.
     */
    @Override
    public void onBackPressed() {
        onClick(toolbarCancel);
    }

    @Override
    public void onClick(View v) {
        // The data fragment is checked before the item list, and only the visible fragment decides
        // the action. Next saves the edited line, or moves from the item list to confirmation.
        // Cancel returns from the data screen to the item list, reloads certificates from the
        // server when on the item list, and closes the activity on any other screen.
        switch (v.getId()) {
            case R.id.actionBarNext:
                if (mTransferApprovalItemDataFragment != null && mTransferApprovalItemDataFragment.isVisible()) { //this is data fr for update
                    mTransferApprovalItemDataFragment.updateLine();
                } else if (mTransferApprovalItemListFragment != null && mTransferApprovalItemListFragment.isVisible()) {
                    showConfirmationFragment();
                }
                break;
            case R.id.cancel:
                if (mTransferApprovalItemDataFragment != null && mTransferApprovalItemDataFragment.isVisible()) { //this is data fr for update
                    showItemList();
                } else if (mTransferApprovalItemListFragment != null && mTransferApprovalItemListFragment.isVisible()) {
                    getTransferApprovalList();
                } else finish();

                break;
        }
    }

    /**
     * Caps a certificate at 299 lines: adding is allowed while the count plus one stays at or
     * under 299, e.g. 298 existing lines pass and 299 fail; a null list always passes.
     */
    private boolean checkNumRows() {
        List<TransferApprovalItemEntity> list = dataSource.findByC(selectedDoc.getCertificate_C());
        return list == null || list.size() + 1 <= 299;
    }
}
