package com.obnotec.comaxphone.ui.recommendation_express;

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
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * {@link OnItemListFragmentInteractionListener} interface.
 */
public class RecommendationExpressItemListFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to one column, which gives a plain vertical list when no arguments were set.
     */
    private int mColumnCount = 1;
    private OnItemListFragmentInteractionListener mListener;
    /**
     * Created once and only cleared and refilled, so the adapter built in onCreateView keeps the
     * same list instance.
     */
    private final List<ItemEntity> mValues = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RecommendationExpressItemListFragment() {
    }

    @SuppressWarnings("unused")
    public static RecommendationExpressItemListFragment newInstance(int columnCount) {
        RecommendationExpressItemListFragment fragment = new RecommendationExpressItemListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, and 0 still falls into the single-column
            // case below.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Any count of 1 or less, including 0, gives a vertical list; for example, 3 gives a
            // three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The listener is captured here, and onAttach runs before onCreateView, so it is
            // already set.
            recyclerView.setAdapter(new RecommendationExpressItemListAdapter(mValues, mListener));
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time rather than on the
        // first click.
        if (context instanceof OnItemListFragmentInteractionListener) {
            mListener = (OnItemListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Replaces the contents in place. Visible rows change only when the adapter is next told to
     * refresh. A null argument throws from addAll.
     */
    public void setValues(List<ItemEntity> values) {
        mValues.clear();
        mValues.addAll(values);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnItemListFragmentInteractionListener {
        void onItemListFragmentInteraction(ItemEntity item);
    }
}
