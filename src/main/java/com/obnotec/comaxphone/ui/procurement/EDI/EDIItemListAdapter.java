/*
 * Shows a list of EdiItemEntity rows in a RecyclerView, using the item_edi_item row layout. Each
 * row uses one of two blocks. A compact surface_ll block is used when the cached
 * getMesofon_SwEDIMistach value is "2" and the row's RefEDI is non-empty; otherwise the detailed
 * item_ll block is used. In the detailed block, cached switches and the UniRequest price-block
 * flags decide which fields appear. Supplied and quantity values, compared after round, pick the
 * background colour and the full or partial marker. setEDIItems swaps the list and redraws it, and
 * taps and long presses go to the fragment's listener.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * The list passed in is kept by reference, not copied, so changes the caller makes to it only
 * appear after setEDIItems or another notify call.
 */
class EDIItemListAdapter extends RecyclerView.Adapter<EDIItemListAdapter.ViewHolder> {

    /**
     * getItemCount reads this list's size directly, so it must be non-null before the RecyclerView
     * first lays out.
     */
    List<EdiItemEntity> mValues;

    /**
     * May be null; both event handlers check it before calling it, so rows still bind without a
     * listener.
     */
    EDIItemListFragment.IEDIItemListInteractionListener mListener;

    /**
     * Used to look up colours and strings while binding; the inflater takes its context from the
     * parent view instead.
     */
    Context context;

    public EDIItemListAdapter(Context context, List<EdiItemEntity> items, EDIItemListFragment.IEDIItemListInteractionListener listener) {
        mListener = listener;
        mValues = items;
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so no per-item change animations run.
     */
    public void setEDIItems(List<EdiItemEntity> ediItemEntities) {
        mValues = ediItemEntities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still gives the row correct layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edi_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        // The item is stored on the holder, and the listeners below read holder.mItem when the
        // event fires. A tap therefore acts on whatever item the holder was last bound to, not on
        // a value captured here.
        holder.mItem = mValues.get(i);
        boolean show_by_item = true;
        // Both Cache getters and getRefEDI must return non-null strings, or this check throws. The
        // same test is repeated in the click handler.
        if (Cache.getInstance().getMesofon_SwEDIMistach().equals("2") && !holder.mItem.getRefEDI().equals("")){

            holder.item_ll.setVisibility(View.GONE);
            holder.surface_ll.setVisibility(View.VISIBLE);
            holder.surface_num_tv.setText("משטח: "+ holder.mItem.getRefEDI());
            // Quantities use "%.2f" in the device's default locale, so the decimal separator
            // follows the locale.
            holder.surface_qty_tv.setText("כמות: "+ String.format("%.2f", mValues.get(i).getQuantity()) + "  סופק: " + String.format("%.2f", mValues.get(i).getSupplied()));

            // The compact block compares unrounded values and ignores the maximum quantity, unlike
            // the detailed block. A non-"0" cause code turns the row red and hides both markers.
            if (holder.mItem.getSupplied() >= holder.mItem.getQuantity()) {
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
            }else if (!holder.mItem.getCauseC().equals("0")) {
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
                holder.full_amount_tv.setVisibility(View.GONE);
                holder.partial_amount_tv.setVisibility(View.GONE);
            }else{
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
            }

            // Returning false leaves the long press unconsumed, so it still counts as unhandled
            // for the framework.
            holder.surface_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(null != mListener) {
                        mListener.showItemRefundCausesDialog(holder.mItem);
                    }
                    return false;
                }
            });

        }else {

            // Each branch sets both blocks' visibility because a recycled holder may last have
            // shown the other block.
            holder.item_ll.setVisibility(View.VISIBLE);
            holder.surface_ll.setVisibility(View.GONE);

            holder.name_tv.setText(mValues.get(i).getProductName());
            // When the cached getMesofon_SwPrtHalufi value is 1, the barcode column shows the
            // alternative item instead of the barcode.
            if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
                holder.barcode_tv.setText(holder.mItem.getAlternativeItem());
            }else{
                holder.barcode_tv.setText(mValues.get(i).getBarcode());
            }

            holder.amount_tv.setText(String.format("%.2f", mValues.get(i).getQuantity()));
            holder.sale_price_tv.setText(String.format("%.2f", mValues.get(i).getSalePrice()));
            holder.buy_price_tv.setText(String.format("%.2f", mValues.get(i).getCurrentPrice()));

            holder.qty_boxes_tv.setText(String.format("%.2f",  mValues.get(i).getConversion()));
            holder.amount_tv.setText(String.format("%.2f", mValues.get(i).getQuantity()));

            // Reset to VISIBLE first because a recycled holder may still have this hidden from an
            // earlier row.
            holder.amount_ll.setVisibility(View.VISIBLE);
            if(Cache.getInstance().getMesofon_SwNotShowQtyEdi().equals("1")){
                holder.amount_ll.setVisibility(View.GONE);
            }

            // Recomputed here: it ends true if either price block is shown, and stays false only
            // when both are hidden.
            show_by_item = false;
            // trim() lets a padded "1" still count as on.
            if(Cache.getInstance().getMesofon_270_SwShowSaleMhr().trim().equals("1") && !UniRequest.isBlockToSalePrices()) {

                holder.sale_price_ll.setVisibility(View.VISIBLE);
                holder.sale_price_tv.setText(String.format("%.2f", holder.mItem.getSalePrice()));
                show_by_item = true;

            } else {
                // INVISIBLE keeps the column's space so the buy price stays in place. GONE is used
                // only on prices_ll, when both prices are hidden.
                holder.sale_price_ll.setVisibility(View.INVISIBLE);
            }

            if (!UniRequest.isBlockToBuyPrices()) {
                holder.buy_price_ll.setVisibility(View.VISIBLE);
                holder.buy_price_tv.setText(String.format("%.2f", holder.mItem.getBuyPrice()));
                show_by_item = true;
            } else {
                holder.buy_price_ll.setVisibility(View.INVISIBLE);
            }

            if(!show_by_item){
                holder.prices_ll.setVisibility(View.GONE);
            }else{
                holder.prices_ll.setVisibility(View.VISIBLE);
            }



            // The supplied line also appears with zero supplied once a cause code other than "0"
            // is set. This makes a line refused with a cause show its supplied value.
            if (holder.mItem.getSupplied() > 0 || !holder.mItem.getCauseC().equals("0")) {
                holder.supplied_line_ll.setVisibility(View.VISIBLE);
                holder.supplied_tv.setText(String.format("%.2f", mValues.get(i).getSupplied()));
            } else {
                holder.supplied_line_ll.setVisibility(View.GONE);
            }

            if (!holder.mItem.getCauseName().equals("")) {
                holder.cause_ll.setVisibility(View.VISIBLE);
                holder.cause_tv.setText(mValues.get(i).getCauseName());
            } else {
                holder.cause_ll.setVisibility(View.GONE);
            }

            // Remark choices are checked in order and the first match wins: blocked to store,
            // archive date passed, purchase block date passed or store-supplier flag set, then
            // getIsDiversity equal to 0.
            if (holder.mItem.getBlocked()) {
                holder.remark_tv.setVisibility(View.VISIBLE);

                if(holder.mItem.getIsBlockToStore() == 1){
                    holder.remark_tv.setText(context.getString(R.string.item_is_blocked_to_this_store)+"!!");
                }else if (Utils.dateDDMMIsOver(holder.mItem.getArchiveDate())) {
                    holder.remark_tv.setText(context.getString(R.string.item_blocked_is_in_archive)+"!!");
                } else if (Utils.dateDDMMIsOver(holder.mItem.getBlockToPurchase()) || holder.mItem.getIsBlockToStoreSupplier().equals(1)) {
                    holder.remark_tv.setText(context.getString(R.string.item_blocked_for_procurement)+"!!");
                }else if(holder.mItem.getIsDiversity() == 0){
                    holder.remark_tv.setText(context.getString(R.string.not_givoon));
                }
            } else {
                holder.remark_tv.setVisibility(View.GONE);
            }


            // Shown only when getCmtBeginHzm(true) is positive and SwKot is neither 3 nor 4. The
            // text itself comes from the no-argument getCmtBeginHzm.
            if (holder.mItem.getCmtBeginHzm(true) > 0 && holder.mItem.getSwKot() != 4 && holder.mItem.getSwKot() != 3) {
                holder.ordered_quantity_ll.setVisibility(View.VISIBLE);
                holder.ordered_quantity_tv.setText(String.format("%.2f", mValues.get(i).getCmtBeginHzm()));
            } else {
                holder.ordered_quantity_ll.setVisibility(View.GONE);
            }

            // The cases are tried in order, against quantity and max rounded to two places. For
            // example, with quantity 10.004 and max 12, supplied 10 is green with the full marker
            // and supplied 5 is red with the partial marker. Supplied 13 fails the first two cases
            // and falls to the third: red, with no marker.
            if(holder.mItem.getSupplied() >= round(holder.mItem.getQuantity(), 2) && holder.mItem.getSupplied() <= round(holder.mItem.getMaxQuantity(), 2)){
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
                holder.full_amount_tv.setVisibility(View.VISIBLE);
                holder.partial_amount_tv.setVisibility(View.GONE);
            }else if((holder.mItem.getSupplied() > 0 && holder.mItem.getSupplied() < round(holder.mItem.getQuantity(), 2)) ||
                    (!holder.mItem.getBlocked() && !holder.mItem.getCauseC().equals("0") && holder.mItem.getSupplied().equals(0.0))) {
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
                holder.full_amount_tv.setVisibility(View.GONE);
                holder.partial_amount_tv.setVisibility(View.VISIBLE);
            }else if((holder.mItem.getBlocked() && !holder.mItem.getCauseC().equals("0")) || holder.mItem.getSupplied() > round(holder.mItem.getMaxQuantity(), 2)){
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
                holder.full_amount_tv.setVisibility(View.GONE);
                holder.partial_amount_tv.setVisibility(View.GONE);
            }else if(holder.mItem.getSwBlockCmtBiggerThenOrder()  > 0){
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
                holder.full_amount_tv.setVisibility(View.GONE);
                holder.partial_amount_tv.setVisibility(View.GONE);
            }else{
                holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
                holder.full_amount_tv.setVisibility(View.GONE);
                holder.partial_amount_tv.setVisibility(View.GONE);
            }

            // Hidden first so a recycled holder does not keep the previous row's tchula values
            // when this item has none.
            holder.tchula_ll.setVisibility(View.GONE);
            if (!holder.mItem.getMidaTchula().equals("")) {
                holder.tchula_ll.setVisibility(View.VISIBLE);
                holder.tchula_label_tv.setText(holder.mItem.getMidaTchula());
                holder.tchula_tv.setText(String.format("%.2f", holder.mItem.getPriceMidaTchula()));
            }

            // This listener is set only in the detailed block. A holder later rebound to the
            // compact block keeps this old listener on mView.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Because of that stale listener, the layout test runs again at tap time, so
                    // rows shown in the compact block ignore plain taps.
                    if (Cache.getInstance().getMesofon_SwEDIMistach().equals("2") && !holder.mItem.getRefEDI().equals("")) return;

                    if (null != mListener) {
                        mListener.onEDILineSelected(holder.mItem,false);
                    }
                }
            });
        }
    }

    /**
     * new BigDecimal(double) uses the exact binary value, so 2.675, stored as slightly less,
     * rounds to 2.67 rather than 2.68. NaN or infinite input makes the constructor throw, and
     * negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public int getItemCount() {
        // The row count always matches the current list, so setEDIItems must be used to replace
        // it.
        return mValues.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets text, colour and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        final LinearLayout line_frame_ll;
        final LinearLayout amount_ll;
        final TextView name_tv;
        final LinearLayout cause_ll;
        final LinearLayout ordered_quantity_ll;
        final TextView cause;
        final TextView causeKod;
        final TextView amount_tv;
        final TextView qty_boxes_tv;
        final LinearLayout supplied_line_ll;
        final TextView supplied_tv;
        final RelativeLayout cause_view;
        final TextView barcode_tv;
        final LinearLayout sale_price_ll;
        final TextView sale_price_tv;
        final LinearLayout buy_price_ll;
        final LinearLayout prices_ll;
        final TextView buy_price_tv;
        /**
         * Reassigned on every bind and read by the listeners at event time.
         */
        public EdiItemEntity mItem;
        final TextView full_amount_tv;
        final TextView partial_amount_tv;
        final TextView cause_tv;
        final TextView remark_tv;

        final TextView ordered_quantity_tv;
        final TextView ordered_quantity;

        final TextView tchula_tv;
        final TextView tchula_label_tv;
        final LinearLayout tchula_ll;

        final LinearLayout item_ll;
        final LinearLayout surface_ll;
        final TextView surface_num_tv;
        final TextView surface_qty_tv;

        /**
         * Each cast throws ClassCastException when the holder is created if the layout gives that
         * id a different view type. A missing id leaves the field null, and binding then fails.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_frame_ll = (LinearLayout) view.findViewById(R.id.line_frame_ll);
            amount_ll = (LinearLayout) view.findViewById(R.id.amount_ll);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            cause_ll = (LinearLayout) view.findViewById(R.id.cause_ll);
            ordered_quantity_ll = (LinearLayout) view.findViewById(R.id.ordered_quantity_ll);
            cause = (TextView) view.findViewById(R.id.spiner_name);
            causeKod = (TextView) view.findViewById(R.id.spiner_name_kod);
            amount_tv = (TextView) view.findViewById(R.id.amount_tv);
            qty_boxes_tv = (TextView) view.findViewById(R.id.qty_boxes_tv);
            supplied_line_ll = (LinearLayout) view.findViewById(R.id.supplied_line_ll);
            // The supplied value is shown in the view with id provider_tv.
            supplied_tv = (TextView) view.findViewById(R.id.provider_tv);
            cause_view = (RelativeLayout) view.findViewById(R.id.spiner_name_view);
            barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
            sale_price_ll = (LinearLayout) view.findViewById(R.id.sale_price_ll);
            sale_price_tv = (TextView) view.findViewById(R.id.sale_price_tv);
            buy_price_ll = (LinearLayout) view.findViewById(R.id.buy_price_ll);
            prices_ll = (LinearLayout) view.findViewById(R.id.prices_ll);
            // The buy price field maps to the view with id buy_price_et.
            buy_price_tv = (TextView) view.findViewById(R.id.buy_price_et);
            full_amount_tv = (TextView) view.findViewById(R.id.full_amount_tv);
            partial_amount_tv = (TextView) view.findViewById(R.id.partial_amount_tv);
            cause_tv = (TextView) view.findViewById(R.id.cause_tv);
            remark_tv = (TextView) view.findViewById(R.id.remark_tv);
            ordered_quantity_tv = (TextView) view.findViewById(R.id.ordered_quantity_tv);
            ordered_quantity = (TextView) view.findViewById(R.id.ordered_quantity);

            tchula_tv = (TextView) view.findViewById(R.id.tchula_tv);
            tchula_label_tv = (TextView) view.findViewById(R.id.tchula_label_tv);
            tchula_ll = (LinearLayout) view.findViewById(R.id.tchula_ll);

            surface_ll = (LinearLayout) view.findViewById(R.id.surface_ll);
            item_ll = (LinearLayout) view.findViewById(R.id.item_ll);
            surface_num_tv = (TextView) view.findViewById(R.id.surface_num_tv);
            surface_qty_tv = (TextView) view.findViewById(R.id.surface_qty_tv);

        }
    }


}
