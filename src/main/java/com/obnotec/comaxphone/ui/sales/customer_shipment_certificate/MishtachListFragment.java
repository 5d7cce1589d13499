/*
 * Lists Mishtach objects in a RecyclerView through MishtachListAdapter, as a single-column list or
 * as a grid with the column count taken from the arguments. The host activity must implement
 * IMishtachListAdapterListener, which is handed to the adapter so it receives selections. Data
 * comes from setItemEntities, which must run before onCreateView because the adapter takes the
 * list then; later changes to that same list appear after refreshList.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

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
import com.obnotec.comaxphone.objects.Mishtach;

import java.util.ArrayList;
import java.util.List;

public class MishtachListFragment extends Fragment {

    /**
     * Arguments key for the column count; without arguments the count stays 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private IMishtachListAdapterListener mListener;
    private List<Mishtach> mItemEntities = new ArrayList<>();
    private MishtachListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_internal_order_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // The adapter is attached only when the inflated root is itself a RecyclerView;
            // otherwise mAdapter stays null.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Any count of 1 or less, including 0 or a negative value, gives a linear list; 2 or
            // more gives a grid with that many columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            mAdapter = new MishtachListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MishtachListFragment.IMishtachListAdapterListener) {
            mListener = (MishtachListFragment.IMishtachListAdapterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only the fragment's reference; an adapter already built keeps the listener it was
        // given.
        mListener = null;
    }

    /**
     * Replaces the list reference, which reaches the adapter only if this runs before
     * onCreateView, since the adapter keeps the list it was constructed with.
     */
    public void setItemEntities(List<Mishtach> items) {
        mItemEntities = items;
    }

    /**
     * Requires onCreateView to have built mAdapter; it redraws whatever is now in the adapter's
     * list.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Adapter Listener
     */
    public interface IMishtachListAdapterListener {
        /**
         * Handle selection of a mishtach
         */
        void onMishtachSelected(Mishtach item);
    }
}
