/*
 * Binds menu entries to main_menu_list_item rows: each row shows the entry's label and icon and,
 * when tapped, starts the activity that SurfaceConstructionItemMenu.openMenu returns for the
 * entry's id. The list is copied once in the constructor and never changed afterwards, so the row
 * count stays fixed for the adapter's life.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction_menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.List;

public class SurfaceConstructionMenuAdapter extends RecyclerView.Adapter<SurfaceConstructionMenuAdapter.ViewHolder> {

    private final List<SurfaceConstructionItemMenu> mValues = new ArrayList<>();
    private final Activity activity;

    public SurfaceConstructionMenuAdapter(List<SurfaceConstructionItemMenu> items, Activity activity) {
        // Copying into its own list keeps later changes to the caller's list from reaching the
        // rows.
        this.mValues.addAll(items);
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_menu_list_item, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // The holder keeps the bound entry so the click listener reads whichever entry the row
            // shows at tap time, even after the row is recycled.
            holder.mItem = mValues.get(position);
            holder.line_tv.setText(holder.mItem.name);
            holder.icon.setImageResource(holder.mItem.iconId);
            // The value is in pixels, as setMinimumWidth takes.
            holder.icon.setMinimumWidth(100);

        holder.mView.setOnClickListener(view -> {
            // The activity passed in both builds the Intent and starts it.
            Intent intent = SurfaceConstructionItemMenu.openMenu(activity, holder.mItem.id);
            activity.startActivity(intent);
        });
        } catch (Exception ex) {
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches a row's views once per inflated row so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView line_tv;
        public final ImageView icon;
        public SurfaceConstructionItemMenu mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            icon = (ImageView) view.findViewById(R.id.menuItemImg);
            line_tv = (TextView) view.findViewById(R.id.main_menu_item_name);
        }

    }
}
