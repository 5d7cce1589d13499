/*
 * Lists stores through the shared CommonRecyclerAdapter base, which holds the items and click
 * listener. This subclass only supplies the row layout and writes each store's code and name into
 * it with the code_name format string.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

public class StoresListAdapter extends CommonRecyclerAdapter<StoreEntity> {
    Context context;

    public StoresListAdapter(Context context, IOnItemClickListener listener) {
        super(context, listener);
        this.context=context;
    }

    @Override
    public CommonViewHolder<StoreEntity> onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflater comes from the base class, set up from the context passed to super.
        View view = inflater.inflate(R.layout.store_allowed_list_item, parent, false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends CommonViewHolder<StoreEntity> {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.store_item_name);
        }

        @Override
        public void setItem(StoreEntity item, int position) {
            String storeName = context.getString(R.string.code_name,item.getBranchCode(), item.getBranchName());
            name.setText(storeName);
        }
    }
}
