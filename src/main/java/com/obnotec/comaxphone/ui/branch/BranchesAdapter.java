/*
 * Binds branch items to rows of a recycler list and reports row clicks to the listener given at
 * construction. Every row uses the company item layout and shows either "code - name" or the name
 * alone. Row backgrounds alternate between two drawables by position.
 */
package com.obnotec.comaxphone.ui.branch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;
import com.obnotec.comaxphone.view_model.IBranch;

class BranchesAdapter extends CommonRecyclerAdapter<IBranch> {

    BranchesAdapter(final Context context,
                    final CommonRecyclerAdapter.IOnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = inflater.inflate(R.layout.item_company, parent, false);
        return new BranchVH(v);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {
        holder.setItem(items.get(position), position);
    }

    private class BranchVH extends CommonViewHolder<IBranch> implements
            View.OnClickListener {

        private final View root;
        private final TextView code;
        private final TextView name;

        BranchVH(final View root) {
            super(root);
            this.root = root;
            code = root.findViewById(R.id.category_item_code);
            name = root.findViewById(R.id.category_item_name);
            root.setOnClickListener(this);
        }

        @Override
        public void setItem(final IBranch item, final int position) {
            if (item.getBranchCode() != null) {
                // For example, code "12" and name "North" show "12 - North"; with a null code,
                // only "North" is shown.
                code.setText(item.getBranchCode() + " - " + item.getBranchName());
            } else {
                code.setText(item.getBranchName());
            }
            // Even positions get bg_line_item and odd positions get bg_line_item_2, so the rows
            // are striped.
            root.setBackgroundResource(position % 2 == 0
                    ? R.drawable.bg_line_item
                    : R.drawable.bg_line_item_2);
        }

        @Override
        public void onClick(final View v) {
            if (listener != null) {
                // The position is negative while a row has no adapter position, for example during
                // removal; the click is then ignored so items is never indexed out of range.
                int position = getAdapterPosition();
                if (position < 0) {
                    return;
                }
                listener.onItemClicked(items.get(position), position);
            }
        }
    }
}
