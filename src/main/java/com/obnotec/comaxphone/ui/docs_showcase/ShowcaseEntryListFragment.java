/*
 * Builds and shows a list of transmitted documents of seven kinds, read from local data sources,
 * filtered to the current branch's company and optionally to today's date, and supports text
 * search over it. onAttach binds the host activity as listener. onCreate shows a wait dialog and
 * calls reloadDocs, which runs getAllDocs and copies its result into both the full list and the
 * displayed list. onCreateView hands the displayed list to the adapter. Search and reset rebuild
 * the displayed list in place from the full list and notify the adapter, so they need onCreateView
 * to have run.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnEntryListFragmentInteractionListener}
 * interface.
 */
public class ShowcaseEntryListFragment extends Fragment implements ISearchableDocsFragment {

    /**
     * Bundle key read in reloadDocs for the grid column count; without arguments the count stays 1
     * and a linear layout is used.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnEntryListFragmentInteractionListener mListener;
    private int mColumnCount = 1;
    private ShowcaseEntryRecyclerViewAdapter mAdapter;
    /**
     * Every document loaded by the last reload; search results are always drawn from this list.
     */
    private ArrayList<IShowcaseEntryItem> mShowcaseItemArrayList = new ArrayList<>();
    /**
     * The list shown on screen. The adapter keeps this same object, so it is only cleared and
     * refilled, never reassigned, or the adapter would stop seeing changes.
     */
    private ArrayList<IShowcaseEntryItem> mDisplayShowcaseItems = new ArrayList<>();

    private final EdiCertificateDataSource mEdiCertificateDataSource = new EdiCertificateDataSource();
    private final MerchandiseApprovalCertificateDataSource merchandiseApprovalCertificateDataSource = MerchandiseApprovalCertificateDataSource.getInstance();
    private final EntryCertificateDataSource mEntryCertificateDataSource = EntryCertificateDataSource.getInstance();
    private final RefundCertificateDataSource mRefundCertificateDataSource = RefundCertificateDataSource.getInstance();
    private final SupplierInvoiceDataSource mSupplierInvoiceDataSource = new SupplierInvoiceDataSource();
    private final SupplierOrderDataSource mSupplierOrderDataSource = new SupplierOrderDataSource();
    private final RefundNoInventoryCertificateDataSource mRefundNoInventoryCertificateDataSource = RefundNoInventoryCertificateDataSource.getInstance();
    private WaitDialog mWaitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before loading and dismissed in either callback of reloadDocs.
        mWaitDialog = new WaitDialog(getContext());
        mWaitDialog.show();
        reloadDocs();
    }

    /**
     * getAllDocs calls back before it returns. On the first call from onCreate, mAdapter is still
     * null, so the lists are simply filled before onCreateView uses them; on later calls the
     * existing adapter is notified.
     */
    public void reloadDocs() {
        getAllDocs(new IRequestResultListener<ArrayList<IShowcaseEntryItem>>() {
            @Override
            public void onSuccess(ArrayList<IShowcaseEntryItem> result) {
                setDocsList(result);
                mDisplayShowcaseItems.clear();
                mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
                if (getArguments() != null) {
                    // The column count is read here, ahead of onCreateView, which picks the layout
                    // manager from it.
                    mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
                }
                mWaitDialog.dismiss();
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable error, String errorDescription) {
                mWaitDialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showcase_entry_list, container, false);
        mAdapter = new ShowcaseEntryRecyclerViewAdapter(mDisplayShowcaseItems, mListener);
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 0 or 1 gives a single-column list; for example, 3 gives a three-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener must be set before onCreate, since getAllDocs queries it for the daily
        // setting; a host that doesn't implement the interface fails here at once.
        if (context instanceof OnEntryListFragmentInteractionListener) {
            mListener = (OnEntryListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnEntryListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Replaces the contents of the full list in place, keeping the same list object.
     */
    public void setDocsList(ArrayList<IShowcaseEntryItem> docsList) {
        mShowcaseItemArrayList.clear();
        mShowcaseItemArrayList.addAll(docsList);
    }


    /**
     * Collects documents from each data source in turn. A document is kept only if three checks
     * pass: its guid is not the string "null", empty or "***"; the daily setting is off or its
     * date string equals today formatted as month/day/year; and its company matches the branch
     * company code. Company is compared as an int, a long or a string depending on the entity
     * type, and a non-numeric code would make a parse throw NumberFormatException. Duplicate guids
     * across sources are dropped by addOrReplaceDocInList, so the earlier source wins.
     */
    public void getAllDocs(IRequestResultListener<ArrayList<IShowcaseEntryItem>> requestResultListener) {

        ArrayList<IShowcaseEntryItem> temporaryList = new ArrayList<>();
        String companyCode = Cache.getInstance().getBranch().getC();

        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("MM/dd/yyyy");

        for (RefundCertificateEntity entity : mRefundCertificateDataSource.findFinishedAndTransmittedDocs()) {
            if (!entity.getGuid().equals("null") && !entity.getGuid().equals("") && !entity.getGuid().equals("***")) {
                //check the daily setting
                if (!mListener.getShowDailyDetail() || entity.getDate().equals(sdf.format(myCalendar.getTime()))) {
                    //check company
                    if (entity.getCompanyC() == Integer.parseInt(companyCode)) {
                        addOrReplaceDocInList(entity, temporaryList);
                    }
                }
            }

        }

        for (EntryCertificateEntity entity : mEntryCertificateDataSource.findTransmittedDocs()) {
            if (!entity.getGuid().equals("null") && !entity.getGuid().equals("") && !entity.getGuid().equals("***")) {
                //check the daily setting
                if (!mListener.getShowDailyDetail() || entity.getDate().equals(sdf.format(myCalendar.getTime()))) {
                    //check company
                    if (entity.getCompanyC() == Integer.parseInt(companyCode)) {
                        addOrReplaceDocInList(entity, temporaryList);
                    }
                }
            }

        }

        // EDI documents are matched on their submission date rather than getDate, and on the
        // company code as a string.
        for (EdiCertificateEntity entity : mEdiCertificateDataSource.findTransmittedDocs()) {
            if (!entity.getGuid().equals("null") && !entity.getGuid().equals("") && !entity.getGuid().equals("***")) {
                //check the daily setting
                if (!mListener.getShowDailyDetail() || entity.getSubmissioDate().equals(sdf.format(myCalendar.getTime()))) {
                    //check company
                    if (entity.getCompanyC().equals(companyCode)) {
                        addOrReplaceDocInList(entity, temporaryList);
                    }
                }
            }

        }

        for (SupplierInvoiceEntity entity : mSupplierInvoiceDataSource.findTransmittedDocs()) {
            if (!entity.getGuid().equals("null") && !entity.getGuid().equals("") && !entity.getGuid().equals("***")) {
                //check the daily setting
                if (!mListener.getShowDailyDetail() || entity.getDate().equals(sdf.format(myCalendar.getTime()))) {
                    //check company
                    if (entity.getCompanyC() == Long.parseLong(companyCode)) {
                        addOrReplaceDocInList(entity, temporaryList);
                    }
                }
            }

        }

        for (SupplierOrderEntity entity : mSupplierOrderDataSource.findTransmittedDocs()) {
            if (!entity.getGuid().equals("null") && !entity.getGuid().equals("") && !entity.getGuid().equals("***")) {
                //check the daily setting
                if (!mListener.getShowDailyDetail() || entity.getDate().equals(sdf.format(myCalendar.getTime()))) {
                    //check company
                    if (entity.getCompanyC() == Long.parseLong(companyCode)) {
                        addOrReplaceDocInList(entity, temporaryList);
                    }
                }
            }

        }

        for (MerchandiseApprovalCertificateEntity entity : merchandiseApprovalCertificateDataSource.findTransmittedDocs()) {
            if (!entity.getGuid().equals("null") && !entity.getGuid().equals("") && !entity.getGuid().equals("***")) {
                //check the daily setting
                if (!mListener.getShowDailyDetail() || entity.getDate().equals(sdf.format(myCalendar.getTime()))) {
                    //check company
                    if (entity.getCompanyC().equals(companyCode)) {
                        addOrReplaceDocInList(entity, temporaryList);
                    }
                }
            }

        }

        for (RefundNoInventoryCertificateEntity entity : mRefundNoInventoryCertificateDataSource.findTransmittedDocs()) {
            if (!entity.getGuid().equals("null") && !entity.getGuid().equals("") && !entity.getGuid().equals("***")) {
                //check the daily setting
                if (!mListener.getShowDailyDetail() || entity.getDate().equals(sdf.format(myCalendar.getTime()))) {
                    //check company
                    if (entity.getCompanyC() == Long.parseLong(companyCode)) {
                        addOrReplaceDocInList(entity, temporaryList);
                    }
                }
            }

        }

        // Sorts by timestamp in descending order: timestamps 100, 300, 200 become 300, 200, 100.
        // An exception thrown while sorting is passed to onError.
        try {
            // newest first
            Collections.sort(temporaryList, (o1, o2) -> Long.compare(o2.getTimeStamp(), o1.getTimeStamp()));
        } catch (Exception e) {
            requestResultListener.onError(e,e.getMessage());
        }


        requestResultListener.onSuccess(temporaryList);

    }

    /**
     * Adds the entity unless the list already holds one with the same guid; in that case the
     * existing entry is kept and the new one is discarded. Placeholder guids ("null", empty,
     * "***") never count as a match, so such entities are always appended. The scan is linear, so
     * building the list takes time quadratic in the number of documents.
     */
    public void addOrReplaceDocInList(IShowcaseEntryItem entity, ArrayList<IShowcaseEntryItem> allDocsList) {

        boolean docAdded = false;
        for (IShowcaseEntryItem listDoc : allDocsList) {
            if (entity.getGuid().equals(listDoc.getGuid()) && !entity.getGuid().equals("null") && !entity.getGuid().equals("")  && !entity.getGuid().equals("***")) {
                docAdded = true;
                break;
            }
        }

        if (!docAdded) {
            allDocsList.add(entity);
        }


    }

    /**
     * Matches by case-sensitive substring on document number, reference, supplier name and date;
     * an empty query matches every item. When nothing matches, an alert is shown and the full list
     * is displayed instead of an empty one.
     */
    @Override
    public void searchDocsByQuery(String query) {
        mDisplayShowcaseItems.clear();

        for (IShowcaseEntryItem item : mShowcaseItemArrayList) {
            if (item.getDocNum().contains(query) || item.getRef().contains(query) || item.getSupplierName().contains(query) || item.getDate().contains(query)) {
                mDisplayShowcaseItems.add(item);
            }
        }

        if (mDisplayShowcaseItems.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.no_results);
            builder.show();
            mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the full list in place and refreshes the adapter; like search, it needs the
     * mAdapter created by onCreateView.
     */
    @Override
    public void resetSearch() {
        mDisplayShowcaseItems.clear();
        mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnEntryListFragmentInteractionListener {
        /**
         * Called by the adapter when a row's print button is tapped.
         */
        void onEntryListFragmentInteraction(IShowcaseEntryItem item);
        /**
         * Called by the adapter when a row is tapped, with the row's doc type and its id as a
         * string.
         */
        void showItemList(DocType TABLE, String id);
        /**
         * Queried by getAllDocs once per candidate document; true restricts the list to today's
         * documents.
         */
        Boolean getShowDailyDetail();
    }
}
