/*
 * Shows the menu list through MenuAdapter inside the host screen. It sets the host toolbar title
 * and buttons, then asks the host to load items, which come back through setItemsList. Taps are
 * forwarded to the host.
 */
package com.obnotec.comaxphone.ui.menu;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;

import java.util.List;

public class MenuFragment extends RecyclerFragment<IMenuFragmentHost, MenuItem> implements IMenuFragment {

	public static MenuFragment newInstance(String categoryCode) {

		Bundle args = new Bundle();
		args.putString("category_code", categoryCode);
		MenuFragment fragment = new MenuFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Must be assigned before the cancel button is pressed, because the cancel handler calls it
	 * with no null check.
	 */
	public IMenuFragmentInteraction mListener;

	@Override
	protected CommonRecyclerAdapter getAdapter() {

		return new MenuAdapter(getActivity(), this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		if (null != host) {
			try {
				// Any exception here, such as a null UniRequest.store, is swallowed and the
				// toolbar title is left unchanged.
				host.setToolbarTitle(getCache().getBranch().getName() + " / מחסן " + UniRequest.store.getCode() + " - " + UniRequest.store.getName());
			} catch (Exception e) {

			}
			host.setOnNextButtonVisibility(View.GONE);
			host.setOnCancelButtonVisibility(View.VISIBLE);
			host.setOnCancelListener(view -> mListener.onCancelButtonPressed());
			// Starts loading; the items come back through setItemsList.
			host.getMenuItems();
		}
	}

	@Override
	protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

	}

	@Override
	public void setItemsList(List<MenuItem> menuItems) {

		// Items that arrive before the adapter exists are dropped.
		if (adapter != null) {
			adapter.setItems(menuItems);
		}
	}

	@Override
	public void onItemClicked(MenuItem item, int position) {

		// Only the item is forwarded; the position is discarded.
		host.onItemClicked(item);
	}

	public interface IMenuFragmentInteraction {

		void onCancelButtonPressed();
	}
}
