/*
 * Binds suppliers into striped list rows that show a name and a numeric code. A tap on a row is
 * passed, with the supplier at that position, to the listener held by the shared recycler adapter
 * base.
 */
package com.obnotec.comaxphone.ui.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;
import com.obnotec.comaxphone.view_model.ISupplier;

class SuppliersAdapter extends CommonRecyclerAdapter<ISupplier> {

    SuppliersAdapter(Context context, IOnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public SupplierVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the shared company row layout; attachToRoot is false because the
        // RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.item_company, parent, false);
        return new SupplierVH(v);
    }


    private class SupplierVH extends CommonViewHolder<ISupplier> implements View.OnClickListener {
        private TextView name;
        private TextView code;
        private View root;

        SupplierVH(View view) {
            super(view);
            root = view;
            code = view.findViewById(R.id.category_item_code);
            name = view.findViewById(R.id.category_item_name);
            view.setOnClickListener(this);
        }

        @Override
        public void setItem(ISupplier item, int pos) {
            name.setText(item.getSuppliersName());
            // The code comes from getSuppliersKod and falls back to parsing getSupKod when that is
            // null; parseLong throws NumberFormatException if that string is not a number.
            Long tempCodeSup = item.getSuppliersKod();
            if (tempCodeSup==null)
                tempCodeSup=Long.parseLong(item.getSupKod());
            // -1 means no code: a code of 1234 shows as "1234", while -1 shows the empty string
            // resource.
            if (tempCodeSup != -1)
                code.setText(String.valueOf(tempCodeSup));
            else {
                code.setText(R.string.empty);
            }
            // Backgrounds alternate by position: rows 0, 2 and 4 get bg_line_item, and rows 1 and
            // 3 get bg_line_item_2.
            root.setBackgroundResource((pos % 2 == 0) ? R.drawable.bg_line_item : R.drawable.bg_line_item_2);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int pos = getAdapterPosition();
                // getAdapterPosition is negative while the row has no current position, such as
                // during removal, so the click is dropped instead of indexing into items.
                if (pos < 0) return;
                ISupplier supplier = items.get(pos);
                listener.onItemClicked(supplier, pos);
            }
        }
    }
}
