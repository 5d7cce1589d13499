/*
 * Shows product search results as rows with a name and a code, with alternating row backgrounds
 * and an optional alternative-item prefix on the code. items_p holds the rows; a tap sends the
 * product and its position to onProductSelected. The RecyclerView is captured on attach so setItem
 * can rewrite one visible row in place without a refresh. clear and clearP empty the list given at
 * construction or in setItems.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISelectedItem;

import java.util.ArrayList;
import java.util.List;

public class StocktakingProductsListAdapter extends RecyclerView.Adapter<StocktakingProductsListAdapter.ViewHolder> {

    private final StocktakingItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    /**
     * Only clear() touches this list; nothing displays it.
     */
    protected List<ISelectedItem> items = new ArrayList<>();
    protected List<IProductVM> items_p = new ArrayList<>();

    private TextView code;
    /**
     * Each onCreateViewHolder call overwrites this with the row it just inflated.
     */
    private View v;
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so setItem can find a holder by adapter position.
        this.recyclerView = recyclerView;
    }

    public StocktakingProductsListAdapter(List<IProductVM> items, StocktakingItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        // Stored by reference, so addItems, clear and clearP also change the caller's list.
        items_p = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = items_p.get(position);

        holder.name.setText(items_p.get(position).getProductName());
        String code = holder.mItem.getProductBarcode();
        // The prefix is added only when the setting equals 1 and the alternative item is not
        // blank; "  " leaves the barcode alone.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1 &&
                !holder.mItem.getAlternativeItem().trim().equals("")) {
            code = holder.mItem.getAlternativeItem() + " / " + code;
        }
        holder.code.setText(code);
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onProductSelected(holder.mItem, position);
            }
        });
        // Even positions get bg_line_item and odd positions get bg_line_item_2, so rows 0 and 2
        // share a background.
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.drawable.bg_line_item);
        } else {
            holder.mView.setBackgroundResource(R.drawable.bg_line_item_2);
        }
    }

    @Override
    public int getItemCount() {
        return items_p.size();
    }

    public void addItems(List<IProductVM> items) {
        this.items_p.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Writes "code - name" into the visible row's code view, for example "7290 - Milk", turning
     * null or the literal "null" into "". It returns quietly if the adapter is not attached or the
     * row is off screen. items_p is left unchanged, so the next bind restores the normal text.
     */
    public void setItem(IProductVM item, int position) {
        String name = item.getProductName();
        if (name == null || name.equals("null"))
            name = "";
        String code = item.getProductBarcode();
        if (code == null || code.equals("null"))
            code = "";
        ViewHolder holder = recyclerView == null ? null
                : (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null)
            return;
        holder.code.setText(code + " - " + name);
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.drawable.bg_line_item);
        } else {
            holder.mView.setBackgroundResource(R.drawable.bg_line_item_2);
        }
    }

    public void setItems(List<IProductVM> products) {
        this.items_p = products;
        notifyDataSetChanged();
    }


    /**
     * Empties both lists, whereas clearP empties only the displayed one.
     */
    public void clear() {
        items.clear();
        items_p.clear();
        notifyDataSetChanged();
    }

    public void clearP() {
        items_p.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        public IProductVM mItem;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.product_item_name);
            code = view.findViewById(R.id.product_item_code);
        }
    }
}
