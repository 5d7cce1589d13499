/*
 * Shows one item's name and barcode above a list of its storage locations, using
 * LocationListNewAdapter. The caller must pass the locations and header text through
 * setLocationEntities before the view is created, because onCreateView reads those fields once and
 * hands the list reference to the adapter. After that, refreshList redraws from that same list, so
 * updates have to be made to that list object. An optional column-count argument chooses between a
 * single-column list and a grid.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering;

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
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing the locations of an item.
 */
public class LocationListNewFragment extends Fragment {

    /**
     * Argument key read in onCreate; when there are no arguments, the default of one column stays.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    private LocationListNewAdapter mAdapter;
    private List<OrderGatheringItemLocationEntity> mLocationEntities = new ArrayList<>();
    String itemName;
    String itemBarcode;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LocationListNewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when the bundle lacks this key, and onCreateView still treats 0 as
            // a single column.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_item_list, container, false);

        TextView barcode_tv = view.findViewById(R.id.item_barcode_tv);
        TextView item_name_tv = view.findViewById(R.id.item_name_tv);

        barcode_tv.setText(itemBarcode);
        item_name_tv.setText(itemName);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Example: a count of 0 or 1 gives a vertical list, and 3 gives a grid three cells wide.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // The adapter holds this exact list object, not a copy.
        mAdapter = new LocationListNewAdapter(mLocationEntities);
        recyclerView.setAdapter(mAdapter);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Replaces the list reference and the header text. It has to run before onCreateView, because
     * an adapter already built keeps the previous list and the header views are filled only there.
     */
    public void setLocationEntities(List<OrderGatheringItemLocationEntity> locationEntities, String itemName, String itemBarcode) {
        mLocationEntities = locationEntities;
        this.itemName = itemName;
        this.itemBarcode = itemBarcode;
    }

    public void refreshList() {
        // Valid only after onCreateView has built mAdapter; before that mAdapter is null and this
        // call throws.
        mAdapter.notifyDataSetChanged();
    }


}
