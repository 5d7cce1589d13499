/*
 * Lists selectable entities as rows with a name, a code and a check box, and writes each check box
 * change straight into the entity's selected flag. After every change it scans the whole list and
 * tells the listener to show the next button if any entity is selected and to hide it otherwise.
 * The list is held by reference, and getmValues returns that same instance, so the fragment reads
 * the selections from it.
 */
package com.obnotec.comaxphone.ui.items_on_sale;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ISelectedEntity;

import java.util.List;

public class ItemsOnSaleSortedByListAdapter extends RecyclerView.Adapter<ItemsOnSaleSortedByListAdapter.ViewHolder> {
    private List<ISelectedEntity> mValues;
    private ItemsOnSalseSortedByFragment.OnSupListFragmentInteractionListener mListener;

    public ItemsOnSaleSortedByListAdapter(List<ISelectedEntity> items, ItemsOnSalseSortedByFragment.OnSupListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_on_sale_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getName());
        holder.kod.setText(mValues.get(position).getKod());
        // The checked state is applied before the new listener is attached. A listener left on
        // this holder from an earlier bind sees that change and writes it to holder.mItem, which
        // already points at this position's entity.
        holder.check_box.setChecked(holder.mItem.getIsSelected());
        holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.mItem.setIsSelected(isChecked);
                  // Visibility depends on the whole list, not on this box alone. Unchecking one of
                  // two checked rows keeps the button visible, while unchecking the last one hides
                  // it.
                  if(isSelected()){
                mListener.setOnNextButtonVisibility(View.VISIBLE);
                }
                else {
                    mListener.setOnNextButtonVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true as soon as one entity is flagged and stops scanning there; an empty list yields
     * false.
     */
    private boolean isSelected() {
        boolean s = false;
        for(ISelectedEntity f:mValues){
            if (f.getIsSelected()){
                s= true;
                break;
            }
        }return s;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView kod;
        private final CheckBox check_box;
        public ISelectedEntity mItem;

        public ViewHolder(View view) {
            super(view);
            // Holders are never reused for other positions, so a check box and its listener stay
            // tied to the entity first bound to them.
            setIsRecyclable(false);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            kod = (TextView) view.findViewById(R.id.kod);
            check_box = (CheckBox) view.findViewById(R.id.check_box);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    public List<ISelectedEntity> getmValues(){
        return mValues;
    }
}
