/*
 * Displays a header with an item's name and barcode above a scrolling list of that item's
 * component rows, handing the rows and a quantity multiplier to ItemTreeListAdapter. The host
 * fills the fields through setItemEntities, and onCreateView reads them once to build the header
 * and the adapter, so data set after the view exists is not shown until the view is rebuilt.
 */
package com.obnotec.comaxphone.ui.fragment_new.items_tree_list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;

/**
 * Shows the component tree of one item (Erp/GetPrtTreeBeb.aspx rows) under the item's name and
 * barcode. Each component's quantity is multiplied by the item's quantity.
 */
public class ItemTreeListFragment extends Fragment {

    /**
     * Empty strings leave both header views in their layout-default state until setItemEntities
     * supplies text.
     */
    private String itemName = "", barcode = "";
    private JSONArray mItems = new JSONArray();
    /**
     * Defaults to 1 so the adapter gets a neutral multiplier when no quantity is set;
     * setItemEntities also maps null to 1.
     */
    private Double quantity = 1d;

    public ItemTreeListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        TextView barcode_tv = (TextView) view.findViewById(R.id.item_barcode_tv);
        TextView item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
        // A name that is null, empty or only whitespace leaves the view's visibility as the layout
        // defines it, so the header line is not forced visible with blank text.
        if (itemName != null && !itemName.trim().equals("")) {
            item_name_tv.setVisibility(View.VISIBLE);
            item_name_tv.setText(itemName);
        }
        if (barcode != null && !barcode.trim().equals("")) {
            barcode_tv.setVisibility(View.VISIBLE);
            barcode_tv.setText(barcode);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(new ItemTreeListAdapter(mItems, quantity));
        return view;
    }

    /**
     * Must be called before the fragment is shown.
     */
    public void setItemEntities(String itemName, String barcode, JSONArray items, Double quantity) {
        this.itemName = itemName;
        this.barcode = barcode;
        // Null arrays and quantities are replaced here, so onCreateView never passes null to the
        // adapter.
        this.mItems = items != null ? items : new JSONArray();
        this.quantity = quantity != null ? quantity : 1d;
    }
}
