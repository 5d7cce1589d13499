/*
 * Binds each MainMenuItemCategory to one grid cell, taking the icon from getIconDrawableId and the
 * label from getTypeName, and sends the tapped category to the interaction listener. The adapter
 * keeps the list reference it was given and does no copying or sorting, so positions match that
 * list.
 */
package com.obnotec.comaxphone.ui.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link MainMenuItemCategory} and makes a call to the
 * specified {@link MainMenuGridFragment.OnGridListFragmentInteractionListener}.
 */
public class MainMenuGridRecyclerViewAdapter extends RecyclerView.Adapter<MainMenuGridRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<MainMenuItemCategory> mValues;
    private final MainMenuGridFragment.OnGridListFragmentInteractionListener mListener;

    public MainMenuGridRecyclerViewAdapter(ArrayList<MainMenuItemCategory> items, MainMenuGridFragment.OnGridListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mainmenuitemcategory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is stored on the holder because the click handler reads it at tap time. A
        // recycled holder therefore reports the category it currently shows, not the one it was
        // first bound to.
        holder.mItem = mValues.get(position);

        int myImg = mValues.get(position).getIconDrawableId();
        holder.category_image_iv.setImageResource(myImg);
        holder.category_name_tv.setText(mValues.get(position).getTypeName());
        holder.mView.setOnClickListener(view -> {
            // With a null listener, taps do nothing.
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onGridListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the size of the shared list, so the grid shows nothing until that list
        // has entries.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView category_image_iv;
        public final TextView category_name_tv;
        /**
         * Reassigned on every bind.
         */
        public MainMenuItemCategory mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            category_image_iv = (ImageView) view.findViewById(R.id.category_image_iv);
            category_name_tv = (TextView) view.findViewById(R.id.category_name_tv);
        }
    }
}
