/*
 * Shows Mishtach objects in a RecyclerView and passes row taps to its host, which onAttach
 * requires to implement IMishtachListAdapterListener. onCreate reads an optional column count, and
 * onCreateView builds a linear or grid layout and an adapter over the current list.
 * setItemEntities swaps the list and builds a fresh adapter if one already exists. refreshList
 * only redraws the current adapter, so it suits in-place changes to the list and needs
 * onCreateView to have run first.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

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

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 1, giving a vertical list when no arguments were supplied.
     */
    private int mColumnCount = 1;
    private IMishtachListAdapterListener mListener;
    /**
     * Starts empty, so a view created before setItemEntities shows no rows.
     */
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
            // getInt yields 0 when the key is missing, and the check in onCreateView treats 0 as a
            // single column.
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
            // Counts of 0 or 1 use a linear list; a count of 3, for example, gives a three-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so mListener already holds the host when the
            // adapter captures it.
            mAdapter = new MishtachListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof IMishtachListAdapterListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
        mListener = (IMishtachListAdapterListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Adapters that were already built keep the listener they were given, because each adapter
        // stores its own copy.
        mListener = null;
    }
    /**
     * The adapter keeps the list it received in onCreateView, so once the view exists a new list
     * gets a new adapter.
     */
    public void    setItemEntities(List<Mishtach> mishList)
    {
        // Before the view exists only the field changes, and onCreateView later builds the adapter
        // over this list.
        this.mItemEntities   = mishList;
        if (mAdapter != null && getView() instanceof RecyclerView)
            ((RecyclerView) getView()).setAdapter(mAdapter = new MishtachListAdapter(mItemEntities, mListener));
    }
    public void refreshList()
    {
        // Requires onCreateView to have run with a RecyclerView root; until then mAdapter is still
        // null.
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Implemented by the hosting context; it receives the Mishtach of a tapped row.
     */
    public interface IMishtachListAdapterListener {

        void onMishtachSelected(Mishtach mishtach);
    }
}
