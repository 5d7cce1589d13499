/*
 * Shows the lines of the selected open order and colours each row by how much of its ordered
 * quantity has already been entered on the supplier invoice. For each OpenOrderItem,
 * onBindViewHolder shows the name, barcode and ordered amount and picks a block remark. It then
 * converts the item through SupplierInvoiceItemDataSource using the id of
 * InvoiceBeginOrderActivity.sSelectedOpenDoc and compares the converted quantity with the ordered
 * one. That static selection must be set before any row binds. setOpenOrdersItems swaps the whole
 * list and redraws, and a tapped row's item goes to the fragment's listener.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the items of an open order.
 */
class InvoiceBeginOrderOrdersItemListAdapter extends RecyclerView.Adapter<InvoiceBeginOrderOrdersItemListAdapter.ViewHolder> {

    InvoiceBeginOrderItemListFragment.IOpenOrdersItemListInteractionListener mListener;
    List<OpenOrderItem> mValues;
    Context context;

    public InvoiceBeginOrderOrdersItemListAdapter(Context context, List<OpenOrderItem> items,
                                                  InvoiceBeginOrderItemListFragment.IOpenOrdersItemListInteractionListener listener) {
        mListener = listener;
        mValues = items;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setOpenOrdersItems(List<OpenOrderItem> openOrderItems) {
        mValues = openOrderItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry_open_orders_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        holder.name_tv.setText(mValues.get(position).getPrt_Nm());

        holder.barcode_tv.setText(String.valueOf(mValues.get(position).getBarkod()));
        // Ordered amounts are shown with two decimals, so 3 shows as 3.00.
        holder.amount_tv.setText(String.format("%.2f", mValues.get(position).getCmt()));
        // The remark shows only for blocked items. Its checks run in priority order: the store
        // block, a passed archive date, a passed purchase block or the store-supplier block, then
        // the diversity flag.
        if (holder.mItem.getBlocked()) {
            holder.remark_tv.setVisibility(View.VISIBLE);
            if(holder.mItem.getIsBlockToStore() == 1){
                holder.remark_tv.setText(context.getString(R.string.item_is_blocked_to_this_store)+"!!");
            }else if (Utils.dateDDMMIsOver(holder.mItem.getArchiveDate())) {
                holder.remark_tv.setText(context.getString(R.string.item_blocked_is_in_archive) + "!!");
            } else if (Utils.dateDDMMIsOver(holder.mItem.getBlockToPurchase()) || holder.mItem.getIsBlockToStoreSupplier().equals(1)) {
                holder.remark_tv.setText(context.getString(R.string.item_blocked_for_procurement) + "!!");
            } else if (holder.mItem.getIsDiversity() == 0) {
                holder.remark_tv.setText(context.getString(R.string.not_givoon));
            }
        }else {
            holder.remark_tv.setVisibility(View.GONE);
        }

        // Looks up the invoice line that matches this item in the selected open document; null
        // means nothing has been entered for it yet.
        SupplierInvoiceItemEntity supplierInvoiceItemEntity = SupplierInvoiceItemDataSource.getInstance().convertFromOpenOrderItem(holder.mItem,InvoiceBeginOrderActivity.sSelectedOpenDoc.getId());

        // For an ordered amount of 5: entered 5.004 formats to 5.00 on both sides and turns green;
        // entered 6 is above the order and turns red; entered 3 is partial and turns orange; no
        // entry, or a zero quantity, stays white.
        if (supplierInvoiceItemEntity!=null && String.format("%.2f", mValues.get(position).getCmt()).equals(String.format("%.2f", supplierInvoiceItemEntity.getQuantity())))
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        else if (supplierInvoiceItemEntity!=null && round(mValues.get(position).getCmt(),2) < round(supplierInvoiceItemEntity.getQuantity(), 2))
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
        else if (supplierInvoiceItemEntity!=null && supplierInvoiceItemEntity.getQuantity() > 0) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
        }
        else
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.white));

        // The entered-quantity column is blank when no invoice line exists.
        if (supplierInvoiceItemEntity != null)
            holder.supak_tv.setText(String.format("%.2f", supplierInvoiceItemEntity.getQuantity()));
        else holder.supak_tv.setText("");

        // Reads holder.mItem when the tap happens, so a recycled row reports the item it currently
        // shows.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onOpenOrderItemSelected(holder.mItem);
            }
        });
    }

    /**
     * Rounds half up at the given number of decimal places, starting from the exact binary value
     * of the double. For example, round(2.125, 2) gives 2.13 because 2.125 is stored exactly.
     * Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it follows the reference swapped in by setOpenOrdersItems.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        final LinearLayout line_frame_ll;
        final TextView name_tv;
        final TextView amount_tv;
        final LinearLayout supplied_line_ll;
        final TextView supplied_tv;
        final TextView barcode_tv;
        final TextView remark_tv;
        final TextView supak_tv;
        public OpenOrderItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_frame_ll = itemView.findViewById(R.id.line_frame_ll);
            name_tv = itemView.findViewById(R.id.name_tv);
            amount_tv = itemView.findViewById(R.id.amount_tv);
            supplied_line_ll = itemView.findViewById(R.id.supplied_line_ll);
            supplied_tv = itemView.findViewById(R.id.provider_tv);
            barcode_tv = itemView.findViewById(R.id.barcode_tv);
            remark_tv = itemView.findViewById(R.id.remark_tv);
            supak_tv = itemView.findViewById(R.id.supak_tv);
        }
    }
}
