/*
 * Shows a list of SupplierEntity rows in a RecyclerView and passes row events and toolbar changes
 * to the host activity through ISupplierListAdapterListener. onAttach stores the host as the
 * listener, or throws if it does not implement the interface, and onCreateView and onDetach then
 * call it. While the fragment is shown, the toolbar has the supplier title and the next button is
 * hidden. On detach the other title returns and the button is shown again. setItemEntities only
 * swaps the field, so a list reaches the adapter only if it is set before onCreateView builds the
 * adapter.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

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
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of suppliers.
 * <p/>
 * Activities containing this fragment MUST implement the {@link ISupplierListAdapterListener}
 * interface.
 */
public class SupplierListFragment extends Fragment {

    /**
     * Bundle key for the column count that onCreate reads.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Default of one column, kept when the fragment has no arguments.
     */
    private int mColumnCount = 1;
    private ISupplierListAdapterListener mListener;

    /**
     * Starts empty, so the adapter always gets a non-null list even if setItemEntities is never
     * called.
     */
    private List<SupplierEntity> lists = new ArrayList<SupplierEntity>();

    /**
     * Created in onCreateView, so refreshList must not be called before the view exists.
     */
    private SupplierListAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SupplierListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If arguments exist but lack this key, getInt returns 0, and onCreateView also treats
            // that as a single column.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_item_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A count of 0 or 1 gives a vertical list. For example, 3 gives a three-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter keeps the list reference passed here. It also gets the listener, which
        // onAttach has already set.
        mAdapter = new SupplierListAdapter(lists, mListener);
        recyclerView.setAdapter(mAdapter);

        // onAttach runs before onCreateView and throws when the host lacks the interface, so
        // mListener is set here.
        mListener.setToolbarTitle(R.string.supplier);
        mListener.setOnNextButtonVisibility(View.GONE);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISupplierListAdapterListener) {
            mListener = (ISupplierListAdapterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the host's toolbar and next button before the listener reference is cleared.
        // Clearing it first would leave nothing to call.
        mListener.setToolbarTitle(R.string.choose_cut);
        mListener.setOnNextButtonVisibility(View.VISIBLE);
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface ISupplierListAdapterListener {
        void setToolbarTitle(int resource);
        void setOnNextButtonVisibility(int View);
        void onItemSelected(SupplierEntity entity, boolean isChecked);
    }

    /**
     * Replaces the reference rather than the contents. An adapter built earlier keeps the old
     * list.
     */
    public void setItemEntities(List<SupplierEntity> lists) {
        this.lists = lists;
    }

    public void refreshList() {
        // Redraws the adapter's current list, for example after the caller has changed that list's
        // contents.
        mAdapter.notifyDataSetChanged();
    }

}
