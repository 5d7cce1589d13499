/*
 * Shows one product's header (name, barcode, quantity, alternative code) above a RecyclerView of
 * its storage locations. The host must call setData before the view is created, because
 * onCreateView reads both the LocatingData and the row list without null checks. The host must
 * also implement the interaction interface, which onAttach enforces. Header text comes from the
 * local item database when the product is found there and otherwise from the server reply. Before
 * the adapter is built, the rows that start the two location groups are flagged for headings.
 */
package com.obnotec.comaxphone.ui.inventory.location_locating;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

/**
 * A fragment showing a product and the list of its locations.
 */
public class LocationItemListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    private ILocationItemListFragmentInteraction mListener;
    private LocationItemListAdapter mAdapter;

    private LinearLayout halufi_ll;
    private TextView item_product_halufi;
    private TextView item_product_barcode;
    private TextView item_product_quantity;
    private TextView item_amara;
    private TextView product_name_tv;
    private RecyclerView recyclerView;

    /**
     * Supplied by setData; must be non-null by the time onCreateView runs.
     */
    LocatingData locatingData = null;
    List<LocationProductData> locationProductDataList = null;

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
        View view = inflater.inflate(R.layout.fragment_item_location_list, container, false);

        halufi_ll = (LinearLayout) view.findViewById(R.id.halufi_ll);
        item_product_halufi = (TextView) view.findViewById(R.id.item_product_halufi);
        item_product_barcode = (TextView) view.findViewById(R.id.item_product_barcode);
        item_product_quantity = (TextView) view.findViewById(R.id.item_product_quantity);
        product_name_tv = (TextView) view.findViewById(R.id.product_name_tv);
        item_amara = (TextView) view.findViewById(R.id.item_amara);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // mListener is set in onAttach, which the fragment lifecycle runs before onCreateView, so
        // the host's search bar is hidden while this view exists.
        mListener.setSearchViewVisibility(View.GONE);

        // The view is freshly inflated here, so only the negative case needs a colour change; for
        // example -2 shows in red as -2.00.
        if (locatingData.getCmtMlay() < 0) {
            item_product_quantity.setTextColor(getResources().getColor(R.color.red_error));
        }
        item_product_quantity.setText(String.format("%.2f", locatingData.getCmtMlay()));
        // Looks the product up locally by the key stored as PrtC. A hit supplies name, barcode and
        // alternative code and also fills the unit amount line, which stays empty when there is no
        // local item.
        ItemEntity item = ItemDataSource.getInstance().findByItemC(locatingData.getPrtC());

        if (item != null) {
            // %.0f rounds the amount to a whole number, for example 12.4 shows as 12, followed by
            // the unit name.
            item_amara.setText(String.format("%.0f", item.getProductCmtAmr()) + " " + item.getSizeAmrName());
            product_name_tv.setText(item.getName());
            item_product_barcode.setText(String.valueOf(item.getRBarCode()));
            // The alternative-code row is shown only when the cached setting equals 1.
            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                halufi_ll.setVisibility(View.VISIBLE);
                item_product_halufi.setText(item.getAlternativeItem());
            } else {
                halufi_ll.setVisibility(View.GONE);
            }
        } else {
            product_name_tv.setText(locatingData.getPrtNm());
            item_product_barcode.setText(locatingData.getPrtBarKod());
            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                halufi_ll.setVisibility(View.VISIBLE);
                item_product_halufi.setText(locatingData.getPrtHalufi());
            } else {
                halufi_ll.setVisibility(View.GONE);
            }
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Set the layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mColumnCount = locationProductDataList.size();

        // Flags the group headings. The first row gets heading one if its type is "3", and the
        // first row whose type is not "3" gets heading two; setting i to the size then stops the
        // loop. With types [3,3,1,3], row 0 gets heading one, row 2 gets heading two, and row 3 is
        // never checked. If row 0 is not "3", it gets only heading two.
        for (int i = 0; i < locationProductDataList.size(); i++) {
            if (locationProductDataList.get(i).getSugMikum().equals("3") && i == 0) {
                locationProductDataList.get(i).setSubHeader1(true);
            }
            if (!locationProductDataList.get(i).getSugMikum().equals("3")) {
                locationProductDataList.get(i).setSubHeader2(true);
                i = locationProductDataList.size();
            }
        }

        // Set the adapter
        mAdapter = new LocationItemListAdapter(getContext(), locationProductDataList, locatingData.isSwShowItemBalance());
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws RuntimeException when the host does not implement the interface, since
        // onCreateView calls it unconditionally.
        if (context instanceof ILocationItemListFragmentInteraction) {
            mListener = (ILocationItemListFragmentInteraction) context;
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

    /**
     * Works only after onCreateView has created the adapter.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores both references as given; later edits to the list show after refreshList.
     */
    public void setData(List<LocationProductData> locationProductDataList, LocatingData locatingData) {
        this.locatingData = locatingData;
        this.locationProductDataList = locationProductDataList;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface ILocationItemListFragmentInteraction {
        /**
         * Called with View.GONE when the view is created, to hide the host's search field.
         */
        void setSearchViewVisibility(int visibility);
    }
}
