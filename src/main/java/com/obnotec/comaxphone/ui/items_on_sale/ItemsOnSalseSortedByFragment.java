/*
 * Fragment that hosts the checkable list and owns the single mValues list shared with its adapter.
 * The hosting activity must implement the listener interface, otherwise onAttach throws; that
 * listener is handed to the adapter when the view is created. setValues replaces the list contents
 * in place, so the adapter keeps seeing the same list object. Every time the view is created all
 * selection flags are cleared, and onResume sets the next button from the current flags.
 */
package com.obnotec.comaxphone.ui.items_on_sale;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ISelectedEntity;

import java.util.ArrayList;
import java.util.List;

public class ItemsOnSalseSortedByFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Final, and only ever cleared and refilled, because the adapter holds this exact instance;
     * assigning a new list here would disconnect the adapter.
     */
    private final List<ISelectedEntity> mValues = new ArrayList<>();
    private int mColumnCount = 1;
    private OnSupListFragmentInteractionListener mListener;
    private List<ISelectedEntity> mSelectionList = new ArrayList<>();
    /**
     * Null until onCreateView runs with a RecyclerView root; setValues and getmSelectionList check
     * for that.
     */
    private ItemsOnSaleSortedByListAdapter adapter = null;

    public ItemsOnSalseSortedByFragment() {
    }

    public static ItemsOnSalseSortedByFragment newInstance(int columnCount) {
        ItemsOnSalseSortedByFragment fragment = new ItemsOnSalseSortedByFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // Selections are cleared each time the view is created, so returning to this screen
            // starts with nothing checked, even when values were loaded earlier through setValues.
            resetValues();
            // mListener is already set here because onAttach runs before onCreateView in the
            // fragment lifecycle.
            recyclerView.setAdapter(adapter = new ItemsOnSaleSortedByListAdapter(mValues, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSupListFragmentInteractionListener) {
            mListener = (OnSupListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the next button from the current flags; after onCreateView has cleared them, this
        // normally hides the button.
        if(isSelected()){
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        }
        else {
            mListener.setOnNextButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter keeps its own reference to the listener, so clearing this field does not
        // stop the adapter from calling it.
        mListener = null;
    }

    private boolean isSelected() {
        boolean s = false;
        for(ISelectedEntity f:mValues){
            if (f.getIsSelected()){
                s= true;
                break;
            }
        }return s;
    }


    private void resetValues() {
        for (ISelectedEntity entity : mValues) {
            if (entity.getIsSelected()) {
                entity.setIsSelected(false);
            }
        }
    }

    public interface OnSupListFragmentInteractionListener {
        public void setOnNextButtonVisibility(int visibility);
    }

    /**
     * Copies the entries into the shared list. Before the view exists the adapter is null and only
     * the list is filled; the adapter picks it up when it is created.
     */
    public void setValues(List<ISelectedEntity> list) {
        mValues.clear();
        mValues.addAll(list);
        if (null != adapter) adapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's list, which is this fragment's mValues with its current flags; callers
     * must filter for selected entries themselves. It returns null before the view is created.
     */
    public List<ISelectedEntity> getmSelectionList() {
        if (null != adapter) {
            return adapter.getmValues();
        } else {
            return null;
        }
    }
}
