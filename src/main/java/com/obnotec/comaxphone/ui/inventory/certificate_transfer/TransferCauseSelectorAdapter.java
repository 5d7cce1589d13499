/*
 * Renders each selector entity as one text line built from its code and name, and reports a tapped
 * entity to the listener given at construction. The list is kept by reference, so changes made by
 * its owner appear once the owner notifies the adapter.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;

import java.util.List;

/**
 * Shows the transfer causes of the list it holds by reference ("code - name") and hands a tapped
 * cause to the {@link TransferCauseSelectorFragment.OnSelectorItemInteractionListener}.
 */
public class TransferCauseSelectorAdapter extends RecyclerView.Adapter<TransferCauseSelectorAdapter.ViewHolder> {

    private final List<ISelectorEntity> mValues;
    /**
     * Null is allowed; the click handler checks it before calling.
     */
    private final TransferCauseSelectorFragment.OnSelectorItemInteractionListener mListener;

    public TransferCauseSelectorAdapter(List<ISelectorEntity> items, TransferCauseSelectorFragment.OnSelectorItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cause, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Example: code 12 and name Damage produce "12 - Damage"; since this is string
        // concatenation, a null code or name appears as the text null.
        holder.cause_name.setText(holder.mItem.getKod() + " - " + holder.mItem.getName());

        // Reads holder.mItem when clicked, so after recycling the entity currently bound to the
        // row is the one reported.
        holder.mView.setOnClickListener(v -> {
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
        public final TextView cause_name;
        public ISelectorEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            cause_name = view.findViewById(R.id.cause_name);
        }
    }
}
