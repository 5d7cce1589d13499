/*
 * Binds each sort option string into a category_list_sort_by row; each row's view holder reports a
 * tap, with its item and position, to the listener given at construction.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class SortTypesAdapter extends CommonRecyclerAdapter<String> {

    SortTypesAdapter(Context context, IOnItemClickListener<String> listener) {
        super(context, listener);
    }

    @Override
    public CommonViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.category_list_sort_by, parent, false);
        return new SortTypeVH(v);
    }

    private class SortTypeVH extends CommonViewHolder<String> implements View.OnClickListener {

        /**
         * The row's category_item_code TextView, used here to show the option text.
         */
        final TextView title;

        SortTypeVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_item_code);
            itemView.setOnClickListener(this);
        }

        @Override
        public void setItem(String item, int position) {
            title.setText(item);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored.
            if(listener == null)
                return;

            int itemIndex = getAdapterPosition();
            // getAdapterPosition is negative when the holder has no current position, for example
            // while it is being removed; such taps are dropped instead of indexing items.
            if (itemIndex < 0) return;
            listener.onItemClicked(items.get(itemIndex), itemIndex);
        }
    }
}
