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
 * Dialog with a close action that lists the JSON items it is given.
 */
public class ItemsSurfaceListDialog extends DialogFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private JSONArray mItemEntities = new JSONArray();

    public ItemsSurfaceListDialog() {
    }

    /**
     * The array is kept in a field, not in the arguments. If the system recreates the fragment, it
     * starts again with the empty array and closes.
     */
    public static ItemsSurfaceListDialog newInstance(JSONArray mItemEntities) {
        ItemsSurfaceListDialog fragment = new ItemsSurfaceListDialog();
        fragment.mItemEntities = mItemEntities;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0. Since newInstance sets no arguments, mColumnCount stays 1
        // unless arguments are supplied.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its items: it closes, and
        // the pallet's items button opens it again.
        if (mItemEntities.length() == 0) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_new_item_list, container, false);

        // set Title
        view.findViewById(R.id.header_ll).setVisibility(View.VISIBLE);
        TextView header_tv = view.findViewById(R.id.header_tv);
        header_tv.setText("רשימת פריטים במשטח:");

        // set close
        TextView cancel_tv = view.findViewById(R.id.cancel);
        cancel_tv.setVisibility(View.VISIBLE);
        cancel_tv.setOnClickListener(v -> dismiss());

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Zero or one column both give a vertical list; a grid is used only from two columns up.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(new ItemsSurfaceListAdapter(mItemEntities));

        return view;
    }
}
