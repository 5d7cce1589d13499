/*
 * Hosts a RecyclerView list of refund certificate items that the host activity fills and
 * refreshes. The activity must implement the selection listener, which onAttach checks. That
 * listener and the item list are handed to the adapter when the view is created, and taps flow
 * back through the listener. setItemEntities must be called before onCreateView for its list to
 * reach the adapter, and refreshList only after it, since the adapter exists only from then on.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of refund certificate items.
 */
public class RefundCertificateItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Values up to 1 give a vertical list; larger values give a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;

    /**
     * Starts empty so the adapter has a list even if setItemEntities is never called.
     */
    private List<RefundCertificateItemEntity> mRefundItemEntities = new ArrayList<>();
    private RefundCertificateItemListAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RefundCertificateItemSelectionFragment() {
    }

    @SuppressWarnings("unused")
    public static RefundCertificateItemSelectionFragment newInstance(int columnCount) {
        RefundCertificateItemSelectionFragment fragment = new RefundCertificateItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the default of one column stays.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Reverse layout draws position 0 at the bottom with later items above it, and
            // stack-from-end keeps a short list pinned to the bottom edge.
            if (mColumnCount <= 1) {
                LinearLayoutManager llm = new LinearLayoutManager(context);
                llm.setReverseLayout(true);
                llm.setStackFromEnd(true);
                recyclerView.setLayoutManager(llm);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter receives the current list reference, so replacing mRefundItemEntities
            // later does not change what the adapter shows.
            recyclerView.setAdapter(mAdapter = new RefundCertificateItemListAdapter(mRefundItemEntities, mListener));
        }

        /** Hide the soft keyboard **/
        try {
            // Any exception while hiding the keyboard, such as the fragment having no activity, is
            // swallowed so the view is still returned.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View decorView = getActivity().getWindow().getDecorView();
            if (decorView.getWindowToken() != null)
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        } catch (Exception e) {
        }

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement the listener, so mListener is non-null while the
        // fragment is attached.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Replaces the reference only; it takes effect in the adapter only if called before
     * onCreateView.
     */
    public void setItemEntities(List<RefundCertificateItemEntity> entities) {
        mRefundItemEntities = entities;
    }

    public void refreshList() {
        // mAdapter is unset before onCreateView, or when the inflated view is not a RecyclerView,
        // and this call then throws NullPointerException.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(RefundCertificateItemEntity item);
    }
}
