/*
 * Feeds products into list rows that show a name and, for some layouts, a barcode. Each row's
 * views are looked up once into a ViewHolder kept as the view's tag and reused when the row view
 * is recycled. Items are appended with addItems or dropped with clear, and each of these refreshes
 * the list. The row count also depends on the cache's connected flag.
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Product;

import java.util.ArrayList;

public class ProductListAdapterExpress extends BaseSimpleAdapter {
    private final Context context;
    private boolean has_more_rows;
    private final int layoutId;
    private final LayoutInflater layout_inflater;
    private ArrayList<Product> list;

    public ProductListAdapterExpress(Context context, int resource, ArrayList<Product> list, int layoutId) {
        super(context, null, resource, null, null);
        this.list = null;
        this.has_more_rows = false;
        this.layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list is replaced by an empty one so addItems and clear always work; a given list
        // is kept as the same object, so the caller's later changes show through.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so findViewById runs only for new
        // views.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = this.layout_inflater.inflate(this.layoutId, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        Product entity = this.list.get(pos);
        holder.setItem(entity, pos);
        return holder.root;
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Product> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports no rows while getCache().getConnected() is false, even if items are loaded.
        if (this.list == null || !getCache().getConnected()) {
            return 0;
        }
        return this.list.size();
    }

    @Override
    public Object getItem(int item) {
        // An empty list yields null for any index; otherwise the index must be within range.
        if (this.list == null || this.list.size() <= 0) {
            return null;
        }
        return this.list.get(item);
    }

    public boolean hasMoreRows() {
        return this.has_more_rows;
    }

    public void setHasMoreRows(boolean has_more_rows) {
        this.has_more_rows = has_more_rows;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        final TextView code;
        final TextView name;
        final View root;

        public ViewHolder(View view) {
            this.root = view;
            // item_company and simple_list_item rows have a code view; any other layout looks up
            // only the name.
            if (ProductListAdapterExpress.this.layoutId == R.layout.item_company) {
                this.code = (TextView) view.findViewById(R.id.category_item_code);
                this.name = (TextView) view.findViewById(R.id.category_item_name);
            } else if (ProductListAdapterExpress.this.layoutId == R.layout.simple_list_item) {
                this.name = (TextView) view.findViewById(R.id.list_name);
                this.code = (TextView) view.findViewById(R.id.list_code);
            } else {
                this.name = (TextView) view.findViewById(R.id.list_name);
                this.code = null;
            }
        }

        public void setItem(Product entity, int position) {
            // combo_list_item rows show only the name, so the barcode is written for other
            // layouts.
            if (ProductListAdapterExpress.this.layoutId != R.layout.combo_list_item) {
                this.code.setText(entity.barcode);
            }
            this.name.setText(entity.name);
        }
    }
}
