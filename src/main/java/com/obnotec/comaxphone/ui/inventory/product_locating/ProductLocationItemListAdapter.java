/*
 * Binds a list of ProductLocatingData into rows showing the name, barcode, Itra amount and, when
 * enabled, the Halufi value. Two cache switches are read on every bind. getMesofon_SwPrtHalufi
 * equal to 1 shows the Halufi row and any other value hides it, while
 * getMesofon_Mlay_SwWorkMikumType equal to "1" hides the quantity row. Row views are looked up
 * once in ViewHolder and reused across binds.
 */
package com.obnotec.comaxphone.ui.inventory.product_locating;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class ProductLocationItemListAdapter extends RecyclerView.Adapter<ProductLocationItemListAdapter.ViewHolder> {

    private final List<ProductLocatingData> mValues;

    public ProductLocationItemListAdapter(List<ProductLocatingData> items) {
        // Keeps the caller's list itself, so the owner can change its contents and call
        // notifyDataSetChanged to redraw.
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound item is kept on the holder so the Halufi text below is read from it.
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getNm());
        holder.code.setText(mValues.get(position).getBarKod());
        holder.amount.setText(mValues.get(position).getItra());
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            holder.halufi_ll.setVisibility(View.VISIBLE);
            holder.item_product_halufi.setText(holder.mItem.getHalufi());
        } else {
            holder.halufi_ll.setVisibility(View.GONE);
        }
        // This switch is compared as the string "1", unlike the numeric Halufi switch above.
        if (Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("1")) {
            holder.qty_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ProductLocatingData mItem;
        private final LinearLayout halufi_ll;
        private final LinearLayout qty_ll;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView item_product_halufi;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.item_product_name);
            code = view.findViewById(R.id.item_product_barcode);
            amount = view.findViewById(R.id.item_product_quantity);
            halufi_ll = view.findViewById(R.id.halufi_ll);
            qty_ll = view.findViewById(R.id.qty_ll);
            item_product_halufi = view.findViewById(R.id.item_product_halufi);
        }
    }
}
