/*
 * Shows the searchable customer list and loads it page by page through the host. A search, or the
 * first display, requests customers from the start by passing a null last customer. Scrolling to
 * the end requests the next page, passing the last loaded customer as the starting point. The host
 * answers through setCustomers, which either replaces the list or appends to it. Tapping a
 * customer stores it in a static field and asks the host to open its details.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;

import java.util.List;

public class CustomersListFragment extends RecyclerFragment<ICustomersListFragmentHost, Customer> implements View.OnClickListener, ICustomersListFragment {
    public static CustomersListFragment getInstance() {
        return new CustomersListFragment();
    }


    @Override
    protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // A next page is requested only when the last answer said more rows exist. The cursor is
        // the last loaded item: with 20 customers loaded, position is 19; with none loaded,
        // position 0 is used.
        if(adapter != null) {
            if (adapter.hasMoreRows()) {
                int position = 0;
                if(adapter != null) {
                    int itemCount = adapter.getItemCount();
                    position = itemCount == 0 ? 0 : itemCount - 1;
                }
                host.getCustomers(query, adapter.getItem(position));
            }
        }
    }

    @Override
    protected CommonRecyclerAdapter<Customer> getAdapter() {
        return CustomersAdapter.getFullItemViewInstance(getActivity(),this);
    }

    @Override
    public void onItemClicked(Customer customerSelected, int position) {
        // The selection is stored in the static UniRequest.customer field before the details
        // screen is opened.
        UniRequest.customer=customerSelected;
        host.showCustomerDetailsScreen(customerSelected);
    }

    /**
     * Kept between calls so that later pages use the same search text as the first page; it starts
     * empty, and that empty text is what the first load sends.
     */
    private String query="";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.getCustomers(query,null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Toolbar and search setup is reapplied each time the fragment starts, for example when it
        // becomes visible again from the back stack.
        host.setOnCancelListener(this);
        host.setOnNextButtonVisibility(View.GONE);
        host.setToolbarTitle(R.string.customers);
        host.setSearchHint(R.string.choose_customer);
        host.setOnSearchQueryTextListener(searcher);
        host.setOnSearchEditorActionListener(searcher);
        host.setSearchViewVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            host.onBackPressed();
        }
    }

    private final Search searcher = new Search() {
        @Override
        public void onSearchStart(String query) {
            // A new search stores the text for later pages and restarts from the first page by
            // passing no last customer.
            CustomersListFragment.this.query=query;
            host.getCustomers(query, null);
        }
    };

    @Override
    public void setCustomers(List<Customer> customers, boolean hasMoreRows, boolean append) {
        // Scroll pages are appended and new searches replace the list; hasMoreRows is stored each
        // time and gates the next onLoadMore.
        if (append) {
            adapter.addItems(customers);
        } else adapter.setItems(customers);
        adapter.setHasMoreRows(hasMoreRows);
    }
}
