/*
 * Recycler adapter that lists branches one text line each, formatted as code and name through the
 * code_name string. The inner view holder binds each IBranch to its line. Item storage and click
 * handling come from CommonRecyclerAdapter.
 */
package com.obnotec.comaxphone.ui.definitions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;
import com.obnotec.comaxphone.view_model.IBranch;

class StoreAllowedListAdapter extends CommonRecyclerAdapter<IBranch> {

    /**
     * Kept so the inner view holder can format strings through the enclosing adapter.
     */
    Context context;

    StoreAllowedListAdapter(Context context, IOnItemClickListener<IBranch> clickListener) {
        super(context, clickListener);
        this.context = context;
    }

    @Override
    public CommonViewHolder<IBranch> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the base class inflater, with attachToRoot false because the RecyclerView adds the
        // item view itself.
        View view = inflater.inflate(R.layout.store_allowed_list_item, parent, false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends CommonViewHolder<IBranch> {

        final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.store_item_name);
        }

        @Override
        public void setItem(IBranch branch, int position) {
            name.setText(context.getString(R.string.code_name, branch.getBranchCode(), branch.getBranchName()));
        }
    }
}
