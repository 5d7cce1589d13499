/*
 * Binds Supplier objects to list rows for a layout picked by layoutId, reusing inflated rows
 * through a ViewHolder stored in each row's tag. clear and addItems change the shared backing list
 * and call notifyDataSetChanged. getCount gates row display on the connection state from
 * getCache(). getLastItem exposes the newest supplier, which paging tasks can send back to the
 * server as the point to continue from.
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Supplier;

import java.util.ArrayList;
import java.util.List;

public class SuppliersListAdapter extends BaseSimpleAdapter {
    private final Context context;
    private final int layoutId;
    private ArrayList<Supplier> list = null;
    private final LayoutInflater layout_inflater;
    private boolean has_more_rows = false;

    public SuppliersListAdapter(Context context, int textViewResourceId, ArrayList<Supplier> objects, int layoutId) {
        super(context, null, textViewResourceId, null, null);
        this.layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list passed in is kept as the same object, not copied; a null argument becomes an
        // empty list.
        this.list = objects != null ? objects : new ArrayList<Supplier>();
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder from their first inflation instead of repeating the
        // findViewById lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // attachToRoot is false because the list view adds the returned row to itself.
            convertView = layout_inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.setItem(list.get(position), position);
        return holder.root;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<Supplier> newItems) {
        // Appends to the end, so earlier rows keep their positions and ids.
        list.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No rows are reported while getCache() is not connected. The list is kept as it is.
        if (list != null && getCache().getConnected())
            return list.size();
        return 0;
    }

    /**
     * Needs at least one item: on an empty list, size() - 1 is -1 and ArrayList.get throws.
     */
    public Supplier getLastItem() {
        return list.get(list.size() - 1);
    }

    @Override
    public Object getItem(int position) {
        // An empty list returns null, but a non-empty list still throws for a position past its
        // end.
        if (list != null && list.size() > 0)
            return list.get(position);
        return null;
    }

    public boolean hasMoreRows() {
        return has_more_rows;
    }

    public void setHasMoreRows(boolean has_more_rows) {
        this.has_more_rows = has_more_rows;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow a supplier after clear.
        return position;
    }

    private class ViewHolder {
        final View root;
        final TextView code;
        final TextView name;

        public ViewHolder(View view) {
            this.root = view;
            // Which ids are looked up depends on the layout. For any layout other than these two,
            // code stays null.
            if (layoutId == R.layout.item_company) {
                code = (TextView) view.findViewById(R.id.category_item_code);
                name = (TextView) view.findViewById(R.id.category_item_name);
            } else if (layoutId == R.layout.simple_list_item) {
                name = (TextView) view.findViewById(R.id.list_name);
                code = (TextView) view.findViewById(R.id.list_code);
            } else { // combo list
                name = (TextView) view.findViewById(R.id.list_name);
                code = null;
            }
        }

        public void setItem(Supplier item, int position) {
            // CODE (not shown for the combo list)
            if (layoutId != R.layout.combo_list_item) {
                // This adapter shows getKod rather than getCode, and calls toString on it, so
                // getKod must not return null for these layouts.
                code.setText(item.getKod().toString());
            }
            // NAME
            name.setText(item.getName());
        }
    }

}
