/*
 * Displays the shipment's item lines in a RecyclerView through CustomerShipmentItemListAdapter and
 * forwards row taps to the host activity. setItemEntities must be called before the view is
 * created, because the adapter is built with the list object held at that moment. Later changes to
 * that same list are shown by calling refreshList, which needs the view to exist. The host must
 * implement OnItemSelectionListInteractionListener, and the adapter keeps the listener it received
 * when the view was created.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerShipmentItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnItemSelectionListInteractionListener mListener;
    private List<CustomerShipmentItemEntity> mItemEntities = new ArrayList<>();
    private int mColumnCount = 1;
    private Activity activity = null;
    private CustomerShipmentItemListAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CustomerShipmentItemSelectionFragment() {
    }

    @SuppressWarnings("unused")
    public static CustomerShipmentItemSelectionFragment newInstance(int columnCount) {
        CustomerShipmentItemSelectionFragment fragment = new CustomerShipmentItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        // The keyboard behaviour depends on UniRequest.LkC. For "1742" the keyboard is forced open
        // with window resizing. Otherwise it starts hidden, and the window pans instead of
        // resizing.
        if(UniRequest.LkC.equals("1742")){
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }else{

            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            );
        }

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_shipment_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // With one column, the list uses a reversed layout stacked from the end, so the first
            // entity, counter "1", sits at the bottom. A count above one uses a plain grid.
            if (mColumnCount <= 1) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setReverseLayout(true);
                layoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter is created only when the inflated root is a RecyclerView. If it is not,
            // mAdapter stays null and refreshList cannot be used.
            recyclerView.setAdapter(mAdapter = new CustomerShipmentItemListAdapter(mItemEntities, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here does not affect the adapter, which still holds the listener
        // it was given.
        mListener = null;
    }

    /**
     * Replaces the reference only. An adapter already created keeps showing the previous list
     * object.
     */
    public void setItemEntities(List<CustomerShipmentItemEntity> itemEntities) {
        this.mItemEntities = itemEntities;
    }

    /**
     * Redraws all rows from the list the adapter holds. Requires onCreateView to have built the
     * adapter.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(CustomerShipmentItemEntity item);
    }
}
