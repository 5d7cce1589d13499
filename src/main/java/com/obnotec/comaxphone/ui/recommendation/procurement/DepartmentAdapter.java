/*
 * Binds department names and codes into recycler rows and forwards row taps to the click listener
 * given to the adapter. Each row's view holder registers itself as the click handler for its whole
 * row. On a tap it looks up the department by its current adapter position in the shared items
 * list.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class DepartmentAdapter extends CommonRecyclerAdapter<Department> {

    DepartmentAdapter(Context context, IOnItemClickListener<Department> listener) {
        super(context, listener);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout.
        View v = inflater.inflate(R.layout.item_company, parent, false);
        return new DepartmentVH(v);
    }

    private class DepartmentVH extends CommonViewHolder<Department> implements View.OnClickListener {
        private final TextView code;
        private final TextView name;

        DepartmentVH(View v) {
            super(v);
            code = (TextView) v.findViewById(R.id.category_item_code);
            name = (TextView) v.findViewById(R.id.category_item_name);
            v.setOnClickListener(this);
        }

        @Override
        public void setItem(Department item, int position) {
            name.setText(item.getName());
            code.setText(item.getKod());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                // getAdapterPosition returns a negative value when the holder is no longer bound
                // to a position, such as during a removal, so the tap is dropped instead of
                // indexing the list with -1.
                if (position < 0) return;
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
