/*
 * Binds customer groups to rows that show each group's code and name. A tap hands the row's group
 * to the list fragment's listener. The list is the caller's own, held directly.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CustomerGroupEntity} and makes a call to the
 * specified {@link CustomerShipmentGroupListFragment.OnCustomerGroupListFragmentInteractionListener}.
 */
public class CustomerShipmentGroupRecyclerViewAdapter extends RecyclerView.Adapter<CustomerShipmentGroupRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list, used directly for the row count and for each bind.
     */
    private final List<CustomerGroupEntity> mValues;
    private final CustomerShipmentGroupListFragment.OnCustomerGroupListFragmentInteractionListener mListener;

    public CustomerShipmentGroupRecyclerViewAdapter(List<CustomerGroupEntity> items, CustomerShipmentGroupListFragment.OnCustomerGroupListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_customergroup_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entity is stored on the holder so the click handler reports the group bound at click
        // time, since holders are recycled.
        holder.mItem = mValues.get(position);
        // Each row shows getKod in the id view and getNm in the content view.
        holder.mIdView.setText(mValues.get(position).getKod());
        holder.mContentView.setText(mValues.get(position).getNm());
        // A null listener makes taps do nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onCustomerGroupSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mContentView;
        public final LinearLayout customer_group_inner_ll;
        public CustomerGroupEntity mItem;

        /**
         * Looks up the row's id view, content view and inner layout once per holder.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (TextView) view.findViewById(R.id.id);
            mContentView = (TextView) view.findViewById(R.id.content);
            customer_group_inner_ll = (LinearLayout) view.findViewById(R.id.customer_group_inner_ll);
        }

        @Override
        public String toString() {
            // Appends the row's displayed name, in single quotes, to the default holder
            // description.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
