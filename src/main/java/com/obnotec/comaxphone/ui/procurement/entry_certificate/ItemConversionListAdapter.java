/*
 * Backs a column of editable quantity fields, one per string in a list, plus one spare row at the
 * end. Each bind installs a TextWatcher that writes the edited text back into the list at that
 * row's position. A caller holding the same list therefore reads the entered values directly. The
 * constructor pads the list with empty strings to 30 entries.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnotec.comaxphone.R;

import java.util.List;

public class ItemConversionListAdapter extends RecyclerView.Adapter<ItemConversionListAdapter.ViewHolder> {

    private List<String> mValues;

    public ItemConversionListAdapter(List<String> items) {
        this.mValues = items;

        // Pads the caller's list in place: a list of 3 gets 27 empty strings appended, and one of
        // 40 is left unchanged. The list must accept add, or this throws.
        for (int i = mValues.size(); i < 30; i++) {
            mValues.add("");
        }
    }

    /**
     * Swaps in the new list reference without padding; later edits go to this list, not to the one
     * given to the constructor.
     */
    public void setItemList(List<String> list) {
        this.mValues = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversion_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A recycled holder still carries the watcher of its previous position
        if (holder.watcher != null) {
            holder.qty_et.removeTextChangedListener(holder.watcher);
        }

        // Cleared first so a recycled field does not keep the previous row's text when this row's
        // entry is empty or the row is the spare one.
        holder.qty_et.setText("");

        if (position < mValues.size() && !mValues.get(position).equals("")) {
            holder.qty_et.setText(mValues.get(position));
        }

        // Row 0 is given focus on each bind, so typing starts in the first field.
        if (position == 0) {
            holder.qty_et.requestFocus();
        }

        // Installed only after the setText calls above; a watcher added earlier would write those
        // programmatic texts back into the list.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the edited text back into this row's entry, so the list the dialog holds
                // as qtyList sees every edit. The extra last row has no entry yet, so it gets one.
                if (position < mValues.size())
                    mValues.set(position, s.toString());
                else
                    mValues.add(s.toString());
            }
        };
        holder.qty_et.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the spare row that appends a new entry; 30 entries show
        // 31 rows.
        return mValues.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final EditText qty_et;
        /**
         * Kept so the next bind can detach it; otherwise one field would keep writing into several
         * positions.
         */
        TextWatcher watcher;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            qty_et = view.findViewById(R.id.qty_et);
        }
    }
}
