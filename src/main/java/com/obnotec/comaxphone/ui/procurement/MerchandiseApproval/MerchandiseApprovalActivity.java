/*
 * Runs a step-by-step goods receipt approval flow inside one activity by swapping fragments in a
 * single frame. The steps are a certificate list loaded from the server, an optional list of
 * mistach entries per certificate, the certificate's item lines, a per-line edit screen, an item
 * tree view and a submission screen. One shared SearchView is rewired at each step by
 * setCertificateSearcher, setMistachSearcher or setItemSearcher, so the same box filters
 * certificates, mistach entries or item lines. The chosen certificate is kept in
 * MerchandiseSelected and read by every later step, and the toolbar Next button is re-bound for
 * each screen. onBackPressed works out the previous step from which fragment is currently visible.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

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
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.MerchandiseApprovalItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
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
 * Implements the four fragment callback interfaces so that selections made inside the list, item,
 * edit and mistach fragments come back here and move the flow forward.
 */
public class MerchandiseApprovalActivity extends BaseActivity implements MerchandiseApprovalListFragment.ICertificateListInteractionListener,
        MerchandiseApprovalItemListFragment.IItemListInteractionListener, MerchandiseApprovalItemDataFragment.IItemDataFragmentInteraction, MerchandiseApprovalMistachListFragment.IMistachListInteractionListener {

    /**
     * Fragment references are kept, not only shown, because onBackPressed tests their isVisible()
     * state; most steps build a fresh instance before replacing the frame.
     */
    MerchandiseApprovalListFragment merchandiseApprovalListFragment;
    MerchandiseApprovalItemListFragment merchandiseApprovalItemListFragment;
    MerchandiseApprovalItemDataFragment approvalItemDataFragment;
    MerchandiseApprovalSubmissionFragment approvalSubmissionFragment;
    ItemTreeListFragment itemTreeListFragment;
    MerchandiseApprovalMistachListFragment merchandiseApprovalMistachListFragment;
    FragmentManager mFragmentManager;
    WaitDialog waitDialog;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * The certificate being worked on. It is replaced by onCertificateSelected, by a copy in
     * onMistachSelected, by the stored row in initItemList and by the row read back from the
     * database in loadItemsFromServer, so later steps must read it again rather than cache it.
     */
    MerchandiseApprovalCertificateEntity MerchandiseSelected;

    DocPrefsEntity entryPrefs;

    ItemDataSource itemSource;
    MerchandiseApprovalCertificateDataSource approvalCertificateDataSource;
    MerchandiseApprovalItemDataSource merchandiseApprovalItemDataSource;

    /**
     * Full result of the last unfiltered certificate load; filterDoc searches only this list, and
     * an empty query puts it back into the list fragment.
     */
    List<MerchandiseApprovalCertificateEntity> approvalCertificateEntities=new ArrayList<>();
    String currentDate = "";
    /**
     * Static, so it outlives the activity instance; it stays null until the first
     * getCauseRefundEdi call succeeds, and showItemRefundCausesDialog checks for that.
     */
    public static List<Cause> causes;


    /**
     * Explicit intent for starting this screen from elsewhere.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MerchandiseApprovalActivity.class);
    }

    private EditText searchEditText;
    protected ImageButton reverse_order_ib ,provider_all_ib;
    /**
     * Static status filter handed to the item list adapter; itemSearcher switches it to STATUS_ALL
     * for one retry search and then restores it.
     */
    public static Integer SELECTED_STATUS=0;
    private SearchView search_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which need this layout.
        setContentView(R.layout.activity_edi_new);
        mFragmentManager = getSupportFragmentManager();

        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
        Date time = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        currentDate = simpleDateFormat.format(time);
        // Starts the cause request early, so the list is usually in place before a line's cause
        // dialog is opened.
        getRefundCauses();
        waitDialog = new WaitDialog(this);
        itemSource = ItemDataSource.getInstance();
        merchandiseApprovalItemDataSource = MerchandiseApprovalItemDataSource.getInstance();
        merchandiseApprovalItemDataSource = MerchandiseApprovalItemDataSource.getInstance();
        approvalCertificateDataSource = MerchandiseApprovalCertificateDataSource.getInstance();
        search_view = findViewById(R.id.search_view);
        reverse_order_ib =  findViewById(R.id.reverse_order_ib);
        provider_all_ib =  findViewById(R.id.provider_all_ib);
       // Looks up the SearchView's inner text field through the framework id
       // "android:id/search_src_text", so its input type and key listener can be changed directly.
       int  searchSrcTextId = search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        searchEditText = (EditText) search_view.findViewById(searchSrcTextId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        // setCertificateSearcher clears the text field's click listener, so the toggle below is
        // installed after it; later calls to setCertificateSearcher or setMistachSearcher remove
        // the toggle again.
        setCertificateSearcher();
        // Each tap switches between the text and number keyboards; in number mode, when the cache
        // flag is 1, only digits and '-' are accepted.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (Cache.getInstance().getMesofon_SwPrtHalufi() ==1)
                        searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }

            }
        });

        // The list fragment exists only after the first certificate load succeeds, so the tap is
        // ignored until then.
        reverse_order_ib.setOnClickListener(view -> {
            if (merchandiseApprovalListFragment != null){
                merchandiseApprovalListFragment.reverseOrder();
            }
        });
        provider_all_ib.setOnClickListener(view -> {
            providerAll();
        });
        // Must run before loadCertificates, because its callback calls setOnNextButtonVisibility,
        // which needs the toolbarNext view found in setupToolbar.
        initialToolBarSetup();
        // Two empty filters request every certificate for the branch.
        loadCertificates("","");
    }

    /**
     * On failure only a toast is shown and causes keeps its old value, which is null on a first
     * run.
     */
    private void getRefundCauses() {
        getNetworkManager().getCauseRefundEdi(new IRequestResultListener<List<Cause>>() {
            @Override
            public void onSuccess(List<Cause> data) {
                causes = data;
            }

            @Override
            public void onError(Throwable t, String message) {
                showToast(R.string.load_categories_fail);
            }
        });
    }


    /**
     * Loads certificates for the branch, optionally filtered by an item code or a mistach. With
     * both filters empty it rebuilds the full list screen; otherwise it sends the server result to
     * setResultDoc, which auto-opens a single match. For example, DocSearcher calls
     * loadCertificates(itemC, "") after a local item lookup.
     */
    private void loadCertificates(final String ItemC ,final String mistach  ) {
        waitDialog.show();

        getNetworkManager().getMerchandiseApprovalCertificatesNew(getCache().getBranch() ,ItemC ,mistach ,new IRequestResultListener<List<MerchandiseApprovalCertificateEntity>>() {
            @Override
            public void onSuccess(List<MerchandiseApprovalCertificateEntity> data) {
                waitDialog.dismiss();
                // The certificate screen has no Next step, so the button is hidden whichever
                // branch follows.
                setOnNextButtonVisibility(View.GONE);
                // Only the unfiltered load refreshes approvalCertificateEntities, so clearing a
                // later search shows this full list and not a filtered server result.
                if(ItemC.equals("") && mistach.equals("")) {  ////////////////load all doc
                    approvalCertificateEntities.clear();
                    approvalCertificateEntities.addAll(data);
                    merchandiseApprovalListFragment = new MerchandiseApprovalListFragment();
                    merchandiseApprovalListFragment.setCertificateList(data);
                    hideKeyboard();
                    replaceFragment(merchandiseApprovalListFragment);
                }
                else
                    setResultDoc(data);
            }

            @Override
            public void onError(Throwable t, String message) {
                Utils.showAlert(MerchandiseApprovalActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Local certificate filter. An empty query returns the cached list object itself. A
     * digits-only query keeps certificates whose ref contains it, so "123" matches the ref
     * "45123". Any query with another character gives an empty list, which sends DocSearcher on to
     * the item lookup.
     */
    private List<MerchandiseApprovalCertificateEntity> filterDoc(String query) {
        List<MerchandiseApprovalCertificateEntity> docList = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            return approvalCertificateEntities;
        }
        if (TextUtils.isDigitsOnly(query)) {
            for (MerchandiseApprovalCertificateEntity doc : approvalCertificateEntities) {
                if (doc.getRef().contains(query)) {
                    docList.add(doc);
                }
            }
        }
        return docList;
    }

    // here listener to doc search
    public void setCertificateSearcher() {
        // Drops the keyboard toggle or hide-keyboard click listener from other steps and empties
        // the box for the certificate step.
        searchEditText.setOnClickListener(null);
        reverse_order_ib.setVisibility(View.VISIBLE);
        searchEditText.setText("");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The boolean result tells the SearchView the submit was handled; DocSearcher
                // always returns true.
                return DocSearcher(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only clearing the box acts while typing; any other text waits for submit.
                if (s.equals("")) {

                    DocSearcher("");
                }
                return true;
            }});
    }
    /**
     * Searches certificates in a fixed order: the whole query against cached refs, then for a
     * 13-character query its first 7 characters, then a local item lookup that reloads
     * certificates from the server by item code, or by mistach when that flag is "1". For example,
     * "1234567890123" with no ref match is tried again as "1234567".
     */
    public boolean DocSearcher(String query) {
        hideKeyboard();
        waitDialog.show();
        // A blank query restores the full cached list and ends the search.
        if (query.trim().equals("")) {
            if (merchandiseApprovalListFragment != null) {
                merchandiseApprovalListFragment.setCertificateList(approvalCertificateEntities);
                merchandiseApprovalListFragment.notifyDataSetChanged();
            }
            waitDialog.dismiss();
            return true;
        } else {
            List<MerchandiseApprovalCertificateEntity> filteredList = filterDoc(query);
            if (filteredList != null && filteredList.size() > 0) {
                setResultDoc(filteredList);
                return true;
            } else if (query.length() == 13) {
                filteredList = filterDoc(query.substring(0, 7));
            }
            if (filteredList != null && filteredList.size() > 0) {
                setResultDoc(filteredList);
                return true;
            }
        }

        // Reached only when both local filters found nothing. The wait dialog stays up until this
        // callback runs, and the method returns true before the lookup finishes.
        itemSource.getItemsBulkEQ_All(0, query,new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                List<ItemEntity> foundItems = new ArrayList<>();
                waitDialog.dismiss();
                foundItems.addAll(bulk.getEntities());

                if (foundItems.size() > 0) {
                    // Only the first matching item's code is sent to the server.
                    loadCertificates(foundItems.get(0).getItemC(),"");
                } else {
                    // When the flag is not "1" and no item matched, the visible list is left as it
                    // was.
                    if (Cache.getInstance().getMesofon_SwKlita_ByMishtach().equals("1"))
                        loadCertificates("" ,query );
                }
            }
        });

        return true;
    }


    private void setResultDoc(List<MerchandiseApprovalCertificateEntity> data) {
        // Filtered results go into the existing list fragment; the full cached list is not
        // replaced.
        merchandiseApprovalListFragment.setCertificateList(data);
        merchandiseApprovalListFragment.notifyDataSetChanged();
        waitDialog.dismiss();
        // Exactly one match is opened at once, with no mistach id, which also clears the search
        // box.
        if (data!=null &&  data.size() == 1)
            onCertificateSelected(data.get(0), null);

    }


    @Override
    public void onCertificateSelected(MerchandiseApprovalCertificateEntity certificate , Long mistachId) {
        waitDialog.show();       ////////////////////////// step 2
        MerchandiseSelected = certificate;
        if (mistachId == null )
            if (!searchEditText.getText().toString().equals(""))
            searchEditText.setText("");

        if (Cache.getInstance().getMesofon_SwKlita_ByMishtach().equals("1"))
            showMistachListFragment(certificate , mistachId);
        else
            initItemList();
    }

    /**
     * Creates the fragment first and fills it when the server replies. A null mistachId asks for
     * every mistach of the certificate, and an item id asks for those tied to that item.
     */
    private void showMistachListFragment(final MerchandiseApprovalCertificateEntity item ,   Long mistachId) {
        merchandiseApprovalMistachListFragment = new MerchandiseApprovalMistachListFragment();
        getNetworkManager().getGetSetMishtach(item.getC(),mistachId, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                // Dismisses the wait dialog shown by onCertificateSelected; on the direct item
                // path that dialog stays up until initItemList or loadItemsFromServer closes it.
                waitDialog.dismiss();      //////////////////////////////////////// step 3
                reverse_order_ib.setVisibility(View.GONE);
                merchandiseApprovalMistachListFragment.setMistachList(data);
                setToolbarTitle("אישור קבלת סחורה - אסמכתא "+item.getRef());
                replaceFragment(merchandiseApprovalMistachListFragment);
                // The mistach searcher is installed after the fragment swap, so later queries
                // filter the list just shown.
                setMistachSearcher();
                searchEditText.requestFocus();
                hideKeyboard();
            }

            @Override
            public void onError(Throwable t, String message) {
                waitDialog.dismiss();
                Utils.showAlert(MerchandiseApprovalActivity.this, R.string.server_error);
            }
        });
    }

    /**
     * Rewires the shared box for mistach filtering: submit runs mistachSearcher, and clearing the
     * text runs it with an empty query.
     */
    public void setMistachSearcher() {
        searchEditText.setOnClickListener(null);
        search_view.setVisibility(View.VISIBLE);
        reverse_order_ib.setVisibility(View.GONE);
        search_view.setQueryHint("הקש משטח / פריט");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                hideKeyboard();
                mistachSearcher(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (s.equals("")) {
                    hideKeyboard();
                    mistachSearcher("");
                    return true;
                }
                // Returning false for non-empty text leaves typing to the SearchView's default
                // handling.
                return false;
            }});
    }

    /**
     * Filters the mistach list on screen by substring match on "Mishtach". An empty query fetches
     * the full list again from the server. With no match, the query is looked up as a local item
     * and its id is sent as mistachId. With exactly one match, that mistach is opened at once.
     */
    private void mistachSearcher(String query) {
        // Reads the list now on screen, and a match replaces it below, so a second search narrows
        // the first result until the box is cleared.
        JSONArray tempArray = merchandiseApprovalMistachListFragment.getmMistachList();
        JSONArray filteredArray = new JSONArray();
        if (query.equals("")) ////////////////////////////// step 4
            onCertificateSelected(MerchandiseSelected ,null);
        else {
            try {
                for (int i = 0; i < tempArray.length(); i++) {
                    if (tempArray.getJSONObject(i).optString("Mishtach").contains(query)) {
                        filteredArray.put(tempArray.getJSONObject(i));
                    }
                }
            } catch (Exception ignored) {
            }
            if (filteredArray.length() == 0) {
                itemSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
                    @Override
                    public void onSuccess(Bulk<ItemEntity> bulk) {
                        List<ItemEntity> foundItems = new ArrayList<>();
                        foundItems.addAll(bulk.getEntities());
                        if (foundItems.size() > 0) {
                            onCertificateSelected(MerchandiseSelected, foundItems.get(0).getC());
                        } else {

                            // With no mistach and no item match, an empty list is shown.
                            merchandiseApprovalMistachListFragment.setMistachList(new JSONArray());
                            merchandiseApprovalMistachListFragment.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                merchandiseApprovalMistachListFragment.setMistachList(filteredArray);
                merchandiseApprovalMistachListFragment.notifyDataSetChanged();
                // A single remaining match skips the manual pick.
                if (filteredArray.length() == 1) {
                    try {
                        onMistachSelected(filteredArray.getJSONObject(0));
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    @Override
    public void onMistachSelected(JSONObject mistach) {  ///////////////////// step5
        if (!MerchandiseSelected.getMistach().equals("") && !MerchandiseSelected.getMistach().equals(mistach.optString("Mishtach", "")))
            MerchandiseSelected = new MerchandiseApprovalCertificateEntity(MerchandiseSelected);

        MerchandiseSelected.setMistach(mistach.optString("Mishtach" , "").trim());
        // The user name stored here is shown later in the "mishtach in used" prompt in
        // loadItemsFromServer.
        MerchandiseSelected.setMistachUsr_CheckSchoraNm(mistach.optString("Usr_CheckSchoraNm" , "").trim());
        initItemList();

    }

    /**
     * Looks for a locally stored copy of this certificate and mistach. Yes resumes from the stored
     * copy; no asks, without a cancel option, whether to reset. A reset deletes the stored items
     * and rows and reloads from the server. Declining the reset starts this method again, so the
     * user ends up either resuming or resetting.
     */
    private void initItemList() {
        merchandiseApprovalItemListFragment = new MerchandiseApprovalItemListFragment();
        final MerchandiseApprovalCertificateEntity docInDb = approvalCertificateDataSource.findByDocAndMistach(MerchandiseSelected.getC(),MerchandiseSelected.getMistach());

        if (docInDb != null) {
            YesNoDialog.showYesNoDialog(this, R.string.edi_exist_in_table, new YesNoDialog.IYesNoDialogResultListener() {
                @Override
                public void onDismiss(DialogInterface dialog, boolean result) {
                    if (result) { // localCache
                        MerchandiseSelected = docInDb;
                        docInDb.resetItems();
                        merchandiseApprovalItemListFragment.setItemList(MerchandiseSelected.getItems());
                        // The wait dialog from onCertificateSelected may still be up on the direct
                        // path, so it is closed before the list is shown.
                        waitDialog.dismiss();
                        showItemListFragment();
                    } else {
                        YesNoDialog.showYesNoDialogNoCancelable(MerchandiseApprovalActivity.this, R.string.reset_edi_doc, new YesNoDialog.IYesNoDialogResultListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog, boolean result) {
                                if (result) {
                                    docInDb.resetItems();
                                    merchandiseApprovalItemDataSource.deleteInTx(docInDb.getItems());
                                    // Deletes every stored certificate row matching the doc and
                                    // mistach, not only docInDb.
                                    approvalCertificateDataSource.deleteInTx(approvalCertificateDataSource.findByAllDocAndMistach(docInDb.getC(), MerchandiseSelected.getMistach()));
                                    loadItemsFromServer(false);
                                } else {
                                    initItemList();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            loadItemsFromServer(false);
        }
    }

    /**
     * Asks the server for the certificate's lines for the current mistach; force is passed through
     * and is true only when retrying after the "mishtach in used" prompt.
     */
    private void loadItemsFromServer(final boolean force) {
        waitDialog.show();
        getNetworkManager().loadMerchandiseApprovalItemsCertificate( getCache().getBranch(), MerchandiseSelected, MerchandiseSelected.getMistach(),force, new IRequestResultListener<MerchandiseApprovalCertificateEntity>() {
            @Override
            public void onSuccess(MerchandiseApprovalCertificateEntity data) {     //////////////////////////////////// step 6
                // The entity shown next is the row read back from the local database by C and
                // current mistach, not the data object returned here.
                MerchandiseSelected = approvalCertificateDataSource.findByDocAndMistach(data.getC() , MerchandiseSelected.getMistach());
                showItemListFragment();
                waitDialog.dismiss();
            }

            @Override
            public void onError(Throwable t, String message) {
                waitDialog.dismiss();
                // Only this exact error message gets the retry prompt; any other failure shows a
                // general server error.
                if (t!=null && "mishtach in used".equals(t.getMessage())) {
                    YesNoDialog.showYesNoDialogStr(MerchandiseApprovalActivity.this, "משטח בקליטה ע''י משתמש "+MerchandiseSelected.getMistachUsr_CheckSchoraNm()+"\n" + "האם לבטל שיוך מהעובד?", (dialog, result) -> {
                        if (result) {
                            loadItemsFromServer(true);
                        }
                    });
                } else {
                    Utils.showAlert(MerchandiseApprovalActivity.this, R.string.server_error);
                }
            }
        });
    }

    /**
     * Rebuilds the item list screen from lines read from the database by the certificate id, so
     * edits saved in updateLine appear. It is reached after a load, after saving a line and when
     * backing out of the edit or submission screens. Next is bound to the partial-lines check.
     */
    private void showItemListFragment() {
        MerchandiseSelected.resetItems();
        setItemSearcher();
        // The approve-all button appears only when this cache flag is "1"; other steps hide it
        // again.
        if(Cache.getInstance().getMasofon_SwFullAsp().equals("1")){
            provider_all_ib.setVisibility(View.VISIBLE);
        }
        merchandiseApprovalItemListFragment = new MerchandiseApprovalItemListFragment();
        merchandiseApprovalItemListFragment.setItemList(merchandiseApprovalItemDataSource.findByParentId(MerchandiseSelected.getId()));
        merchandiseApprovalItemListFragment.setRef(MerchandiseSelected.getRef());
        replaceFragment(merchandiseApprovalItemListFragment);
        setOnNextListener(view -> {
            onItemSelectionFragmentNextClick();

        });
        searchEditText.requestFocus();
        hideKeyboard();
    }

    /**
     * Rewires the shared box for barcode or code search among the certificate's lines.
     */
    public void setItemSearcher() {


        // With this flag set to "1", tapping the box only hides the keyboard; otherwise the text
        // field's click listener is left unchanged.
        if (Cache.getInstance().getMesofion_250_HideKeyboard().equals("1"))
            searchEditText.setOnClickListener(view -> hideKeyboard());
        // Clearing the old listener first keeps the setText("") below from reaching the previous
        // step's searcher.
        search_view.setOnQueryTextListener(null);
        search_view.setVisibility(View.VISIBLE);
        reverse_order_ib.setVisibility(View.GONE);
        searchEditText.setText("");
        search_view.setQueryHint("הקש קוד / ברקוד");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                hideKeyboard();
                // Clearing the box raises onQueryTextChange with an empty string, which refreshes
                // the unfiltered list before itemSearcher runs the submitted text.
                search_view.setQuery("",false);
                itemSearcher(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.equals("")) {
                    hideKeyboard();
                    itemSearcher("");
                    return true;
                }
                return false;
            }});
    }



    /**
     * An empty query refreshes the list with the current status. Otherwise lines of this
     * certificate are searched by barcode. With no hit under a narrower status, the search is
     * repeated under STATUS_ALL. One hit, or any hit when the scan-required flag is "1", opens the
     * first line; several hits are listed.
     */
    private void itemSearcher(String query) {
        if (query.trim().equals(""))
            merchandiseApprovalItemListFragment.updateAdapter(SELECTED_STATUS);
        else {
            // Saved so the static status can be restored inside the retry's callback after being
            // forced to STATUS_ALL.
            final int currentStatus = SELECTED_STATUS;
            merchandiseApprovalItemDataSource.searchItemInEDIByBarcode(query, MerchandiseSelected.getId(), new MerchandiseApprovalItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<MerchandiseApprovalItemEntity> bulk) {
                    // For example, a list filtered to open lines with a scanned barcode whose line
                    // is already complete: this search finds nothing, the STATUS_ALL retry finds
                    // it, and it opens.
                    if (bulk.getEntities().size() == 0) {        //if not found searched for missing item
                        if (SELECTED_STATUS != MerchandiseApprovalItemListFragment.STATUS_ALL) {
                            SELECTED_STATUS = MerchandiseApprovalItemListFragment.STATUS_ALL;
                            merchandiseApprovalItemDataSource.searchItemInEDIByBarcode(query, MerchandiseSelected.getId(), new MerchandiseApprovalItemAsyncListener() {
                                @Override
                                public void onSuccess(Bulk<MerchandiseApprovalItemEntity> bulk) {
                                    SELECTED_STATUS = currentStatus;
                                    if (bulk.getEntities().size() == 0) {
                                        MessageDialog.showDialog(MerchandiseApprovalActivity.this, R.string.item_not_found, dialog -> search_view.setQuery("",false));
                                    } else if (bulk.getEntities().size() == 1 || Cache.getInstance().getMasofon_SwMustScan_Ishur250().equals("1")){
                                        onLineSelected(bulk.getEntities().get(0));
                                    } else {
                                        // Puts the query back into the box, which submit had
                                        // cleared, so the user can see what the list is filtered
                                        // by.
                                        search_view.setQuery(query,false);
                                        merchandiseApprovalItemListFragment.showSearchResult(bulk.getEntities());
                                        replaceFragment(merchandiseApprovalItemListFragment);
                                        hideKeyboard();
                                    }
                                }
                            });
                        } else {
                            MessageDialog.showDialog(MerchandiseApprovalActivity.this, R.string.item_not_found, dialog -> search_view.setQuery("",false));
                        }
                    } else if (bulk.getEntities().size() == 1  || Cache.getInstance().getMasofon_SwMustScan_Ishur250().equals("1")) {

                        onLineSelected(bulk.getEntities().get(0));
                    } else {
                        search_view.setQuery(query,false);
                        merchandiseApprovalItemListFragment.showSearchResult(bulk.getEntities());
                        replaceFragment(merchandiseApprovalItemListFragment);
                        hideKeyboard();
                    }
                }
            });
        }
    }

    /**
     * After confirmation, sets every line's supplied amount equal to its quantity, saves each
     * line, then refreshes the list with the current status.
     */
    private void providerAll() {
        //this method is triggered from the provider button
        //when provider all button is clicked
        YesNoDialog.showYesNoDialog(this, R.string.approve_all ,R.string.o_k, R.string.cancel, new YesNoDialog.IYesNoDialogResultListener() {
            @Override
            public void onDismiss(DialogInterface dialog, boolean result) {
                if(result){
                    for(MerchandiseApprovalItemEntity entity : MerchandiseSelected.getItems() ){
                        entity.setSupplied(entity.getQuantity());
                        merchandiseApprovalItemDataSource.update(entity);
                    }
                    merchandiseApprovalItemListFragment.updateAdapter(SELECTED_STATUS);
                }
            }
        });
    }
    @Override
    public void onLineSelected(MerchandiseApprovalItemEntity merchandiseApprovalItemEntity) {
        approvalItemDataFragment = new MerchandiseApprovalItemDataFragment();
        approvalItemDataFragment.setItemEntity(merchandiseApprovalItemEntity , MerchandiseSelected.getSupplierC());
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        provider_all_ib.setVisibility(View.GONE);
        setOnNextListener(view -> updateLine());
        replaceFragment(approvalItemDataFragment);
    }

    private void updateLine() {
        MerchandiseApprovalItemEntity updateItem = approvalItemDataFragment.getUpdateItem();
        // A null result from the edit fragment leaves the edit screen open and saves nothing.
        if (updateItem == null) {
            return;
        }
        merchandiseApprovalItemDataSource.update(updateItem);
        showItemListFragment();
    }

    /**
     * Shows the submission screen for the certificate and its mistach; Next is re-bound to the
     * fragment's submit action.
     */
    private void showSubmissionFragment(){
        if(waitDialog.isShowing()){
            waitDialog.dismiss();
        }
        search_view.setVisibility(View.GONE);

        approvalSubmissionFragment = new MerchandiseApprovalSubmissionFragment();
        hideKeyboard();
        approvalSubmissionFragment.setCertificateEntity(MerchandiseSelected,MerchandiseSelected.getMistach());
        setOnNextListener(v -> approvalSubmissionFragment.onSubmitClicked());
        replaceFragment(approvalSubmissionFragment);
    }

    /**
     * Before submitting, checks the database for lines with partial amounts. Confirming goes on to
     * submission, and declining clicks the list fragment's status_closed_btn instead.
     */
    public void onItemSelectionFragmentNextClick() {
        provider_all_ib.setVisibility(View.GONE);
        if(merchandiseApprovalItemDataSource.checkIfPartialLinesExist(MerchandiseSelected.getId())){
            YesNoDialog.showYesNoDialogStr(this,"שים לב : קיימת הסתייגות בשורות",( dialog,  result) -> {
                if (result) {
                    showSubmissionFragment();
                } else {
                    merchandiseApprovalItemListFragment.status_closed_btn.performClick();
                }
            });
        }else {
            showSubmissionFragment();
        }

    }

    /**
     * Resets the toolbar for the certificate step: title, search hint, hidden Next, and Cancel
     * acting as Back. It runs on create and whenever the flow goes back to the certificate list.
     */
    public void initialToolBarSetup() {
        setupToolbar();

        setToolbarTitle(R.string.mechandise_approval);
        search_view.setQueryHint("הקש אסמכתא או שם/קוד ספק");
        setOnNextButtonVisibility(View.GONE);
        setOnCancelListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Picks the previous step by testing visible fragments from the deepest screen up. Tree goes
     * back to edit; submission or edit goes back to the item list; item list goes to the
     * re-fetched mistach list if one was ever created, else to a reloaded certificate list;
     * mistach goes to certificates; the certificate list finishes. With none visible, Back does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (itemTreeListFragment != null && (itemTreeListFragment.isVisible())) {
            setOnNextButtonVisibility(View.VISIBLE);
            replaceFragment(approvalItemDataFragment);
        }else if (approvalSubmissionFragment != null && approvalSubmissionFragment.isVisible()) {
            showItemListFragment();
        }else if (approvalItemDataFragment != null &&approvalItemDataFragment.isVisible()){
            showItemListFragment();
        }else if (merchandiseApprovalItemListFragment != null &&merchandiseApprovalItemListFragment.isVisible()){
            provider_all_ib.setVisibility(View.GONE);
            // This field is set when the mistach step first runs and is not cleared later, so
            // after that Back always returns to the mistach list.
            if(merchandiseApprovalMistachListFragment != null)
                onCertificateSelected(MerchandiseSelected ,null);
            else{
                provider_all_ib.setVisibility(View.GONE);
                initialToolBarSetup();
                setCertificateSearcher();
                loadCertificates("","");
            }
        }else if (merchandiseApprovalMistachListFragment != null && merchandiseApprovalMistachListFragment.isVisible()){
            provider_all_ib.setVisibility(View.GONE);
            initialToolBarSetup();
            setCertificateSearcher();
            loadCertificates("","");
        }else if (merchandiseApprovalListFragment != null && merchandiseApprovalListFragment.isVisible())
            finish();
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
     * commitAllowingStateLoss lets fragment swaps made from network and dialog callbacks go ahead
     * even after the activity state has been saved, at the cost that such a change may not be
     * restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Finds the toolbar title, Cancel and Next views; it must run before any method that uses
     * them.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }


    @Override
    public void hideKeyboard() {
        // Runs 40 ms later through a Handler on the current thread, after work posted before it
        // such as fragment commits. A new View stands in when nothing has focus so the token
        // lookup has an object to call.
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getCurrentFocus();
            if (focusedView == null) {
                focusedView = new View(this);
            }
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }, 40);
    }

    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    @Override
    public void showItemTreeList(final MerchandiseApprovalItemEntity item) {
        waitDialog.show();
        getNetworkManager().GetItemTreeList(item.getItem_C(), new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                waitDialog.dismiss();
                setOnNextButtonVisibility(View.GONE);
                itemTreeListFragment = new ItemTreeListFragment();
                itemTreeListFragment.setItemEntities(item.getProductName(), item.getBarcode(), data, item.getQuantity());
                replaceFragment(itemTreeListFragment);
            }

            @Override
            public void onError(Throwable t, String message) {
                waitDialog.dismiss();
                Utils.showAlert(MerchandiseApprovalActivity.this, R.string.server_error);
            }
        });
    }

    @Override
    public void showItemRefundCausesDialog(final MerchandiseApprovalItemEntity merchandiseApprovalItemEntity) {
        List<CharSequence> causesName = new ArrayList<>();
        List<Cause> causeList = new ArrayList<>();
        int counter = 0;
        SupplierEntity supplierEntity = SupplierDataSource.getInstance().findBySupplierC(MerchandiseSelected.getSupplierC());
        // Without loaded causes the dialog is not opened.
        if (causes == null) {
            showToast(R.string.load_categories_fail);
            return;
        }

        for (Cause cause : causes) {
            if (cause.getName().equals("עודפי אספקה") || cause.getName().equals("כמות לא תואמת")) {
                causesName.add(counter, cause.getName());
                causeList.add(cause);
                counter++;
            }
        }
        if (causesName.size() != 2) {
            for (Cause cause : causes) {
                if (cause.getName().equals("עודפי אספקה"))
                    continue;
                else if (cause.getKod() != null && supplierEntity != null && !supplierEntity.getHasimat_EDIRegType().contains("," + cause.getKod() + ",")) {
                    causesName.add(counter, cause.getName());
                    causeList.add(cause);
                    counter++;
                } else if (cause.getKod() == null) {
                    causesName.add(counter, cause.getName());
                    causeList.add(cause);
                    counter++;
                }
            }
        }

        Dialogs.showEDICausesDialogWithCustomTitleWillDismiss(this, R.string.refund_causes, causesName.toArray(new CharSequence[causesName.size()]), (dialog, which) -> {
            // Picking a cause with no code saves nothing; a coded cause is saved only when the
            // line's quantity differs from its supplied amount.
            if (!(causeList.get(which) == null || causeList.get(which).getKod() == null)) {
                final Cause cause = causeList.get(which);
                if (!merchandiseApprovalItemEntity.getQuantity().equals(merchandiseApprovalItemEntity.getSupplied())) {
                    merchandiseApprovalItemEntity.setCauseC(cause.getKod());
                    merchandiseApprovalItemEntity.setCauseName(cause.getName());
                    MerchandiseApprovalItemDataSource.getInstance().update(merchandiseApprovalItemEntity);
                }
            }
            dialog.dismiss();
        }, dialogInterface -> merchandiseApprovalItemListFragment.updateAdapter(SELECTED_STATUS));
    }


}
