/*
 * Binds each department to a row that shows its code and name. A click on a row sends that
 * department and its position to the listener.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class DepartmentAdapter extends CommonRecyclerAdapter<Department> {

    DepartmentAdapter(Context c,
                      CommonRecyclerAdapter.IOnItemClickListener<Department> listener) {
        super(c, listener);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Each row uses the item_company layout, which supplies the code and name views found
        // below.
        View view = inflater.inflate(R.layout.item_company, parent, false);
        return new DepartmentVH(view);
    }

    private class DepartmentVH extends CommonViewHolder<Department> implements View.OnClickListener {
        final TextView code;
        final TextView name;

        DepartmentVH(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.category_item_code);
            name = itemView.findViewById(R.id.category_item_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void setItem(Department item, int position) {
            // The code text comes from getKod and the name from getName.
            name.setText(item.getName());
            code.setText(item.getKod());
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                // A negative adapter position means the row is not bound any more, so the click is
                // ignored rather than reading items at -1.
                if (position < 0) return;
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
