/*
 * Shows each company's code and name in rows with alternating backgrounds, and passes a tapped
 * row's item and position to the listener given at construction.
 */
package com.obnotec.comaxphone.ui.company;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class CompaniesAdapter extends CommonRecyclerAdapter<CategoryEntity> {

    CompaniesAdapter(Context context, IOnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = inflater.inflate(R.layout.item_company_new, parent, false);
        return new CompanyHolder(v);
    }

    @Override
    public int getItemCount() {
        // items can be null before the first list is set; that counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    private class CompanyHolder extends CommonViewHolder<CategoryEntity> implements View.OnClickListener {

        private final View root;
        private final TextView code;
        private final TextView name;

        CompanyHolder(View itemView) {
            super(itemView);
            root = itemView;
            code = (TextView) root.findViewById(R.id.category_item_code);
            name = (TextView) root.findViewById(R.id.category_item_name);
            root.setOnClickListener(this);
        }

        @Override
        public void setItem(CategoryEntity item, int position) {
            code.setText(item.getCode());
            name.setText(item.getName());
            // Even positions get bg_line_item and odd ones bg_line_item_2, so rows 0 and 2 share
            // one background and rows 1 and 3 the other.
            root.setBackgroundResource(position%2 == 0 ? R.drawable.bg_line_item : R.drawable.bg_line_item_2);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) return;
            int position = getAdapterPosition();
            // getAdapterPosition is negative while the holder is being removed or a layout is
            // pending, so such taps are ignored.
            if (position < 0) return;

            if (v == root) {
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
