/*
 * Shows one order item's barcode and name above the list of its locations. The host must call
 * setLocationEntities before the view is created, because onCreateView reads the item and builds
 * the adapter over the list given there. Taps on locations go straight from the adapter to the
 * host listener taken in onAttach.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnOG10LocationListFragmentInteractionListener}
 * interface.
 */
public class OG10LocationListFragment_OLD extends Fragment
{
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    /**
     * Set only by setLocationEntities. onCreateView reads its barcode and name, so it must be set
     * first.
     */
    OrderGatheringItemEntity item ;

    private OnOG10LocationListFragmentInteractionListener mListener;

    private OG10LocationListAdapter_OLD mAdapter;

    /**
     * The adapter keeps the list object it was built with, so a list passed to setLocationEntities
     * after onCreateView is not shown. refreshList only redisplays changes made to that same list.
     */
    private List<OrderGatheringItemLocationEntity> mLocationEntities = new ArrayList<>();

    public OG10LocationListFragment_OLD()
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails at once.
        if (context instanceof OnOG10LocationListFragmentInteractionListener)
        {
            mListener = (OnOG10LocationListFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnOG10LocationListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order_gathering_item_list, container,
                false);

        TextView item_barcode_tv = view.findViewById(R.id.item_barcode_tv);
        TextView item_name_tv = view.findViewById(R.id.item_name_tv);

        item_barcode_tv.setText(item.getItemBarcode());
        item_name_tv.setText(item.getItemName());

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // One column or less gives a plain list; more gives a grid with mColumnCount columns.
        if (mColumnCount <= 1)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        else
        {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The host listener goes to the adapter, which calls it on each row tap.
        mAdapter = new OG10LocationListAdapter_OLD(mLocationEntities,item, mListener);
        recyclerView.setAdapter(mAdapter);


        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    public void setLocationEntities(List<OrderGatheringItemLocationEntity> itemEntity, OrderGatheringItemEntity item)
    {
        // Both are kept by reference without copying.
        this.mLocationEntities = itemEntity;
        this.item =item;
    }

    public void refreshList()
    {
        // onCreateView must have run first, since the adapter is created there.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnOG10LocationListFragmentInteractionListener
    {
        void onLocationSelectionInteraction(OrderGatheringItemEntity itemEntity, OrderGatheringItemLocationEntity locationEntity);
    }
}
