/*
 * Binds each OGModelItem, a model and a color, to a card whose table has one column per entry in
 * its itemList. The top row shows size names, and the bottom row shows editable collected
 * quantities with the ordered quantity in the corner. The table is rebuilt from scratch on every
 * bind. When a quantity cell loses focus, the difference from the stored collected quantity is
 * sent to the listener's validateQtyLine, together with the EditText. The adapter itself never
 * changes the collected quantities.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class OG11ItemListAdapter extends RecyclerView.Adapter<OG11ItemListAdapter.ViewHolder> {

    /**
     * Held by reference as given; setItemList swaps the whole list.
     */
    private List<OGModelItem> mValues;
    private final OG11ItemsFragment.OnItemSelectionListInteractionListener mListener;
    private Context context;

    public OG11ItemListAdapter(Context context, List<OGModelItem> items,
                               OG11ItemsFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setItemList(List<OGModelItem> entities){
        mValues = entities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_gathering_11_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.color_tv.setText(holder.mItem.getColorName());
        holder.model_tv.setText(holder.mItem.getModelCode() + " " +holder.mItem.getModelName());


        // Both rows loop over this same count, so each size cell lines up above its quantity cell.
        int col_items = holder.mItem.itemList.size();

        // A recycled holder still holds the rows of its previous item, so they are removed before
        // new rows are added.
        holder.tableLayout.removeAllViews();

        TableRow rowSize = new TableRow(context);
        rowSize.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        for (int col = 0; col < col_items; col++) {
            TextView size_tv = new TextView(context);
            size_tv.setLayoutParams(new TableRow.LayoutParams(
                    100, 100));
            size_tv.setText(holder.mItem.itemList.get(col).getModelsizeName());
            size_tv.setTypeface(Typeface.DEFAULT_BOLD);
            size_tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            size_tv.setTextSize(16);
            size_tv.setBackgroundResource(R.drawable.green_border);
            // Entries with order line code 0 get a yellow border; all others keep the green one.
            if (holder.mItem.itemList.get(col).getOrderLineC() == 0) // not order item
                size_tv.setBackgroundResource(R.drawable.yellow_border);
            size_tv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            size_tv.setPadding(8, 8, 8, 8);
            rowSize.addView(size_tv);
        }
        TableRow rowQty = new TableRow(context);
        rowQty.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        for (int col = 0; col < col_items; col++) {

            FrameLayout frameLayout =new FrameLayout(context);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(130, 100);
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setBackgroundResource(R.drawable.gray_border);


            // params for editText
            EditText qty_et = new EditText(context);
            FrameLayout.LayoutParams editTextParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            editTextParams.setMargins(8, 8, 8, 8);
            qty_et.setLayoutParams(editTextParams);

            // Quantities of zero or less leave the cell blank. Others are shown with no decimals,
            // so 3.0 shows as "3" and 2.6 rounds to "3".
            if (holder.mItem.itemList.get(col).getCollectedQuantity() > 0)
                qty_et.setText(String.format("%.0f", holder.mItem.itemList.get(col).getCollectedQuantity()));
            qty_et.setBackgroundColor(Color.TRANSPARENT);
            qty_et.setGravity(Gravity.CENTER);
            qty_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            qty_et.setSingleLine(true);
            qty_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // A marked line replaces the gray border with an orange background.
            if (holder.mItem.itemList.get(col).isMarkLine())
                frameLayout.setBackgroundResource(R.color.orange_item_bg);

            // Copied into local variables so the listeners below capture this column's entry.
            int index = col;
            OGModelItem item = holder.mItem;
            // On losing focus, text that cannot be parsed, including an empty cell, becomes -1 and
            // is ignored. If the value equals the stored quantity, or the text equals its
            // formatted form, nothing is sent. Otherwise the difference is sent: stored 2 and
            // typed 5 sends 3, and typed 0 sends -2.
            qty_et.setOnFocusChangeListener((view, onfocus) -> {
                if (!onfocus) {
                    double newQty;
                        try {
                            newQty = Double.parseDouble(qty_et.getText().toString().trim());
                        } catch (Exception e) {
                            newQty = -1;
                        }
                        // The string comparison also catches a cell whose shown text still matches
                        // the formatted stored value; for example, stored 2.0 and typed "2"
                        // returns here.
                        if (newQty == item.itemList.get(index).getCollectedQuantity()
                                || qty_et.getText().toString().trim().equals(
                                        String.format("%.0f", item.itemList.get(index).getCollectedQuantity())))
                            return; // nothing to do
                        if (newQty != -1)
                            mListener.validateQtyLine(item.itemList.get(index),
                                    newQty - item.itemList.get(index).getCollectedQuantity(),
                                    qty_et);
                }
            });
            // Done only clears focus, which fires the focus listener above and sends the change
            // there.
            qty_et.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    qty_et.clearFocus();
                    handled = true;
                }
                return handled;
            });

            // add editText to frame. AT first
            frameLayout.addView(qty_et);


            // add textView with qty from documentLine on top of it
            TextView line_qty_tv = new TextView(context);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.START);
            layoutParams1.setMargins(4,4,4,4);
            line_qty_tv.setLayoutParams(layoutParams1);
            // The ordered quantity is printed with no decimals in the bottom-start corner. Because
            // it is added after the EditText, FrameLayout draws it on top.
            line_qty_tv.setText(String.format("%.0f", holder.mItem.itemList.get(col).getQuantityInOrder()));
            line_qty_tv.setTextSize(12);
            // add tv to frame SECOND
            frameLayout.addView(line_qty_tv);

            // add frame to qty row THIRD
            rowQty.addView(frameLayout);
        }
        // The size row is added first so it sits above the quantity row.
        holder.tableLayout.addView(rowSize);
        holder.tableLayout.addView(rowQty);
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * mItem is reassigned on each bind, so the cell listeners capture their item locally instead
     * of reading it from the holder later.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView model_tv;
        private final TextView color_tv;
        public OGModelItem mItem;
        public TableLayout tableLayout;
        public HorizontalScrollView scrollView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            model_tv = view.findViewById(R.id.model_tv);
            color_tv = view.findViewById(R.id.color_tv);
            tableLayout = view.findViewById(R.id.tableLayout);
            scrollView = view.findViewById(R.id.scrollView);
        }
    }
}
