/*
 * Shows entry approval certificates in a RecyclerView and passes selection and search requests to
 * the host activity. The host fills the list with setCertificateList and may set a filter with
 * setFilterValue before the view is built. onCreateView wraps the fragment's own list in an
 * adapter and, when a filter is set, asks the listener to run the search. Later changes to the
 * list, including reverseOrder, reach the screen through notifyDataSetChanged, which works only
 * after onCreateView has created the adapter.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntryCertificateApprovalListFragment extends Fragment {

    private EntryCertificateApprovalListAdapter mAdapter;

    /**
     * The fragment's listener
     */
    public IListInteractionListener mListener;

    private ArrayList<EntryApprovalCertificateEntity> certificateEntities = new ArrayList<>();
    String FilterValue = "";

    public EntryCertificateApprovalListFragment() {
    }

    /**
     * Copies the items into the existing list instead of replacing it, so an adapter already built
     * in onCreateView keeps pointing at the same list. Callers still have to call
     * notifyDataSetChanged to redraw. A null argument throws at addAll.
     */
    public void setCertificateList(List<EntryApprovalCertificateEntity> certificateEntities) {
        this.certificateEntities.clear();
        this.certificateEntities.addAll(certificateEntities);
    }

    public void setFilterValue(String filterValue) {
        // Trimming turns a filter of only spaces into an empty string, so no search is started in
        // onCreateView. A null argument throws.
        FilterValue = filterValue.trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set the adapter
        View view = inflater.inflate(R.layout.fragment_edi_entry_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new EntryCertificateApprovalListAdapter(certificateEntities, mListener));
        // mListener is set here because onAttach runs before onCreateView and throws if the host
        // does not implement the interface.
        if(!FilterValue.equals("")){
            mListener.EntryApprovalCertificatesSearcher(FilterValue);
        }
        return view;
    }

    /**
     * mAdapter stays null until onCreateView has run, so calling this earlier throws.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IListInteractionListener) {
            mListener = (IListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDIListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity. It is set again on the next onAttach.
        mListener = null;
    }

    /**
     * Reverses the list that the adapter shares in place and redraws it, so calling it twice
     * restores the original order.
     */
    public void reverseOrder(){
        Collections.reverse(certificateEntities);
        notifyDataSetChanged();
    }

    @Override
    public void onStart(){
        super.onStart();
    }


    /**
     * Callback contract the host activity must implement. The boolean returned by the searcher is
     * not used here.
     */
    protected interface IListInteractionListener {
        void onEntryApprovalCertificatesSelected(EntryApprovalCertificateEntity invoice);
        boolean EntryApprovalCertificatesSearcher(String filterValue);

    }
}
