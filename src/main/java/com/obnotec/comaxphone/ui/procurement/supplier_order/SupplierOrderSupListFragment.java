/*
 * A fragment that lists suppliers in a RecyclerView, using a single column or a grid according to
 * the column-count argument. It keeps its own list, shared with SupplierOrderSupListAdapter, which
 * setValues refills in place. The attach step requires the host to implement
 * OnSupListFragmentInteractionListener, and that listener is handed to the adapter when the view
 * is built. Tapping a row reports the chosen SupplierEntity back to the host.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnSupListFragmentInteractionListener}
 * interface.
 */
public class SupplierOrderSupListFragment extends Fragment
{

	private static final String ARG_COLUMN_COUNT = "column-count";
	/**
	 * Defaults to 1, so a fragment created without arguments shows a linear list.
	 */
	private int mColumnCount = 1;
	private OnSupListFragmentInteractionListener mListener;
	/**
	 * Final and shared with the adapter, so it is refilled in place and never replaced.
	 */
	private final List<SupplierEntity> mValues = new ArrayList<>();

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public SupplierOrderSupListFragment()
	{
	}

	@SuppressWarnings("unused")
	public static SupplierOrderSupListFragment newInstance(int columnCount)
	{
		SupplierOrderSupListFragment fragment = new SupplierOrderSupListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_COLUMN_COUNT, columnCount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getArguments() != null)
		{
			// For example, a column-count of 3 makes onCreateView use a three-column
			// GridLayoutManager.
			mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

		// Set the adapter
		if (view instanceof RecyclerView)
		{
			Context context = view.getContext();
			RecyclerView recyclerView = (RecyclerView) view;
			// Values of 1 or less, including 0 or a negative number, fall back to a
			// LinearLayoutManager.
			if (mColumnCount <= 1)
			{
				recyclerView.setLayoutManager(new LinearLayoutManager(context));
			}
			else
			{
				recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
			}

			// onAttach runs before onCreateView, so mListener is already set when it is passed to
			// the adapter here.
			final SupplierOrderSupListAdapter adapter = new SupplierOrderSupListAdapter(mValues, mListener);

			recyclerView.setAdapter(adapter);
		}
		return view;
	}


	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof OnSupListFragmentInteractionListener)
		{
			// Throws for any other host, so a row tap always has a listener to reach while the
			// fragment is attached.
			mListener = (OnSupListFragmentInteractionListener) context;
		}
		else
		{
			throw new RuntimeException(context.toString()
					+ " must implement OnSupListFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		mListener = null;
	}

	/**
	 * Copies the entries into the shared list instead of keeping the caller's list, so later
	 * changes to that list do not show up here. If this is called before the view exists, the
	 * values are kept and shown once onCreateView builds the adapter.
	 */
	public void setValues(List<SupplierEntity> entities)
	{
		mValues.clear();
		mValues.addAll(entities);
		View view = getView();
		// The refresh happens only when the root view is a RecyclerView with an adapter set.
		// Otherwise the new values wait for the next view creation.
		if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null)
		{
			((RecyclerView) view).getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface OnSupListFragmentInteractionListener
	{
		void onSupListFragmentInteraction(SupplierEntity item);
	}
}
