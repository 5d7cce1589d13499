/*
 * Shows a scrollable list of Packaging entries through CartTransferListAdapter, in a single column
 * unless mColumnCount is above one. The owner must pass in the list with setPackagingList before
 * the view is created, because onCreateView builds the adapter from whatever list the field holds
 * at that moment. Later edits to that same list are shown by calling refreshList.
 */
package com.obnotec.comaxphone.ui.inventory.carts_transfer;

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
import com.obnotec.comaxphone.objects.Packaging;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class CartTransferListFragment extends Fragment {

    private int mColumnCount = 1;
    private CartTransferListAdapter mAdapter;

    private List<Packaging> packagingList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_item_list, container, false);
        Context context = view.getContext();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        mAdapter = new CartTransferListAdapter(packagingList);
        recyclerView.setAdapter(mAdapter);
        return view;
    }


    /**
     * Takes effect only if called before onCreateView. After that, the adapter keeps the list it
     * was built with.
     */
    public void setPackagingList(List<Packaging> packagingList) {
        this.packagingList = packagingList;
    }

    public void refreshList() {
        // Needs onCreateView to have run first, since mAdapter stays null until then.
        mAdapter.notifyDataSetChanged();
    }
}
