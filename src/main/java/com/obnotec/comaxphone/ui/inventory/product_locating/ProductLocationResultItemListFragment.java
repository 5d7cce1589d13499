/*
 * Shows the result of a location lookup as a header with line, column, height and a type label,
 * above a RecyclerView of ProductLocatingData rows. The owner must call setData before the view is
 * created, because onCreateView copies the stored strings into the header and hands the stored
 * list to a new ProductLocationItemListAdapter. The adapter keeps that same list, so refreshList
 * redraws after the list's contents change. That works only once onCreateView has run and mAdapter
 * exists.
 */
package com.obnotec.comaxphone.ui.inventory.product_locating;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class ProductLocationResultItemListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private TextView line_et;
    private TextView column_et;
    private TextView level_et;
    private ListView list;
    private ProductLocationItemListAdapter mAdapter;
    private int mColumnCount = 1;
    private RecyclerView recyclerView = null;
    private List<ItemEntity> mItemEntities = new ArrayList<>();
    private String mLine = "";
    private String mColumn = "";
    private String mHeight = "";
    private String SugMikum = "";


    private TextView location_type_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A column count passed in the arguments under ARG_COLUMN_COUNT replaces the default
            // of 1.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_location_item_list, container, false);
        level_et = view.findViewById(R.id.level_et);
        column_et = view.findViewById(R.id.column_et);
        line_et = view.findViewById(R.id.line_et);
        location_type_tv = view.findViewById(R.id.location_type_tv);


        recyclerView = view.findViewById(R.id.list);
        // The stored type code is turned into its label; without a setData call SugMikum stays
        // empty and the label is blank.
        location_type_tv.setText(setSugMikum(SugMikum));
        level_et.setText(mHeight);
        line_et.setText(mLine);
        column_et.setText(mColumn);


        // Set the adapter
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mColumnCount is overwritten with the number of result rows, replacing any value read
        // from the arguments.
        mColumnCount = productLocatingData.size();
        mAdapter = new ProductLocationItemListAdapter(productLocatingData);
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
     * Only stores the entity list; the views here are built from productLocatingData.
     */
    public void setItemEntities(List<ItemEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    /**
     * Valid only after onCreateView, since mAdapter is created there; the adapter redraws from the
     * list reference it was given.
     */
    public void refreshList() {

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the list reference and header strings; they are shown when onCreateView next reads
     * them.
     */
    public void setData(List<ProductLocatingData> productLocatingData, String mLine, String mColumn, String mHeight, String SugMikum) {
        this.mLine = mLine;
        this.mColumn = mColumn;
        this.mHeight = mHeight;
        this.productLocatingData = productLocatingData;
        this.SugMikum = SugMikum;
    }

    /**
     * Stays null until setData supplies a list.
     */
    List<ProductLocatingData> productLocatingData = null;

    // Maps the location type code to its display name
    private String setSugMikum(String SugMikum) {
        switch (SugMikum) {
            case "0":
                return "מחסן";
            case "1":
                return "מדף";
            case "2":
                return "במה";
            case "3":
                return "ליקוט";
            case "4":
                return "אחסנה";
            case "5":
                return "רענון";
            default:
                return "";
        }
    }

}
