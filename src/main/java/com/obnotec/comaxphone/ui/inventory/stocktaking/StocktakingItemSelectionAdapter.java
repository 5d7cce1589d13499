/*
 * Turns a list of stocktaking item entities into RecyclerView rows that show name, a code string
 * and quantity, plus optional sidra, location and serial sections. The list reference and a
 * location flag are supplied at construction. setItems swaps in a new list and addItems appends to
 * the current one, and both then refresh every row. A tap on a row is passed to the fragment's
 * listener along with the item and its position.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class StocktakingItemSelectionAdapter extends RecyclerView.Adapter<StocktakingItemSelectionAdapter.ViewHolder> {

    private final StocktakingItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    /**
     * Held by reference, not copied, so addItems appends into whichever list the caller last
     * passed in.
     */
    private List<StockTakingItemNewEntity> mValues;

    /**
     * Fixed per adapter instance: when true, every row shows its line/column/level location
     * section.
     */
    private Boolean SwMikum = false;


    public StocktakingItemSelectionAdapter(List<StockTakingItemNewEntity> items, StocktakingItemSelectionFragment.OnItemSelectionListInteractionListener listener,Boolean SwMikum) {
        mValues = items;
        mListener = listener;
        this.SwMikum = SwMikum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stocktaking_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(holder.mItem.getProductName());
        String code = holder.mItem.getBarcode();
        // When the cached setting equals 1, the alternative item is put in front of the barcode:
        // alternative "A12" with barcode "7290" displays "A12 / 7290".
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            code = holder.mItem.getAlternativeItem()+" / "+code;
        }
        holder.code.setText(code);
        holder.amount.setText(String.valueOf(holder.mItem.getQuantity()));

        // The sidra section is shown only for a positive getSidraC(); zero or negative hides it.
        // Both branches set visibility because recycled holders keep the previous row's state.
        if(holder.mItem.getSidraC()>0){
            holder.sidra_ll.setVisibility(View.VISIBLE);
            holder.sidra_tv.setText(String.valueOf(holder.mItem.getSidraCode()));
        }else{
            holder.sidra_ll.setVisibility(View.GONE);
        }

        // location
        if(SwMikum) {
            holder.location_ll.setVisibility(View.VISIBLE);
            holder.location_tv.setText(holder.mItem.getLine()+"  /  "+holder.mItem.getColumn()+"  /  "+holder.mItem.getLevel());
        }else{
            holder.location_ll.setVisibility(View.GONE);
        }

        // Hidden first so a holder recycled from a row with a serial does not keep showing it. It
        // is shown again only when the serial is not exactly "", and the text is trimmed.
        holder.transferSerialLl.setVisibility(View.GONE);
        if(!holder.mItem.getSerial().equals("")) {    // serial
            holder.transferSerialLl.setVisibility(View.VISIBLE);
            holder.transferSerialVal.setText(holder.mItem.getSerial().trim());
        }

        // The position captured here is the one at bind time, and it is the value the listener
        // receives.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onItemClicked(holder.mItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void addItems(List<StockTakingItemNewEntity> items) {
        mValues.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<StockTakingItemNewEntity> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views by id once, when the holder is created, and also keeps the item
     * last bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        public StockTakingItemNewEntity mItem;

        private final TextView location_tv;
        private final LinearLayout location_ll;

        private final LinearLayout transferSerialLl;
        private final TextView transferSerialVal;

        private final LinearLayout sidra_ll;
        private final TextView sidra_tv;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            location_tv = view.findViewById(R.id.location_tv);
            location_ll = view.findViewById(R.id.location_ll);

            sidra_ll = view.findViewById(R.id.sidra_ll);
            sidra_tv = view.findViewById(R.id.sidra_tv);

            transferSerialVal = view.findViewById(R.id.transferSerialVal);
            transferSerialLl = view.findViewById(R.id.transferSerialLl);
        }
    }
}
