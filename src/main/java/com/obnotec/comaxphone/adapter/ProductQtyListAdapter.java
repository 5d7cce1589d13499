/*
 * Shows products with their bar code, name and a quantity formatted to at most two decimals, and
 * reports a tap on a row to the IOnItemClickListener with the product and its position. The
 * adapter binds the list the caller passes in or sets later without copying it, so removeItem
 * changes the caller's list too.
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.utils.Formatter;

import java.util.List;

public class ProductQtyListAdapter extends RecyclerView.Adapter<ProductQtyListAdapter.ViewHolder>{

    private final LayoutInflater mLayoutInflater;
    private List<Product> productEntities;
    private final IOnItemClickListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        final TextView name;
        final TextView qty;
        final TextView barKod;

        final LinearLayout view;

        public ViewHolder(View itemView) {
            super(itemView);

            view = (LinearLayout) itemView.findViewById(R.id.view);
            name = (TextView) itemView.findViewById(R.id.name);
            barKod = (TextView) itemView.findViewById(R.id.barKod);
            qty = (TextView) itemView.findViewById(R.id.qty);

            // Only the inner container view is clickable, and the listener is checked for null on
            // each tap.
            view.setOnClickListener(this);
        }

        public void setItem(Product product, int position) {
            barKod.setVisibility(View.VISIBLE);
            barKod.setText(product.getBar_code());
            name.setText(product.getName());
            qty.setText(Formatter.getInstance().formatValueMaxTwoDigit(product.getCmt()));
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                int position = getAdapterPosition();
                // getAdapterPosition is negative while the row has no adapter position, for
                // example after a removal and before the next layout, so the tap is ignored.
                if (position < 0) return;
                listener.onItemClicked(productEntities.get(position), position);
            }
        }
    }

    public ProductQtyListAdapter(Context context, List<Product> list, IOnItemClickListener listener) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.productEntities = list;
        this.listener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.prt_generate_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(productEntities.get(position), position);
    }

    @Override
    public int getItemCount() {
        return productEntities == null ? 0 : productEntities.size();
    }

    /**
     * Removes the item by index from the shared list and redraws every row, so the positions after
     * it shift down by one.
     */
    public void removeItem(int position) {
        productEntities.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the bound list; a null list makes getItemCount return 0.
     */
    public void setItems(List<Product> productEntities) {
        this.productEntities = productEntities;
        notifyDataSetChanged();
    }

    public interface IOnItemClickListener {
        void onItemClicked(Product currentItem, int position);
    }
}
