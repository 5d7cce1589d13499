/*
 * Binds a caller-owned list of selector entries to item_selector rows, each showing a code and a
 * name, and passes a tapped entry to the listener. It works on the ISelectorEntity interface, so
 * the owner decides which kind of entry fills the list. The list is held as given, and the owner
 * must notify this adapter after changing it.
 */
package com.obnotec.comaxphone.ui.new_item_creation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;

import java.util.List;

/**
 * Shows the entries (supplier, department, group or subgroup) of the list it holds by reference,
 * code and name, and hands a tapped entry to the
 * {@link NewItemCreationSelectorFragment.OnSelectorItemInteractionListener}.
 */
public class NewItemCreationSelectorAdapter extends RecyclerView.Adapter<NewItemCreationSelectorAdapter.ViewHolder> {

    /**
     * Not copied, and must not be null, since getItemCount calls size on it. An empty list shows
     * nothing.
     */
    private final List<ISelectorEntity> mValues;
    private final NewItemCreationSelectorFragment.OnSelectorItemInteractionListener mListener;

    public NewItemCreationSelectorAdapter(List<ISelectorEntity> items, NewItemCreationSelectorFragment.OnSelectorItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selector, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Saved on the holder because holders are recycled. The click lambda reads holder.mItem at
        // tap time, so it reports the entry currently bound to the row.
        holder.mItem = mValues.get(position);
        holder.selector_code_tv.setText(holder.mItem.getKod());
        holder.selector_name_tv.setText(holder.mItem.getName());

        holder.mView.setOnClickListener(v -> {
            // No listener means taps are ignored instead of throwing.
            if (null != mListener) {
                mListener.onSelectorItemInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView selector_code_tv, selector_name_tv;
        public ISelectorEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            selector_code_tv = view.findViewById(R.id.selector_code_tv);
            selector_name_tv = view.findViewById(R.id.selector_name_tv);
        }
    }
}
