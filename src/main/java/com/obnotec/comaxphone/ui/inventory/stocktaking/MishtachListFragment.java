/*
 * Hosts a RecyclerView of Mishtach rows, using a linear layout for one column or a grid for more,
 * and passes row taps to the host activity through IMishtachListAdapterListener. onAttach takes
 * the listener from the activity, onCreateView builds the adapter over the list held at that
 * moment, and refreshList tells that adapter to redraw. The list has to be set before the view is
 * created, because the adapter keeps the list reference it received then.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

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

/**
 * A fragment representing a list of Items.
 */
public class MishtachListFragment extends Fragment {

    /**
     * Argument key read in onCreate; when the key is missing, getInt gives 0, which takes the
     * single-column branch.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private IMishtachListAdapterListener mListener;
    private List<Mishtach> mItemEntities = new ArrayList<>();
    private MishtachListAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MishtachListFragment() {
    }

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
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 0 or 1 gives a vertical list, while a count of 3, for example, gives a
            // grid three cells wide.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // mListener is already set here because onAttach runs before onCreateView, and the
            // adapter keeps its own copy of that reference.
            mAdapter = new MishtachListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IMishtachListAdapterListener) {
            mListener = (IMishtachListAdapterListener) context;
        } else {
            // Throwing at attach time makes a host without the interface fail at once, not on the
            // first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setItemEntities(List<Mishtach> items) {
        // Only the field is reassigned, so an adapter created earlier still shows the earlier
        // list; call this before onCreateView for the rows to show these items.
        this.mItemEntities = items;
    }

    public void refreshList() {
        // Needs the adapter built in onCreateView, which happens only when the inflated root is a
        // RecyclerView; otherwise mAdapter is null here.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface IMishtachListAdapterListener{
        void onMishtachSelected(Mishtach item);
    }
}
