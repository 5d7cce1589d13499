/*
 * Shows an item's name and barcode above a list of its suppliers and reports the tapped supplier
 * to the host. setValues stores the list and the two strings, and onCreateView reads all three.
 * Values set after the view exists therefore reach neither the header text nor the adapter. The
 * host must implement ISupplierListInteraction: onAttach throws otherwise, and onDetach drops the
 * reference.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppliers of the chosen item, under the item's name and barcode. A tapped supplier is handed
 * to the host, which fetches the recommendation for it.
 */
public class RecommendationExpressSupListFragment extends Fragment {

    private ISupplierListInteraction mListener;
    /**
     * Empty defaults, so a view created before setValues shows blank header text and no rows.
     */
    private List<SupplierEntity> mValues = new ArrayList<>();
    private String mItemName = "";
    private String mItemBarcode = "";

    public RecommendationExpressSupListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommendation_express_sup_list, container, false);

        ((TextView) view.findViewById(R.id.item_name_tv)).setText(mItemName);
        ((TextView) view.findViewById(R.id.item_barcode_tv)).setText(mItemBarcode);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this list and this listener; later changes to the fields do not reach
        // it.
        recyclerView.setAdapter(new RecommendationExpressSupListAdapter(mValues, mListener));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISupplierListInteraction) {
            mListener = (ISupplierListInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ISupplierListInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter built earlier still holds its own reference to the listener.
        mListener = null;
    }

    /**
     * The list is kept by reference; call before the view is created.
     */
    public void setValues(List<SupplierEntity> values, String itemName, String itemBarcode) {
        // Replaces references only and refreshes nothing on screen.
        mValues = values;
        mItemName = itemName;
        mItemBarcode = itemBarcode;
    }

    public interface ISupplierListInteraction {
        void onSupplierSelected(SupplierEntity supplier);
    }
}
