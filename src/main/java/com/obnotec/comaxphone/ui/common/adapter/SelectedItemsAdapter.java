/*
 * Binds a list of selected items into RecyclerView rows showing name, barcode, formatted quantity
 * with an optional unit, and optionally the current price and buy price lines. The two visibility
 * flags are fixed when the adapter is built and are applied once, as each row holder is created,
 * while setItem refills the text on every bind. Row taps go back through the inherited listener
 * with the item at the tapped adapter position.
 */
package com.obnotec.comaxphone.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.ISelectedItem;

import java.text.NumberFormat;
import java.util.Locale;

public class SelectedItemsAdapter extends CommonRecyclerAdapter<ISelectedItem> {
    /**
     * Both flags are read only in ItemVH's constructor, so changing them after holders exist would
     * not affect rows already created.
     */
    private boolean mShowPriceLine = false;
    private boolean mShowBuyPrice = false;

    public SelectedItemsAdapter(Context context, IOnItemClickListener listener, boolean showPriceLine, boolean showBuyPrice) {
        super(context, listener);
        this.mShowPriceLine = showPriceLine;
        this.mShowBuyPrice = showBuyPrice;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_selected_product, parent, false);
        return new ItemVH(view);
    }

    private class ItemVH extends CommonViewHolder<ISelectedItem> implements View.OnClickListener {
        private final View root;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView item_price_tv;
        private final LinearLayout item_price_line;
        private final TextView buy_price_tv;
        private final LinearLayout buy_price_line;


        ItemVH(View itemView) {
            super(itemView);
            root = itemView;
            name = itemView.findViewById(R.id.transferNameVal);
            code = itemView.findViewById(R.id.transferBarcodeVal);
            amount = itemView.findViewById(R.id.transferAmountVal);
            item_price_tv = itemView.findViewById(R.id.item_price_tv);
            item_price_line = itemView.findViewById(R.id.item_price_line);
            buy_price_tv = itemView.findViewById(R.id.buy_price_et);
            buy_price_line = itemView.findViewById(R.id.buy_price_line);
            if (!mShowPriceLine) {
                item_price_line.setVisibility(View.GONE);
            }
            if (!mShowBuyPrice) {
                buy_price_line.setVisibility(View.GONE);
            }
            root.setOnClickListener(this);
        }

        @Override
        public void setItem(ISelectedItem item, int position) {
            name.setText(item.getItemName());
            code.setText(item.getItemBarcode());
            // Quantity uses US grouping and decimal marks whatever the device locale, so 1234.5
            // becomes "1,234.5". A tab and the unit name are then appended when a unit name is
            // present.
            amount.setText(NumberFormat.getNumberInstance(Locale.US).format(item.getItemCmt()));
            if (item.getSizeUnitName() != null) {
                amount.append("\t" + item.getSizeUnitName());
            }
            // Prices use the default locale with two decimals, so 12.5 shows as 12.50 and the
            // decimal mark follows the device setting.
            item_price_tv.setText(String.format("%.2f", item.getCurrentPrice()));
            // When working with VAT the buy price is shown as stored; otherwise it is passed
            // through Utils.removeVAT first.
            if (Cache.getInstance().getWorkWithVAT()) {
                buy_price_tv.setText(String.format("%.2f", item.getBuyPrice()));
            } else {
                buy_price_tv.setText(String.format("%.2f", Utils.removeVAT(item.getBuyPrice())));
            }

        }

        @Override
        public void onClick(View view) {
            if (listener == null) return;
            if (view == root) {
                int position = getAdapterPosition();
                // getAdapterPosition returns a negative value while the row is being removed or
                // laid out, so such taps are dropped instead of indexing the list.
                if (position < 0) return;
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
