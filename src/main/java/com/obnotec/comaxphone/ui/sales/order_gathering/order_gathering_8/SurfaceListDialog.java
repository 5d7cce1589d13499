/*
 * Dialog listing surfaces from a JSONArray through SurfaceListAdapter and forwarding item and
 * print actions to the listener given in newInstance. The array and listener are plain fields, not
 * arguments, so they exist only in the instance newInstance built. refreshList redraws the array
 * the adapter was built with, so it shows in-place edits to that array. A new array passed to
 * setItemEntities reaches the adapter only when the view is next created. refreshList needs
 * onCreateView to have run first.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;

/**
 * A dialog showing a list of surfaces.
 */
public class SurfaceListDialog extends DialogFragment {

    /**
     * Read in onCreate only when arguments exist. newInstance sets no arguments, so the count
     * stays 1 unless a caller supplies one.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    public interface ISurfaceListAdapterListener {
        void showSurfaceItems(Long C);
        void onPrintClicked(Long C);
    }

    private SurfaceListAdapter mAdapter;
    private ISurfaceListAdapterListener mListener;
    private JSONArray mItemEntities = new JSONArray();

    public SurfaceListDialog() {
    }

    public static SurfaceListDialog newInstance(JSONArray itemEntities , ISurfaceListAdapterListener listener) {
        SurfaceListDialog fragment = new SurfaceListDialog();
        fragment.mItemEntities = itemEntities;
        fragment.mListener = listener;
        return fragment;
    }

    @SuppressWarnings("unused")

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
        // Recreated by the system (rotation, process restore) without its surfaces and listener:
        // it closes, and the surfaces button opens it again.
        if (mListener == null) {
            // Turning off dialog mode before dismissing keeps the framework from building a dialog
            // around the missing content.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_new_item_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // A count of 1 or less gives a plain vertical list, while 2 would give a two-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        view.findViewById(R.id.header_ll).setVisibility(View.VISIBLE);
        TextView tv = view.findViewById(R.id.header_tv);
        tv.setText("רשימת משטחים");

        TextView cancel = view.findViewById(R.id.cancel);

        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(view1 -> {
            dismiss();
        });

        mAdapter = new SurfaceListAdapter(mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    public void setItemEntities(JSONArray itemEntities) {
        mItemEntities = itemEntities;
    }

    /**
     * Works only after onCreateView has created the adapter. It redraws the array the adapter
     * holds, not one given later through setItemEntities.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }
}
