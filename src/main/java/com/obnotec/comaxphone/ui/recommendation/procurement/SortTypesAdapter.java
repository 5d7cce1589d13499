/*
 * Binds each sort label to a row with a single text view. A click on a row sends the label and
 * position to the listener.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class SortTypesAdapter extends CommonRecyclerAdapter<String> {

    SortTypesAdapter(Context c,
                     CommonRecyclerAdapter.IOnItemClickListener<String> listener) {
        super(c, listener);
    }

    @Override
    public CommonViewHolder<String> onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.category_list_sort_by, parent, false);
        return new SortTypeVH(view);
    }

    private class SortTypeVH extends CommonViewHolder<String> implements View.OnClickListener {
        final TextView title;

        SortTypeVH(View itemView) {
            super(itemView);
            // The label goes into the view with id category_item_code, which comes from the
            // inflated layout.
            title = itemView.findViewById(R.id.category_item_code);
            itemView.setOnClickListener(this);
        }

        @Override
        public void setItem(String item, int position) {
            title.setText(item);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                // getAdapterPosition is negative while the row is not bound to a position.
                // Returning then avoids reading items at -1.
                if (position < 0) return;
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
