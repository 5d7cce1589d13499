/*
 * Binds a list of location rows into a RecyclerView, each row showing line, column, level and the
 * min and max values of one LocationProductData entry. A flag fixed in the constructor decides for
 * every row whether a balance block is shown, with negative balances drawn in the error colour.
 * Rows flagged by the fragment as the start of a group also get a section heading above them. The
 * list is held by reference, so an owner that changes it must call notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.inventory.location_locating;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class LocationItemListAdapter extends RecyclerView.Adapter<LocationItemListAdapter.ViewHolder> {

    /**
     * Assigned directly from the constructor argument; edits the owner makes to that list show
     * here after a notify call.
     */
    private final List<LocationProductData> mValues;
    private Context context;
    /**
     * Set only in the constructor, so it applies to every row alike.
     */
    private boolean SwShowItemBalance = false;


    public LocationItemListAdapter(Context context, List<LocationProductData> items,boolean showItemBalance) {
        mValues = items;
        this.SwShowItemBalance = showItemBalance;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_item_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Views are recycled, so every visibility and colour is set on each bind rather than relying
     * on the layout defaults.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.line_et.setText(mValues.get(position).getSLine());
        holder.column_et.setText(mValues.get(position).getSColumn());
        holder.level_et.setText(mValues.get(position).getSHeight());
        holder.min_tv.setText(mValues.get(position).getMlayMin_mikum());
        holder.max_tv.setText(mValues.get(position).getMlayMax_mikum());

        if (SwShowItemBalance) {
            holder.balance_ll.setVisibility(View.VISIBLE);
            // Colour is set on both branches because a recycled view keeps the colour of the row
            // it showed before; for example -1.5 shows in red as -1.50 and 3 shows in gray as
            // 3.00.
            if(mValues.get(position).getCmtInMikum()<0){
                holder.location_product_amount.setTextColor(context.getResources().getColor(R.color.red_error));
            } else {
                holder.location_product_amount.setTextColor(context.getResources().getColor(R.color.gray));
            }
            // String.format without a locale uses the device default, so the decimal separator
            // follows the device settings.
            holder.location_product_amount.setText(String.format("%.2f",mValues.get(position).getCmtInMikum()));
        } else {
            holder.balance_ll.setVisibility(View.GONE);
        }

        // Hidden first so a view recycled from a heading row loses its heading; if both flags are
        // set on one entry, the second heading text wins.
        holder.sub_header_ll.setVisibility(View.GONE);
        if(holder.mItem.isSubHeader1()) {
            holder.sub_header_ll.setVisibility(View.VISIBLE);
            holder.sub_header_tv.setText("מיקומי ליקוט");
        }
        if(holder.mItem.isSubHeader2()) {
            holder.sub_header_ll.setVisibility(View.VISIBLE);
            holder.sub_header_tv.setText("מיקומי אחסנה");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the child views of location_item_list once per inflated view, so binding does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView line_et;
        private final TextView column_et;
        private final TextView level_et;
        private final TextView min_tv;
        private final TextView max_tv;
        private final TextView location_product_amount;
        private final LinearLayout balance_ll;
        private final LinearLayout sub_header_ll;
        private final TextView sub_header_tv;
        /**
         * The entry last bound to this holder, replaced on every bind.
         */
        public LocationProductData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_et = (TextView) view.findViewById(R.id.line_et);
            column_et = (TextView) view.findViewById(R.id.column_et);
            level_et = (TextView) view.findViewById(R.id.level_et);
            min_tv = (TextView) view.findViewById(R.id.min_tv);
            max_tv = (TextView) view.findViewById(R.id.max_tv);
            location_product_amount = (TextView) view.findViewById(R.id.location_product_amount);
            balance_ll = (LinearLayout) view.findViewById(R.id.balance_ll);
            sub_header_ll = (LinearLayout) view.findViewById(R.id.sub_header_ll);
            sub_header_tv = (TextView) view.findViewById(R.id.sub_header_tv);
        }

    }
}
