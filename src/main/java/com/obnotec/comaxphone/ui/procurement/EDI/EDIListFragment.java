/*
 * Shows the EDI certificate list and forwards list events to the host activity. The host fills the
 * list with setEDIList and may set a search filter with setFilterValue, both before the view is
 * created. onCreateView builds an EDIListAdapter over the same ArrayList and, when the filter is
 * non-empty, asks the listener to run that search.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EDIListFragment extends Fragment {

    private EDIListAdapter mAdapter;
    public IEDIListInteractionListener mListener;

    /**
     * Owned list, shared by reference with the adapter; setEDIList and reverseOrder change it in
     * place, so a notify is enough to redraw.
     */
    private ArrayList<EdiCertificateEntity> mEdiCertificates = new ArrayList<>();
    String FilterValue = "";

    public EDIListFragment() {
    }

    public void setEDIList(List<EdiCertificateEntity> ediCertificates) {
        mEdiCertificates.clear();
        mEdiCertificates.addAll(ediCertificates);
    }

    /**
     * Stored trimmed, so a filter of only spaces counts as empty and triggers no search.
     */
    public void setFilterValue(String filter){
        this.FilterValue = filter.trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_list, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new EDIListAdapter(mEdiCertificates, mListener));
        // The search is requested only for a non-empty filter, and only at view creation, after
        // the adapter has been set.
        if(!FilterValue.equals("")){
            mListener.EDISearcher(FilterValue);
        }
        return view;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface, or attachment fails with a RuntimeException;
        // onDetach clears the reference, so the listener is held only between attach and detach.
        if (context instanceof IEDIListInteractionListener) {
            mListener = (IEDIListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDIListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Reverses the shared list in place and redraws; needs the view to exist because
     * notifyDataSetChanged uses the adapter.
     */
    public void reverseOrder() {
        Collections.reverse(mEdiCertificates);
        notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * Callbacks to the host: EDISearcher runs a search for a filter text, and the others handle
     * the wait dialog and the rejection and selection of a certificate.
     */
    protected interface IEDIListInteractionListener {
        boolean EDISearcher(String ediCertificateEntity);
        void showWaitDialog(boolean isWait);
        void rejectDoc(EdiCertificateEntity mItem);
        void onEDISelected(EdiCertificateEntity mItem);
    }
}
