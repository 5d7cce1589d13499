/*
 * A RecyclerView adapter that shows one row per supplier, with the name and a code. It forwards
 * row taps to the supplier-list listener. The list it holds is the same instance that
 * SupplierOrderSupListFragment.setValues refills, so a notifyDataSetChanged call is enough to
 * refresh it.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

public class SupplierOrderSupListAdapter extends RecyclerView.Adapter<SupplierOrderSupListAdapter.ViewHolder>
{

	private final List<SupplierEntity> mValues;
	private final SupplierOrderSupListFragment.OnSupListFragmentInteractionListener mListener;

	public SupplierOrderSupListAdapter(List<SupplierEntity> items, SupplierOrderSupListFragment.OnSupListFragmentInteractionListener listener)
	{
		mValues = items;
		mListener = listener;
	}

	@Override
	public SupplierOrderSupListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.supplier_item, parent, false);
		return new ViewHolder(view);


	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position)
	{

		holder.mItem = mValues.get(position);
		holder.sup_name_tv.setText(mValues.get(position).getSuppliersName());
		// The numeric getSuppliersKod is preferred. When it is null, the code comes from parsing
		// the string getSupKod, which must then be a decimal number or parseLong throws.
		Long code = mValues.get(position).getSuppliersKod();
		if (code == null)
		{
			code = Long.parseLong(mValues.get(position).getSupKod());
		}
		// A code of -1 is shown as the empty string, not as "-1".
		if (code != -1) holder.sup_code_tv.setText(String.valueOf(code));
		else holder.sup_code_tv.setText(R.string.empty);

		holder.mView.setOnClickListener(view ->
		{
			if (null != mListener)
			{
				// Passes holder.mItem, so the listener receives the supplier bound to this holder
				// when the tap happens.
				mListener.onSupListFragmentInteraction(holder.mItem);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return mValues.size();
	}


	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public final View mView;
		public final TextView sup_name_tv;
		public final TextView sup_code_tv;

		public SupplierEntity mItem;

		public ViewHolder(View view)
		{
			super(view);
			mView = view;
			sup_code_tv = view.findViewById(R.id.sup_code_tv);
			sup_name_tv = view.findViewById(R.id.sup_name_tv);
		}
	}
}
