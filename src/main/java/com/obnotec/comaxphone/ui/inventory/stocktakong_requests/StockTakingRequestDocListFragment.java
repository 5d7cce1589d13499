/*
 * Hosts a vertical list of stocktaking requests that the user picks from. The host activity must
 * implement IStockTakingRequestDocsInteractionListener; onAttach captures it and onCreateView
 * hands it to the adapter, which forwards row taps to it. setDocsList refills the list object that
 * the adapter shares.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class StockTakingRequestDocListFragment extends Fragment {

    private IStockTakingRequestDocsInteractionListener mListener;
    private StockTakingRequestDocListAdapter adapter;

    /**
     * This same instance is handed to the adapter, so setDocsList changes it in place instead of
     * replacing it, which keeps the adapter's reference valid.
     */
    private ArrayList<StocktakingRequest> mStocktakingEntityArrayList = new ArrayList<>();

    public StockTakingRequestDocListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_stocktaking_list, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mListener is already set here because onAttach runs before onCreateView.
        adapter = new StockTakingRequestDocListAdapter(mStocktakingEntityArrayList, mListener);
        recyclerView.setAdapter(adapter);

        FloatingActionButton fab = root.findViewById(R.id.new_stocktaking_fab);
        // The shared list layout has a create button, and this screen hides it so the user can
        // only pick an existing request.
        fab.setVisibility(View.GONE);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws RuntimeException, so
        // the error shows up at attach time and not on the first tap.
        if (context instanceof IStockTakingRequestDocsInteractionListener) {
            mListener = (IStockTakingRequestDocsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IStockTakingRequestDocsInteractionListener");
        }
    }

    public void setDocsList(List<StocktakingRequest> list) {
        // Clearing first makes this a full replacement; duplicates in the input are kept, and a
        // null list throws only after the old contents are cleared.
        mStocktakingEntityArrayList.clear();
        mStocktakingEntityArrayList.addAll(list);
    }

    protected interface IStockTakingRequestDocsInteractionListener {
        void onExistingDocSelected(StocktakingRequest item);
    }
}
