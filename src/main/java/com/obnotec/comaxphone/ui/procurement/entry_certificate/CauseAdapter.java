/*
 * Shows red-signature cause entities as rows of the item_cause layout and passes a tapped row's
 * entity and position to the click listener given to the base CommonRecyclerAdapter. Each row is a
 * CauseVH that shows the cause code and name and handles its own click.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntity;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class CauseAdapter extends CommonRecyclerAdapter<RedSignatureCauseEntity> {
    CauseAdapter(Context context, IOnItemClickListener<RedSignatureCauseEntity> l) {
        super(context, l);
    }

    @Override
    public CommonViewHolder<RedSignatureCauseEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cause, parent, false);
        return new CauseVH(view);
    }

    private class CauseVH extends CommonViewHolder<RedSignatureCauseEntity> implements View.OnClickListener{
        private final TextView name;

        CauseVH(View v) {
            super(v);
            name = v.findViewById(R.id.cause_name);
            v.setOnClickListener(this);
        }

        @Override
        public void setItem(RedSignatureCauseEntity item, int pos) {
            // Shows the code and name joined by " - ", so code 3 with name "Damaged" reads "3 -
            // Damaged".
            name.setText(item.getKod() + " - " + item.getName());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int pos = getAdapterPosition();
                // getAdapterPosition is negative (NO_POSITION) while the row is being removed or
                // the data is changing, so such a click is dropped instead of reading a bad index.
                if (pos < 0) return;
                listener.onItemClicked(items.get(pos), pos);
            }
        }
    }

}
