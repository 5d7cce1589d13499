/*
 * Keeps two lists: mValues, the stores currently displayed, and mSelected, the stores the user has
 * checked, which setValues never clears. Tapping a row or its check box calls toggle, which flips
 * the store entity's own checked flag and adds it to or removes it from mSelected. The check box
 * is then redrawn from that flag. getStoreList returns a new ArrayList of mSelected, so callers
 * can change the result without affecting the selection.
 */
package com.obnotec.comaxphone.ui.fragment_new.multi_store_list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of stores with a check box each, for choosing several stores. A tap toggles the store's
 * checked flag; the checked stores are kept across later setValues calls (searches) and read with
 * getStoreList.
 */
public class MultiStoreListFragment extends Fragment {

    /**
     * Refilled in place by setValues; the adapter reads it directly, so it holds exactly the
     * stores of the current search.
     */
    private final List<StoreEntity> mValues = new ArrayList<>();
    /**
     * Order of checking is kept because toggle appends at the end and remove takes out only the
     * matching entry.
     */
    private final List<StoreEntity> mSelected = new ArrayList<>();
    private Adapter mAdapter;

    public MultiStoreListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            // With a layout root that is not a RecyclerView, mAdapter stays null and setValues
            // then only updates the backing list.
            recyclerView.setAdapter(mAdapter = new Adapter());
        }
        return view;
    }

    /**
     * Refills the shown stores; stores checked earlier stay selected.
     */
    public void setValues(List<StoreEntity> storeEntities) {
        mValues.clear();
        // Whether a store shown again appears checked depends on the checked flag of the entity
        // objects passed in, since each row binds from isChecked and not from mSelected.
        mValues.addAll(storeEntities);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * The checked stores, in the order they were checked.
     */
    public List<StoreEntity> getStoreList() {
        return new ArrayList<>(mSelected);
    }

    private void toggle(StoreEntity store) {
        // The entity's flag drives the row and mSelected mirrors it. Example: an unchecked store
        // is tapped, its flag becomes true and it is appended; a second tap sets it false and
        // removes it.
        store.setChecked(!store.isChecked());
        if (store.isChecked()) {
            // The contains check keeps a store from being listed twice when it is already in the
            // selection.
            if (!mSelected.contains(store)) mSelected.add(store);
        } else {
            mSelected.remove(store);
        }
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_store_multi, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mItem = mValues.get(position);
            holder.store_code_tv.setText(holder.mItem.getKod());
            holder.store_name_tv.setText(holder.mItem.getName());
            holder.selected_cb.setChecked(holder.mItem.isChecked());
            // One listener serves both the row and the check box, so a tap on either toggles once;
            // setting the box from the flag afterwards overrides the box's own click toggle and
            // keeps the two in agreement.
            View.OnClickListener click = v -> {
                toggle(holder.mItem);
                holder.selected_cb.setChecked(holder.mItem.isChecked());
            };
            holder.mView.setOnClickListener(click);
            holder.selected_cb.setOnClickListener(click);
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            final TextView store_code_tv;
            final TextView store_name_tv;
            final CheckBox selected_cb;
            StoreEntity mItem;

            ViewHolder(View view) {
                super(view);
                mView = view;
                store_code_tv = view.findViewById(R.id.store_code_tv);
                store_name_tv = view.findViewById(R.id.store_name_tv);
                selected_cb = view.findViewById(R.id.selected_cb);
            }
        }
    }
}
