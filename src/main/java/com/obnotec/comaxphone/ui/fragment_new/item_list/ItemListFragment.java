package com.obnotec.comaxphone.ui.fragment_new.item_list;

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
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of items found for a search, so the user picks one.
 * <p/>
 * Activities containing this fragment MUST implement the {@link IItemListAdapterListener}
 * interface.
 */
public class ItemListFragment extends Fragment {

    private IItemListAdapterListener mListener;
    private List<ItemEntity> mItemEntities = new ArrayList<>();
    /**
     * Shown above the list when not empty.
     */
    private String header = "";

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        TextView item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
        if (!header.trim().equals("")) {
            item_name_tv.setVisibility(View.VISIBLE);
            item_name_tv.setText(header);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter takes the list set before the view was created.
        recyclerView.setAdapter(new ItemListAdapter(mItemEntities, mListener));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IItemListAdapterListener) {
            mListener = (IItemListAdapterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IItemListAdapterListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Must be called before the fragment is shown: an adapter already created keeps its list.
     */
    public void setItemEntities(List<ItemEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * The host gets the tapped item.
     */
    public interface IItemListAdapterListener {
        void onItemSelected(ItemEntity item);
    }
}
