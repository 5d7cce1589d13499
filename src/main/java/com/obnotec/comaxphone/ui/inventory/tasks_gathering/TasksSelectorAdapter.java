/*
 * Displays TaskGathering items in a RecyclerView, one row each with wave, task, item count and
 * status, and reports row clicks to a TasksSelectorFragment listener. orderTasks sorts the list it
 * was given in place and refreshes all rows. The list is held by reference, so the owning fragment
 * can change its contents and notify the adapter to show them.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.Collections;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TaskGathering} and makes a call to the
 * specified {@link TasksSelectorFragment.OnTaskInteractionListener}.
 */
public class TasksSelectorAdapter extends RecyclerView.Adapter<TasksSelectorAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in, so sorting here also reorders the caller's list.
     */
    private final List<TaskGathering> mValues;
    private final TasksSelectorFragment.OnTaskInteractionListener mListener;

    public TasksSelectorAdapter(List<TaskGathering> items, TasksSelectorFragment.OnTaskInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder so the click handler reports the item currently bound, not one from
        // an earlier position.
        holder.mItem = mValues.get(position);
        holder.wave_tv.setText( String.valueOf(holder.mItem.getWave()));
        holder.task_tv.setText(String.valueOf(holder.mItem.getTask()));
        holder.item_count_tv.setText(String.valueOf(holder.mItem.getItemCount()));
        holder.status_tv.setText(String.valueOf(holder.mItem.getStatus()));
        // Rows with a positive user code get a gray background; the else branch is needed because
        // recycled holders would otherwise keep the gray from a previous item.
        if(holder.mItem.getUserC() > 0)
            holder.mView.setBackgroundResource(R.color.gray_d9);
        else
            holder.mView.setBackgroundResource(R.color.transparent);
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onTaskSelected(holder.mItem);
            }
        });
    }

    public void orderTasks(int order) {
        // Higher user code comes first, e.g. userC 5 before 0 whatever the wave; equal codes fall
        // back to ascending wave when order is 0 and ascending task number for any other value.
        Collections.sort(mValues, (o1, o2) -> {
            if (o1.getUserC() != o2.getUserC()){
                return Long.compare(o2.getUserC(), o1.getUserC());
            }/* Order by User */
            else {
                if (order == 0) return Long.compare(o1.getWave(), o2.getWave());
                else return Long.compare(o1.getTask(), o2.getTask());
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView wave_tv;
        public final TextView task_tv;
        public final TextView status_tv;
        public final TextView item_count_tv;
        public TaskGathering mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            wave_tv = (TextView) view.findViewById(R.id.wave_tv);
            task_tv = (TextView) view.findViewById(R.id.task_tv);
            status_tv = (TextView) view.findViewById(R.id.status_tv);
            item_count_tv = (TextView) view.findViewById(R.id.item_count_tv);
        }
    }
}
