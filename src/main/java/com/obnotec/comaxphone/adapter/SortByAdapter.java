/*
 * Backs a list of sort options with a plain array of names, one name to a row.
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

/**
 * Fills each row of the category_list_sort_by layout with the string at that position in
 * sortByNames.
 */
public class SortByAdapter extends ArrayAdapter {

	private final String[] sortByNames;
	private final LayoutInflater inflater;

	public SortByAdapter(Context context, String[] sortByNames) {
		super(context, R.layout.category_list_sort_by, sortByNames);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sortByNames = sortByNames;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		// Inflates a new row on every call instead of reusing convertView; with a null root the
		// attach flag has no effect, and the row gets no layout parameters from a parent.
		View rowView = inflater.inflate(R.layout.category_list_sort_by, null, true);
		TextView textView = (TextView) rowView.findViewById(R.id.category_item_code);
		textView.setText(sortByNames[position]);
		return rowView;
	}
}
