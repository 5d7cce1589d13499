/*
 * Displays a JSONArray of item lines in a list through a RefundCertificateApprovalItemDocAdapter.
 * It sets no click handling and needs no host listener.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;

/**
 * Shows the item lines of the chosen document (read only); the host's Next leads to submission.
 */
public class RefundCertificateApprovalItemDocListFragment extends Fragment {
    /**
     * Starts as an empty array, so a view created before setItemsDocList shows no rows instead of
     * failing.
     */
    private JSONArray itemsDocList = new JSONArray();

    public RefundCertificateApprovalItemDocListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_certificate_approval_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the array referenced at this moment. A later setItemsDocList only
        // swaps the field and never reaches this adapter.
        recyclerView.setAdapter(new RefundCertificateApprovalItemDocAdapter(itemsDocList));
        return view;
    }

    /**
     * Kept by reference; call before the view is created.
     */
    public void setItemsDocList(JSONArray itemsDocList) {
        this.itemsDocList = itemsDocList;
    }
}
