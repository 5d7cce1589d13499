/*
 * Binds a list of planogram items to RecyclerView rows, each showing name, barcode, balance,
 * price, picture, unit price, conversion factor and an order quantity with plus and minus buttons.
 * Row taps and the order button go to the listener supplied by PlanogramItemListFragment. The
 * order button first writes the parsed quantity into the item, then calls
 * saveRecommendationExpress, and on success turns the button gray with a new label. Holders are
 * recycled, so every bind resets each color, text, visibility and listener that a previously bound
 * item may have changed.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlanogramItemListAdapter extends RecyclerView.Adapter<PlanogramItemListAdapter.ViewHolder> {

    /**
     * Rows come straight from this list. If it is null, size() throws and getItemCount catches
     * that and reports 0.
     */
    private List<PlanogramItem> mValues;
    private PlanogramItemListFragment.OnPlanogramItemListInteraction mListener;
    private final Formatter formatter = Formatter.getInstance();

    private Context context;

    public PlanogramItemListAdapter(Context context, List<PlanogramItem> items, PlanogramItemListFragment.OnPlanogramItemListInteraction listener) {
        mValues = items;
        mListener = listener;
        this.context = context;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for rows to redraw.
     */
    public void setValues(List<PlanogramItem> values) {
        mValues = values;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.planogram_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row stays partly bound.
        try {
            holder.mItem = mValues.get(position);
            String itemName = holder.mItem.getItemName();
            // Blocked items get a Hebrew suffix, red text and a red background, and an invisible
            // order button that still keeps its space. The else branch restores the defaults,
            // because the holder may have shown a blocked item before.
            if (holder.mItem.isSwBlockPrt()) {
                itemName = itemName + " / " + "פריט חסום";
                holder.item_barcode_tv.setTextColor(context.getColor(R.color.red_error));
                holder.item_name_tv.setTextColor(context.getColor(R.color.red_error));
                holder.category_item.setBackgroundResource(R.color.edi_red_item_bg);
                holder.order_btn.setVisibility(View.INVISIBLE);
            } else {
                holder.item_barcode_tv.setTextColor(context.getColor(R.color.gray_dark));
                holder.item_name_tv.setTextColor(context.getColor(R.color.gray_dark));
                holder.category_item.setBackgroundResource(R.drawable.bg_line_item);
                holder.order_btn.setVisibility(View.VISIBLE);
            }
            holder.item_barcode_tv.setText(holder.mItem.getItemBarcode());
            holder.item_name_tv.setText(itemName);
            holder.balance_tv.setText(formatter.formatValueTowDig(holder.mItem.getBalance()));
            if (holder.mItem.getBalanceIsUpdated()) {
                holder.balance_tv.setText(holder.balance_tv.getText() + "*");
            }
            holder.catalog_price_tv.setText(formatter.formatValueTowDig(holder.mItem.getSalePrice()));
            // Cleared first so a recycled holder does not keep the previous item's quantity.
            holder.order_et.setText("");

            if (holder.mItem.getQtyToOrder() > 0)
                holder.order_et.setText(formatter.formatValueTowDig(holder.mItem.getQtyToOrder()));

            String url = "https://www.pictures.example/Max2000Upload/"
                    + UniRequest.LkC
                    + "/Prt_Pic/"
                    + Cache.getInstance().getBranch().getPrt_company()
                    + "/"
                    + holder.mItem.getItemC()
                    + ".jpg";
            Picasso.with(context).load(url).error(R.drawable.no_photo_250px_new).into(holder.item_img);
            // Listeners read holder.mItem when clicked, and each bind reassigns it, so a click
            // always acts on the item now shown.
            holder.mView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemSelected(holder.mItem);
                }
            });
            // Resets the button to green with its first label on every bind, so the updated look
            // from a save does not carry to another item. It also reverts after the row is
            // scrolled away and rebound.
            holder.order_btn.setBackgroundResource(R.drawable.green_button_no_padding);
            holder.order_btn.setText("הזמן");
            holder.order_btn.setOnClickListener(v -> {
                if (mListener != null) {
                    double qty = 0;
                    try {
                        // Commas are stripped and unparsable text counts as 0. The quantity is
                        // stored in the item before the save, so it stays set even if the save
                        // fails.
                        qty = Double.parseDouble(holder.order_et.getText().toString().trim().replace(",", ""));
                    } catch (Exception e) {
                    }
                    holder.mItem.setQtyToOrder(qty);
                    mListener.saveRecommendationExpress(holder.mItem, new IRequestResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            holder.order_btn.setBackgroundResource(R.drawable.gray_button_no_padding);
                            holder.order_btn.setText("עדכן");
                        }

                        @Override
                        public void onError(Throwable err, String message) {
                        }
                    });
                }
            });

            // Cleared so rows without unit data do not show a recycled value.
            holder.mida_price_header_tv.setText("");
            holder.mida_price_tv.setText("");
            String tchula_Mida = holder.mItem.getTchula_Mida();

            // Unit price is sale price / Tchula * Mdr; for example 10 / 500 * 100 = 2.00, with the
            // header using Mdr 100 and the unit text. It needs non-empty unit text and a non-null
            // Tchula, and is shown only when positive.
            if (!TextUtils.isEmpty(tchula_Mida) && holder.mItem.getTchula() != null) {

                // מחיר בקטלוג/כמות מייצג*יחידת מידה מייצגת
                double mida_price = 0;
                mida_price = holder.mItem.getSalePrice() / holder.mItem.getTchula() * holder.mItem.getMdr();
                if (mida_price > 0) {
                    holder.mida_price_tv.setText(String.format("%.2f", mida_price));
                    holder.mida_price_header_tv.setText("מחיר ל " + String.format("%.0f", holder.mItem.getMdr()) + " " + tchula_Mida);
                }
            }

            // The conversion row is hidden unless the factor is above 1. Its label is the trimmed
            // getMidaAmrIn text, or a Hebrew default when that is blank.
            holder.conversion_ll.setVisibility(View.GONE);
            if (holder.mItem.getCmtAmr() > 1) {
                holder.conversion_ll.setVisibility(View.VISIBLE);
                holder.conversion_tv.setText(String.valueOf(holder.mItem.getCmtAmr()));
                if (!holder.mItem.getMidaAmrIn().trim().equals(""))
                    holder.conversion_label.setText(holder.mItem.getMidaAmrIn().trim());
                else
                    holder.conversion_label.setText("המרה");
            }

            // Plus adds one to the parsed field, so an empty or non-numeric field becomes 1.
            holder.plus_btn.setOnClickListener(view -> {
                double val = 0;
                try {
                    // Text that is not a number, including an empty field, counts as 0.
                    val = Double.parseDouble(holder.order_et.getText().toString().trim().replace(",", ""));
                } catch (Exception e) {
                }
                val++;
                holder.order_et.setText(formatter.formatValueTowDig(val));
            });

            // Minus subtracts one and clamps at zero.
            holder.minus_btn.setOnClickListener(view -> {
                double val = 0;
                try {
                    val = Double.parseDouble(holder.order_et.getText().toString().trim().replace(",", ""));
                } catch (Exception e) {
                }
                val--;
                if (val < 0) val = 0;
                holder.order_et.setText(formatter.formatValueTowDig(val));
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        try {
            return mValues.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Looks up each row's views once. mItem is reassigned on every bind and is the item that the
     * click listeners act on.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mida_price_header_tv;
        public final TextView balance_tv;
        public final TextView catalog_price_tv;
        public final TextView item_name_tv;
        public final TextView item_barcode_tv;
        public final EditText order_et;
        public final Button order_btn;
        public final TextView plus_btn;
        public final TextView minus_btn;
        public final ImageView item_img;
        public final TextView mida_price_tv;
        public final TextView conversion_tv;
        public final TextView conversion_label;
        public final LinearLayout conversion_ll;
        public final LinearLayout category_item;

        public PlanogramItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mida_price_header_tv = view.findViewById(R.id.mida_price_header_tv);
            balance_tv = view.findViewById(R.id.balance_tv);
            catalog_price_tv = view.findViewById(R.id.catalog_price_tv);
            item_name_tv = view.findViewById(R.id.item_name_tv);
            item_barcode_tv = view.findViewById(R.id.item_barcode_tv);
            order_et = view.findViewById(R.id.order_et);
            order_btn = view.findViewById(R.id.order_btn);
            plus_btn = view.findViewById(R.id.plus_btn);
            minus_btn = view.findViewById(R.id.minus_btn);

            item_img = view.findViewById(R.id.item_img);
            mida_price_tv = view.findViewById(R.id.mida_price_tv);
            conversion_tv = view.findViewById(R.id.conversion_tv);
            conversion_label = view.findViewById(R.id.conversion_label);
            conversion_ll = view.findViewById(R.id.conversion_ll);
            category_item = view.findViewById(R.id.category_item);
        }
    }
}
