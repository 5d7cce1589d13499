/*
 * Displays an item's locations below an optional header with the item name and barcode, through a
 * RecyclerView driven by LocationListAdapter, laid out as a list or a grid per the "column-count"
 * argument. Callers set the data with setLocationEntities and setItemDetails before the view is
 * created, because onCreateView reads those fields once. Later changes to the list go through
 * setLocationEntities followed by refresh. The host context must implement
 * ILocationListAdapterListener, which receives tapped locations and is told to hide its next
 * button when the view is built.
 */
package com.obnotec.comaxphone.ui.fragment_new.location_list;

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
import com.obnotec.comaxphone.objects.ItemLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class LocationListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private ILocationListAdapterListener mListener;
    private LocationListAdapter mAdapter;

    private int mColumnCount = 1;
    /**
     * Empty values leave the header views as the layout defines them; onCreateView shows them only
     * when a non-blank value has been set.
     */
    private String itemName ="" ,barcode = "";
    /**
     * Only stored and returned here, through getStoreC and setStoreC.
     */
    private String storeC = "0";
    /**
     * Passed to the adapter when the view is created; changing it later does not reach the
     * existing adapter.
     */
    boolean SwPosition_Struct_RTL;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LocationListFragment() {
    }

    /**
     * Starts empty so the adapter gets a list even if no entities were set before onCreateView.
     */
    private List<ItemLocation> mLocationEntities = new ArrayList<>();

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
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        TextView barcode_tv = (TextView) view.findViewById(R.id.item_barcode_tv);
        TextView item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
        // A name made only of spaces counts as blank; a non-blank name is shown untrimmed.
        if (!itemName.trim().equals("")){
            item_name_tv.setVisibility(View.VISIBLE);
            item_name_tv.setText(itemName);
        }
        if (!barcode.trim().equals("")){
            barcode_tv.setVisibility(View.VISIBLE);
            barcode_tv.setText(barcode);
        }
        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // getActivity supplies the Context the adapter uses for color lookups; the adapter gets
        // the same list object this field holds.
        mAdapter = new LocationListAdapter(getActivity(), mLocationEntities,SwPosition_Struct_RTL,
                mListener);
        recyclerView.setAdapter(mAdapter);

        // Relies on onAttach having set mListener, which the framework does before onCreateView.
        mListener.setOnNextButtonVisibility(View.GONE);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ILocationListAdapterListener) {
            mListener = (ILocationListAdapterListener) context;
        } else {
            // Fails at attach time when the host lacks the required callbacks.
            throw new RuntimeException(context.toString()
                    + " must implement OnLocationSelectionListInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Changes only the stored reference; the adapter keeps showing its old list until refresh is
     * called.
     */
    public void setLocationEntities(List<ItemLocation> list) {
        this.mLocationEntities = list;
    }

    /**
     * The flag reaches an adapter only when onCreateView next runs, so set it before the view is
     * created.
     */
    public void setLocationEntities(List<ItemLocation> list, boolean SwPosition_Struct_RTL) {
        this.mLocationEntities = list;
        this.SwPosition_Struct_RTL = SwPosition_Struct_RTL;
    }

    /**
     * Read only in onCreateView, so call this before the view exists for the header to appear.
     */
    public void setItemDetails(String item_name, String barcode){
        this.itemName=item_name;
        this.barcode=barcode;
    }

    public String getStoreC() {
        return storeC;
    }

    public void setStoreC(String storeC) {
        this.storeC = storeC;
    }

    /**
     * Pushes the current mLocationEntities into the adapter and redraws; any exception, such as
     * mAdapter still being null before onCreateView, is printed and swallowed.
     */
    public void refresh(){
        try
        {

            mAdapter.setmValues(mLocationEntities);
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Redraws without swapping the list, so it reflects only changes made inside the adapter's
     * current list; unlike refresh it does not catch exceptions.
     */
    public void refreshList(){
        mAdapter.notifyDataSetChanged();
    }

    public interface ILocationListAdapterListener {
        void onLocationSelected(ItemLocation Location);

        /**
         * onCreateView calls this with View.GONE each time the view is built.
         */
        void setOnNextButtonVisibility(int visibility);
    }
}
