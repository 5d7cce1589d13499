/*
 * Lists the transmitted documents returned by four customer-document data sources, limited to the
 * cached branch's company and sorted newest first, and narrows them by a search query. Two lists
 * hold the state. The full list is loaded from the data sources. The displayed list is the same
 * object the adapter renders, so every change to it is made in place and followed by
 * notifyDataSetChanged. The host must implement the listener interface, which onAttach stores
 * before onCreate calls getAllDocs. reloadDocs, searchDocsByQuery and resetSearch use the adapter
 * built in onCreateView, so they need that view to exist first.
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
import com.obnotec.comaxphone.database.datasource.CustomerOrderDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.utils.Cache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class ShowcaseSalesListFragment extends Fragment implements ISearchableDocsFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the "column-count" argument: 1 or less gives a vertical list, and a larger value
     * gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnSalesListFragmentInteractionListener mListener;
    private ShowcaseSalesRecyclerViewAdapter mAdapter;
    /**
     * Full loaded list, replaced as a whole through setDocsList; searches read from it but never
     * change it.
     */
    private ArrayList<IShowcaseSalesItem> mShowcaseItemArrayList = new ArrayList<>();
    /**
     * Rows actually shown; the adapter holds this very object, so it must be cleared and refilled,
     * never reassigned.
     */
    private ArrayList<IShowcaseSalesItem> mDisplayShowcaseItems = new ArrayList<>();

    private final CustomerShipmentDataSource mCustomerShipmentDataSource = new CustomerShipmentDataSource();
    private final CustomerTaxInvoiceDataSource mCustomerTaxInvoiceDataSource = new CustomerTaxInvoiceDataSource();
    private final CustomerOrderDataSource mCustomerOrderDataSource = new CustomerOrderDataSource();
    private final CustomerRefundDataSource mCustomerRefundDataSource = new CustomerRefundDataSource();

    public ShowcaseSalesListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mListener is already set here because onAttach runs before onCreate, and getAllDocs
        // reads the daily-detail flag from it.
        setDocsList(getAllDocs());
        mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showcase_sales_list, container, false);
        // The adapter keeps this list object rather than a copy, so later clear/addAll calls on it
        // appear after notifyDataSetChanged.
        mAdapter = new ShowcaseSalesRecyclerViewAdapter(mDisplayShowcaseItems, mListener);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A bundle without the key gives 0, which is treated like 1; a value of 3 would give a
            // three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            recyclerView.setAdapter(mAdapter);
        }

        // Loads the documents again now that the adapter exists, so changes made since onCreate
        // are shown; any failure is only logged, and the view is still returned.
        try {
            setDocsList(getAllDocs());
            mDisplayShowcaseItems.clear();
            mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
            mAdapter.notifyDataSetChanged();
        } catch(Exception oEx){
            oEx.printStackTrace();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails with a
        // RuntimeException naming that context.
        if (context instanceof OnSalesListFragmentInteractionListener) {
            mListener = (OnSalesListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSalesListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is null, getAllDocs and reloadDocs must not run, because they call the
        // listener for the daily-detail flag.
        mListener = null;
    }

    /**
     * Host callbacks: receive a document from its row button, open a document's item list by type
     * and id, and report whether only today's documents are wanted.
     */
    public interface OnSalesListFragmentInteractionListener {
        void onSalesListFragmentInteraction(IShowcaseSalesItem item);
        void showItemList(DocType docType, String id);
        Boolean getShowDailyDetail();
    }

    /**
     * The full list is replaced and the rows shown are copied from it, as resetSearch does.
     */
    public void reloadDocs(){
        setDocsList(getAllDocs());
        mDisplayShowcaseItems.clear();
        mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies into the existing list instead of replacing the field, so anything holding
     * mShowcaseItemArrayList keeps seeing current data.
     */
    public void setDocsList(ArrayList<IShowcaseSalesItem> itemArrayList) {
        mShowcaseItemArrayList.clear();
        mShowcaseItemArrayList.addAll(itemArrayList);
    }

    /**
     * Keeps a document only if its company code equals the branch code and, when the daily-detail
     * flag is true, its date string equals today formatted as MM/dd/yyyy; with the flag false,
     * every document with the matching company is kept.
     */
    public ArrayList<IShowcaseSalesItem> getAllDocs(){
        ArrayList<IShowcaseSalesItem> oDocs = new ArrayList<>();

        Calendar today = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("MM/dd/yyyy");
        // Parsed by Long.parseLong in every comparison, so a non-numeric branch code throws
        // NumberFormatException out of this method.
        String oCompanyNumber = Cache.getInstance().getBranch().getC();

        for (CustomerShipmentEntity entity : mCustomerShipmentDataSource.findTransmittedDocs()) {
            if (entity.getCompanyC() != Long.parseLong(oCompanyNumber))
                continue;
            // The date test is exact string equality, so a stored date written in any other
            // pattern never counts as today.
            if (!mListener.getShowDailyDetail() || entity.getDate().equals(formatter.format(today.getTime())))
                oDocs.add(entity);
        }
        for (CustomerTaxInvoiceEntity entity : mCustomerTaxInvoiceDataSource.findTransmittedDocs()){
            if (entity.getCompanyC() != Long.parseLong(oCompanyNumber))
                continue;
            if (!mListener.getShowDailyDetail() || entity.getDate().equals(formatter.format(today.getTime())))
                oDocs.add(entity);
        }
        for (CustomerOrderEntity entity : mCustomerOrderDataSource.findTransmittedDocs()) {
            if (entity.getCompanyC() != Long.parseLong(oCompanyNumber))
                continue;
            if (!mListener.getShowDailyDetail() || entity.getDate().equals(formatter.format(today.getTime())))
                oDocs.add(entity);
        }
        for (CustomerRefundEntity entity : mCustomerRefundDataSource.findTransmittedDocs()){
            if (entity.getCompanyC() != Long.parseLong(oCompanyNumber))
                continue;
            if (!mListener.getShowDailyDetail() || entity.getDate().equals(formatter.format(today.getTime())))
                oDocs.add(entity);
        }

        // Passing rhs before lhs sorts in descending order: stamps 100, 300, 200 come out as 300,
        // 200, 100. A failed sort is logged, and the list is returned in the order it was
        // collected.
        try {
            // Newest documents first
            Collections.sort(oDocs,
                    (lhs, rhs) -> Long.compare(rhs.getTimeStamp(), lhs.getTimeStamp())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oDocs;
    }

    @Override
    public void searchDocsByQuery(String query){
        mDisplayShowcaseItems.clear();

        for (IShowcaseSalesItem doc : mShowcaseItemArrayList){
            if (doc.getDocNum().contains(query))
                mDisplayShowcaseItems.add(doc);
            else if (String.valueOf(doc.getReference()).contains(query))
                mDisplayShowcaseItems.add(doc);
            else if (String.valueOf(doc.getCustomerC()).contains(query))
                mDisplayShowcaseItems.add(doc);
            else if (doc.getCustomerName().contains(query))
                mDisplayShowcaseItems.add(doc);
            else if (doc.getDateAsp().contains(query))
                mDisplayShowcaseItems.add(doc);
            else if (doc.getDate().contains(query))
                mDisplayShowcaseItems.add(doc);
            else if (doc.getTime().contains(query))
                mDisplayShowcaseItems.add(doc);
        }
        // An empty result shows a no-results alert and falls back to the full list, so the rows
        // are left empty only when no documents are loaded.
        if (mDisplayShowcaseItems.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.no_results);
            builder.show();
            mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void resetSearch(){
        mDisplayShowcaseItems.clear();
        mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
        mAdapter.notifyDataSetChanged();
    }
}
