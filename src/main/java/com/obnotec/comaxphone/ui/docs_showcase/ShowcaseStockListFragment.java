/*
 * Lists the transmitted documents returned by three stock-document data sources, limited to the
 * cached branch's company and sorted newest first, and narrows them by a date or doc-number query.
 * The full loaded list and the displayed list are kept apart. The displayed list is handed by
 * reference to the adapter, so each change is made in place and then followed by
 * notifyDataSetChanged. The host must implement the listener, which onAttach stores before
 * onCreate loads documents using its daily-detail flag. reloadDocs, searchDocsByQuery and
 * resetSearch use the adapter created in onCreateView.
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
import com.obnotec.comaxphone.database.datasource.InternalOrderDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class ShowcaseStockListFragment extends Fragment implements ISearchableDocsFragment{

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnStockListFragmentInteractionListener mListener;
    private ShowcaseStockRecyclerViewAdapter mAdapter;
    private ArrayList<IShowcaseStockItem> mShowcaseItemArrayList = new ArrayList<>();
    private ArrayList<IShowcaseStockItem> mDisplayShowcaseItems = new ArrayList<>();

    private final StocktakingNewEntityDataSource mStocktakingNewDataSource = new StocktakingNewEntityDataSource();
    private final TransferCertificateDataSource mTransferCertificateDataSource = TransferCertificateDataSource.getInstance();
    private final InternalOrderDataSource mInternalOrderDataSource = InternalOrderDataSource.getInstance();

    public ShowcaseStockListFragment() {
    }

    @SuppressWarnings("unused")
    public static ShowcaseStockListFragment newInstance(int columnCount) {
        ShowcaseStockListFragment fragment = new ShowcaseStockListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded only here, and onCreateView does not load again, so later changes appear only
        // through reloadDocs.
        setDocsList(getAllStockEntities());
        mDisplayShowcaseItems.clear();
        mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);

        if (getArguments() != null) {
            // A bundle without the key yields 0, which onCreateView treats like 1.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showcase_stock_list, container, false);
        // The adapter keeps mDisplayShowcaseItems itself, so that list must be mutated in place,
        // never reassigned.
        mAdapter = new ShowcaseStockRecyclerViewAdapter(mDisplayShowcaseItems, mListener);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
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
        // Attaching to a context that lacks the listener interface throws a RuntimeException
        // naming that context.
        if (context instanceof OnStockListFragmentInteractionListener) {
            mListener = (OnStockListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnStockListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, getAllStockEntities and reloadDocs would dereference a null listener, so
        // both are usable only while attached.
        mListener = null;
    }

    /**
     * Host callbacks: receive a chosen document, open a document's item list by type and id, and
     * report whether only today's documents are wanted.
     */
    public interface OnStockListFragmentInteractionListener {
        void onStockListFragmentInteraction(IShowcaseStockItem item);
        void showItemList(DocType docType, String id);
        Boolean getShowDailyDetail();
    }

    /**
     * The full list is replaced and the rows shown are copied from it, as resetSearch does.
     */
    public void reloadDocs(){
        setDocsList(getAllStockEntities());
        mDisplayShowcaseItems.clear();
        mDisplayShowcaseItems.addAll(mShowcaseItemArrayList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refills the existing list object instead of replacing the field.
     */
    public void setDocsList(ArrayList<IShowcaseStockItem> itemArrayList){
        mShowcaseItemArrayList.clear();
        mShowcaseItemArrayList.addAll(itemArrayList);
    }

    /**
     * Keeps a document only if its company code equals the branch code and, when the daily-detail
     * flag is true, its date string equals today formatted as MM/dd/yyyy; with the flag false,
     * every document with the matching company is kept.
     */
    public ArrayList<IShowcaseStockItem> getAllStockEntities(){
        ArrayList<IShowcaseStockItem> oDocs = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("MM/dd/yyyy");
        // Parsed by Long.parseLong in each comparison, so a non-numeric branch code throws
        // NumberFormatException out of this method.
        String companyC = Cache.getInstance().getBranch().getC();

        for (StocktakingNewEntity entity : mStocktakingNewDataSource.findTransmittedDocs()){
            // Stocktaking entries with no company are skipped first, because comparing a null Long
            // against a long would throw NullPointerException on unboxing.
            if (entity.getCompanyC() == null || entity.getCompanyC() != Long.parseLong(companyC))
                continue;
            if (!mListener.getShowDailyDetail() || entity.getDate().equals(formatter.format(today.getTime())))
                oDocs.add(entity);
        }

        for (TransferCertificateEntity entity : mTransferCertificateDataSource.findTransmittedDocs()) {
            if (entity.getCompanyC() != Long.parseLong(companyC))
                continue;
            if (!mListener.getShowDailyDetail() || entity.getDate().equals(formatter.format(today.getTime())))
                oDocs.add(entity);
        }

        for (InternalOrderEntity entity : mInternalOrderDataSource.findTransmittedDocs()) {
            if (entity.getCompanyC() != Long.parseLong(companyC))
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
        for (IShowcaseStockItem doc : mShowcaseItemArrayList){
            if (doc.getDate().contains(query))
                mDisplayShowcaseItems.add(doc);
            else if (doc.getDocNum().contains(query))
                mDisplayShowcaseItems.add(doc);
        }

        // An empty result shows a no-results alert and restores the full list, so the rows are
        // left empty only when nothing is loaded.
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
