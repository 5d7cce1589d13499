/*
 * Hosts the certificate list screen. The host activity fills the backing list through
 * setCertificateList, and onCreateView wraps it in a MerchandiseApprovalListAdapter together with
 * the activity's ICertificateListInteractionListener. The fragment keeps one ArrayList for its
 * lifetime and edits it in place. That is how setCertificateList and reverseOrder change what the
 * adapter shows once notifyDataSetChanged runs.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MerchandiseApprovalListFragment extends Fragment {

    public MerchandiseApprovalListFragment.ICertificateListInteractionListener mListener;
    private MerchandiseApprovalListAdapter mAdapter;

    private ArrayList<MerchandiseApprovalCertificateEntity> mEdiCertificates = new ArrayList<>();


    public MerchandiseApprovalListFragment() {
    }

    /**
     * Clears and refills the existing list without notifying the adapter; callers refresh through
     * notifyDataSetChanged.
     */
    public void setCertificateList(List<MerchandiseApprovalCertificateEntity> lst) {
        mEdiCertificates.clear();
        mEdiCertificates.addAll(lst);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new MerchandiseApprovalListAdapter(mEdiCertificates, mListener));

        return view;
    }

    /**
     * mAdapter exists only after onCreateView has run, so this must not be called before the view
     * is built.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MerchandiseApprovalListFragment.ICertificateListInteractionListener) {
            mListener = (MerchandiseApprovalListFragment.ICertificateListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IEDIListInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the adapter keeps its own reference captured in onCreateView.
        mListener = null;
    }

    /**
     * Reverses the shared list in place, e.g. A, B, C becomes C, B, A, and refreshes the rows;
     * calling it twice restores the original order.
     */
    public void reverseOrder() {
        Collections.reverse(mEdiCertificates);
        notifyDataSetChanged();
    }

    /**
     * List taps pass null as idToSearch.
     */
    protected interface ICertificateListInteractionListener {
        void onCertificateSelected(MerchandiseApprovalCertificateEntity ediCertificate, Long idToSearch);
    }

}
