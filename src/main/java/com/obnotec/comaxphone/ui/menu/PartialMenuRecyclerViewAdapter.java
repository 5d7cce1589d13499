/*
 * Fills each row of a list of MenuItem objects with an icon and a title read from the item's
 * title-and-icon pair. RecyclerView calls onCreateViewHolder to inflate a row and look up its
 * views once. It then calls onBindViewHolder to fill that row for a position and attach a click
 * handler that passes the bound item to the listener.
 */
package com.obnotec.comaxphone.ui.menu;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class PartialMenuRecyclerViewAdapter extends RecyclerView.Adapter<PartialMenuRecyclerViewAdapter.ViewHolder> {


    private final List<MenuItem> mValues;
    /**
     * May be null; the click handler checks before calling it.
     */
    private final PartialMenuFragment.OnPartialMenuFragmentInteractionListener mListener;

    MainMenuActivity mMainMenuActivity = new MainMenuActivity();

    public PartialMenuRecyclerViewAdapter(List<MenuItem> items, PartialMenuFragment.OnPartialMenuFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_partialmenu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // index 0 holds the title string resource, index 1 the icon resource
        int[] menuTitleAndIcon = mValues.get(position).getTitleAndIcon();
        int title = menuTitleAndIcon[0];
        int icon = menuTitleAndIcon[1];
        mMainMenuActivity = new MainMenuActivity();
        // The item is stored on the holder, and the click handler reads holder.mItem when the tap
        // happens, so a recycled row reports the item it currently shows.
        holder.mItem = mValues.get(position);
        holder.partial_menu_item_iv.setImageResource(icon);
        holder.partial_menu_item_tv.setText(title);
        holder.mView.setOnClickListener(v -> {
            // disable the item briefly to ignore repeated taps
            holder.mView.setEnabled(false);
            if (null != mListener) {
                mListener.onPartialMenuFragmentInteraction(holder.mItem);
            }
            // A Handler built without arguments uses the current thread's Looper, so the re-enable
            // after 500 ms runs on the UI thread that handled the click.
            new Handler().postDelayed(()->holder.mView.setEnabled(true),500);
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Keeps the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView partial_menu_item_iv;
        public final TextView partial_menu_item_tv;
        public MenuItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            partial_menu_item_iv = (ImageView) view.findViewById(R.id.partial_menu_item_iv);
            partial_menu_item_tv = (TextView) view.findViewById(R.id.partial_menu_item_tv);
        }

    }
}
