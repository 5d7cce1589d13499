/*
 * Recycler adapter that shows each product as a single row and reports taps to the listener given
 * at construction. onCreateViewHolder inflates the row layout into an ItemVH. setItem then writes
 * the barcode and name into the row, and a click is passed on with the item at the holder's
 * current position.
 */
package com.obnotec.comaxphone.ui.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;
import com.obnotec.comaxphone.view_model.IProductVM;

public class ProductAdapter extends CommonRecyclerAdapter<IProductVM> {

    public ProductAdapter(Context context, CommonRecyclerAdapter.IOnItemClickListener<IProductVM> listener) {
        super(context, listener);
    }

    @Override
    public CommonViewHolder<IProductVM> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.product_list_item, parent, false);
        return new ItemVH(v);
    }

    private class ItemVH extends CommonViewHolder<IProductVM> implements View.OnClickListener {
        private final View root;
        private final TextView code;
        private final TextView name;

        ItemVH(View root) {
            super(root);
            this.root = itemView;
            name = itemView.findViewById(R.id.product_item_name);
            code = itemView.findViewById(R.id.product_item_code);

            root.setOnClickListener(this);
        }

        @Override
        public void setItem(IProductVM item, int position) {
            String nameTmp = item.getProductName();
            // A null name, or the literal text "null", is shown as empty. So barcode "123" with no
            // name reads "123 - ".
            if(nameTmp == null || nameTmp.equals("null")) {
                nameTmp = "";
            }
            String codeTmp = item.getProductBarcode();
            if(codeTmp == null || codeTmp.equals("null")) {
                codeTmp = "";
            }
            code.setText(codeTmp + " - " + nameTmp);

            // Backgrounds alternate, with even positions using bg_line_item and odd ones
            // bg_line_item_2.
            root.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_line_item : R.drawable.bg_line_item_2);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was given.
            if (listener == null) {
                return;
            }
            if (v == root) {
                int current = this.getAdapterPosition();
                // getAdapterPosition is negative when the holder has no current position, for
                // example while it is being removed, so such a click is dropped.
                if (current < 0) return;
                listener.onItemClicked(items.get(current), current);
            }
        }
    }
}
