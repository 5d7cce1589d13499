/*
 * Shows a list of Supplier objects as rows of an Android list view, with the row layout chosen by
 * layoutId. getView inflates a row only when none is recycled and keeps a ViewHolder in the row's
 * tag. The holder looks up different TextViews depending on the layout. clear and addItems change
 * the same backing list and then call notifyDataSetChanged, so the view asks getCount again.
 * getCount reports no rows while getCache() is not connected, but the list itself is kept.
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

/**
 * Adapter over a Supplier list whose row layout depends on layoutId. Rows are hidden while
 * getCache() reports not connected.
 */
public class SupplierListAdapterExpress extends BaseSimpleAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Never null after construction, because a null argument is replaced by an empty list. A
     * non-null argument is held as the same object, so the caller and this adapter share one list.
     */
    private ArrayList<Supplier> list = null;
    private final LayoutInflater layout_inflater;
    /**
     * Only stored here and read back through hasMoreRows; nothing in this adapter acts on it.
     */
    private boolean has_more_rows = false;

    public SupplierListAdapterExpress(Context context, int textViewResourceId,
                                      ArrayList<Supplier> objects, int layoutId) {
        super(context, null, textViewResourceId, null, null);
        this.layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (objects != null)
            this.list = objects;
        else
            this.list = new ArrayList<>();
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so the findViewById lookups happen
        // once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // attachToRoot is false because the list view attaches the returned row itself.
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
    public void addItems(ArrayList<Supplier> newItems) {
        list.addAll(newItems);
        notifyDataSetChanged();
    }

    public int getCount() {
        // Returning 0 hides every row without dropping data. The rows reappear on the next refresh
        // after the connection is back.
        if (list != null && getCache().getConnected())
            return list.size();
        else
            return 0;
    }
    public Object getItem(int position) {
        // On an empty list this returns null, but on a non-empty list a position outside it still
        // throws from ArrayList.get.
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

    public long getItemId(int position) {
        // Ids are positions, so an id names a different supplier after clear or addItems.
        return position;
    }

    private class ViewHolder {
        final View root;
        final TextView code;
        final TextView name;

        public ViewHolder(View view) {
            this.root = view;
            // item_company uses the category_item ids and simple_list_item uses the list ids. Any
            // other layout only gets list_name, and code is left null.
            if (layoutId == R.layout.item_company) {
                code = (TextView) view.findViewById(R.id.category_item_code);
                name = (TextView) view.findViewById(R.id.category_item_name);
            } else if (layoutId == R.layout.simple_list_item) {
                name = (TextView) view.findViewById(R.id.list_name);
                code = (TextView) view.findViewById(R.id.list_code);
            } else {// combo list
                name = (TextView) view.findViewById(R.id.list_name);
                code = null;
            }
        }

        public void setItem(Supplier item, int position) {
            // CODE (not shown for the combo list)
            if (layoutId != R.layout.combo_list_item) {
                code.setText(String.valueOf(item.getCode()));
            }
            // NAME
            name.setText(item.getName());
        }
    }
}
