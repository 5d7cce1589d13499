/*
 * Adapts two parallel sequences, a list of names and an array of dates, into list rows that each
 * show one name and the date at the same index. The superclass receives null data and null
 * mappings, so getCount, getItem and getView here supply all row behaviour. Each row view is
 * inflated once and keeps a Tag holding its two TextViews, so a recycled row skips the view
 * lookups.
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;

public class SuppliersDeliveryDateAdapter extends SimpleAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<String> names;
    /**
     * Read by the same index as names, so it must hold at least names.size() entries or getView
     * throws ArrayIndexOutOfBoundsException.
     */
    private final String[] dates;
    private final int src;

    public SuppliersDeliveryDateAdapter(Context context, int resource, ArrayList<String> names, String[] dates) {
        super(context, null, resource, null, null);
        this.names = names;
        this.dates = dates;
        mInflater = LayoutInflater.from(context);
        src = resource;
    }

    @Override
    public int getCount() {
        // A null names list gives zero rows instead of an exception.
        return names != null ? names.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return names != null && position < names.size() ? names.get(position) : null;
    }

    @Override
    public View getView(int i, View rowView, ViewGroup parent) {
        Tag tag;
        if (rowView == null) {
            rowView = mInflater.inflate(src, null);
            tag = new Tag(rowView);
            rowView.setTag(tag);
        } else {
            tag = (Tag) rowView.getTag();
        }

        // The name and date both come from index i, for example names[2] with dates[2]; getCount
        // keeps i below names.size().
        tag.setItem(names.get(i), dates[i]);
        return rowView;
    }

    private class Tag {
        final TextView name;
        final TextView date;

        Tag(View rowView) {
            name = rowView.findViewById(R.id.spk_name);
            date = rowView.findViewById(R.id.spk_date);
        }

        public void setItem(String name, String date) {
            this.name.setText(name);
            this.date.setText(date);
        }
    }
}
