/*
 * Shows a server-returned JSON array of documents in a vertical list and forwards a tapped
 * document to the host activity through IStoredDocsInteractionListener. The host must implement
 * that interface, or attaching throws. setDocsList must be called before the view is created,
 * because the adapter is built from the array at that point.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment representing a list of documents.
 */
public class RefundCertificateApprovalDocListFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; the adapter keeps the reference it was given when
     * the view was built.
     */
    public IStoredDocsInteractionListener mListener;
    private JSONArray docList;

    public RefundCertificateApprovalDocListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_certificate_approval_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Makes the window resize when the soft keyboard opens instead of the keyboard covering
        // the list.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The array is read only here, so a later setDocsList call does not change a list already
        // on screen.
        recyclerView.setAdapter(new RefundCertificateApprovalDocsAdapter(docList, mListener));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IStoredDocsInteractionListener) {
            mListener = (IStoredDocsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IStoredDocsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setDocsList(JSONArray docList) {
        this.docList = docList;
    }

    /**
     * Protected, so classes in this package, such as the activity that implements it, can use it.
     */
    protected interface IStoredDocsInteractionListener {
        void onDocSelected(JSONObject doc);
    }
}
