/*
 * Shows each Cause as one row with its code and name, and reports a tapped row to the listener
 * passed to the constructor, along with the row's item and position. The adapter inflates the row
 * layout, and the view holder fills in the text and handles the click.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class CauseAdapter extends CommonRecyclerAdapter<Cause> {
    CauseAdapter(Context context, IOnItemClickListener<Cause> listener) {
        super(context, listener);
    }

    @Override
    public CommonViewHolder<Cause> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cause, parent, false);
        return new CauseVH(view);
    }

    private class CauseVH extends CommonViewHolder<Cause> implements View.OnClickListener {
        private final TextView name;

        CauseVH(View view) {
            super(view);
            name = view.findViewById(R.id.cause_name);
            view.setOnClickListener(this);
        }

        @Override
        public void setItem(Cause cause, int position) {
            // The row text is the code, then " - ", then the name, so code 12 with name "Broken"
            // reads "12 - Broken".
            name.setText(cause.getKod() + " - " + cause.getName());
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int pos = getAdapterPosition();
                // getAdapterPosition returns a negative value when the holder has no current
                // adapter position, so such taps are dropped instead of reading items at -1.
                if (pos < 0) return;
                listener.onItemClicked(items.get(pos), pos);
            }
        }
    }
}
