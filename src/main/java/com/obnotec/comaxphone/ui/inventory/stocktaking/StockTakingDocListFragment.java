package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class StockTakingDocListFragment extends Fragment {

    /**
     * Set in onAttach and handed to the adapter in onCreateView, so the adapter sees the host as
     * it was when the view was made.
     */
    private IStockTakingDocsInteractionListener mListener;
    private ArrayList<StocktakingNewEntity> mStocktakingEntityArrayList = new ArrayList<>();
    private StockTakingDocListAdapter adapter;
    private FloatingActionButton new_stocktaking_fab;
    private StocktakingActivity root;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public StockTakingDocListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a StocktakingActivity; any other activity fails this cast.
        root = (StocktakingActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stocktaking_list, container, false);

        // Set up list adapter
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StockTakingDocListAdapter(mStocktakingEntityArrayList, mListener);
        recyclerView.setAdapter(adapter);

        new_stocktaking_fab = (FloatingActionButton) view.findViewById(R.id.new_stocktaking_fab);
        // The button calls the host directly and relies on the listener set in onAttach.
        new_stocktaking_fab.setOnClickListener(v -> mListener.onNewDocSelected());

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IStockTakingDocsInteractionListener) {
            mListener = (IStockTakingDocsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IStoredDocsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity's search view and buttons are shared with other fragments, so their state
        // is set again every time this fragment starts.
        setupListeners();
    }

    public void setupListeners() {
        root.setSearchViewVisibility(View.GONE);
        root.setOnCancelListener(view -> {
            root.finish();
        });
        root.setOnNextButtonVisibility(View.GONE);
    }

    /**
     * The same list instance is cleared and refilled so the adapter keeps seeing it. The adapter,
     * once created, is notified so the rows update right away.
     */
    public void setDocsList(List<StocktakingNewEntity> newDocs) {
        mStocktakingEntityArrayList.clear();
        mStocktakingEntityArrayList.addAll(newDocs);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    protected interface IStockTakingDocsInteractionListener {
        void onNewDocSelected();

        void onExistingDocSelected(StocktakingNewEntity docToLoad);

        void setOnLongClickListener(StocktakingNewEntity docToDelete);

    }
}
