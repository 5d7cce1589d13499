/*
 * Hosts the list of open orders for the host activity to choose from. The activity fills it
 * through setOpenOrdersList and can reverse it with reverseOrder. Both work on the one list the
 * adapter also holds, so no new adapter is needed. The host must implement
 * IEntryOpenOrdersListInteractionListener to receive the chosen order.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.OpenOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntryCertificateOpenOrdersListFragment extends Fragment {

    public IEntryOpenOrdersListInteractionListener mListener;
    private EntryCertificateOpenOrdersListAdapter mAdapter;
    /**
     * The single list shared with the adapter; it is only cleared, refilled or reversed in place,
     * never replaced.
     */
    private ArrayList<OpenOrder> mEdiCertificates = new ArrayList<>();

    /**
     * Copies the given orders into the shared list but does not notify. Callers follow with
     * notifyDataSetChanged once the view exists.
     */
    public void setOpenOrdersList(List<OpenOrder> openOrders) {
        this.mEdiCertificates.clear();
        this.mEdiCertificates.addAll(openOrders);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the listener taken in onAttach and the same list object this fragment
        // changes.
        recyclerView.setAdapter(mAdapter = new EntryCertificateOpenOrdersListAdapter(mEdiCertificates, mListener));
        return view;
    }

    /**
     * Does nothing until onCreateView has built the adapter.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time with a RuntimeException.
        if (context instanceof IEntryOpenOrdersListInteractionListener) {
            mListener = (IEntryOpenOrdersListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEntryOpenOrdersListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Reverses the shared list in place and redraws, so orders A, B, C become C, B, A.
     */
    public void reverseOrder() {
        Collections.reverse(mEdiCertificates);
        notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    protected interface IEntryOpenOrdersListInteractionListener {
        void onOpenOrderSelected(OpenOrder item);
    }
}
