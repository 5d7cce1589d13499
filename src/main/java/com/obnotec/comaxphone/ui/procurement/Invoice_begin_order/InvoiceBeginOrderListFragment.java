/*
 * Hosts the list of open orders. It keeps one ArrayList that its adapter shares, fills it through
 * setOpenOrdersList, and redraws through notifyDataSetChanged or reverseOrder. onAttach takes the
 * listener from the host activity, which must implement IOpenOrdersListInteractionListener.
 * onCreateView then hands both the list and the listener to a new InvoiceBeginOrderListAdapter.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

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

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link IOpenOrdersListInteractionListener}
 * interface.
 */
public class InvoiceBeginOrderListFragment extends Fragment {

    private InvoiceBeginOrderListAdapter mAdapter;
    /**
     * Never replaced, only cleared, refilled or reversed, so the adapter built in onCreateView
     * keeps seeing current data.
     */
    private ArrayList<OpenOrder> mEdiCertificates = new ArrayList<>();
    public IOpenOrdersListInteractionListener mListener;

    /**
     * Copies the given orders into the shared list without redrawing; call notifyDataSetChanged
     * afterwards.
     */
    public void setOpenOrdersList(List<OpenOrder> ediCertificates) {
        mEdiCertificates.clear();
        mEdiCertificates.addAll(ediCertificates);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener passed here is the one onAttach set earlier in the lifecycle.
        recyclerView.setAdapter(mAdapter = new InvoiceBeginOrderListAdapter(mEdiCertificates, mListener));
        return view;
    }

    public void notifyDataSetChanged() {
        // Does nothing before the view is created; the data then appears when onCreateView builds
        // the adapter.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IOpenOrdersListInteractionListener) {
            mListener = (IOpenOrdersListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IOpenOrdersListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Reverses the shared list in place, so calling it twice restores the first order, then
     * redraws.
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
     * Protected, so an implementer must be in this package or subclass the fragment.
     */
    protected interface IOpenOrdersListInteractionListener {
        void onOpenOrderSelected(OpenOrder openOrder);
    }
}
