/*
 * Recycler adapter for history entries, built on the shared CommonRecyclerAdapter. Each row
 * inflates item_history, and a HistoryItemVH holder caches its four text views. setItem then
 * copies the organization, user, date and program of a HistoryItem into those views; the position
 * argument is not used.
 */
package com.obnotec.comaxphone.ui.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class HistoryAdapter extends CommonRecyclerAdapter<HistoryItem> {

    HistoryAdapter(Context context) {
        super(context, null);
    }

    @Override
    public HistoryItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_history, parent, false);
        return new HistoryItemVH(view);
    }

    private class HistoryItemVH extends CommonViewHolder<HistoryItem> {

        private final View root;
        private final TextView organization;
        private final TextView user;
        private final TextView date;
        private final TextView program;

        HistoryItemVH(View itemView) {
            super(itemView);
            root = itemView;
            organization = root.findViewById(R.id.historyOrganizationName);
            user = root.findViewById(R.id.historyUserName);
            date = root.findViewById(R.id.historyDate);
            program = root.findViewById(R.id.historyProgram);
        }

        @Override
        public void setItem(HistoryItem item, int position) {
            organization.setText(item.organization);
            user.setText(item.user);
            // The date is kept in a one-element array, so its first element is the only one shown.
            date.setText(item.date[0]);
            program.setText(item.program);
        }
    }
}
