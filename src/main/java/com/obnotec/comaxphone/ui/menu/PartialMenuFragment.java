package com.obnotec.comaxphone.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnPartialMenuFragmentInteractionListener}
 */
public class PartialMenuFragment extends Fragment {

    /**
     * Argument key written by newInstance.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * The list is laid out with a LinearLayoutManager whatever this value is.
     */
    private int mColumnCount = 1;
    private OnPartialMenuFragmentInteractionListener mListener;
    private ArrayList<MenuItem> mMenuItems = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment
     */
    public PartialMenuFragment() {
    }

    @SuppressWarnings("unused")
    public static PartialMenuFragment newInstance(int columnCount) {
        PartialMenuFragment fragment = new PartialMenuFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only a RecyclerView root gets a layout manager and an adapter.
        View view = inflater.inflate(R.layout.fragment_partialmenu, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter gets the list and listener as they stand now. Calling setItemsList later
            // changes the field but not what this adapter holds.
            recyclerView.setAdapter(new PartialMenuRecyclerViewAdapter(mMenuItems, mListener));
        }
        return view;
    }


    /**
     * A host that does not implement the interface makes attach throw a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPartialMenuFragmentInteractionListener) {
            mListener = (OnPartialMenuFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPartialMenuFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Unchecked cast: the list must be an ArrayList. It takes effect only if called before
     * onCreateView.
     */
    public void setItemsList(List<MenuItem> list) {
        this.mMenuItems = (ArrayList) list;

    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnPartialMenuFragmentInteractionListener {
        void onPartialMenuFragmentInteraction(MenuItem item);
    }
}
