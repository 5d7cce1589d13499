/*
 * Shows a paged, searchable product list and passes the user's choices to its host activity. After
 * it attaches, it focuses the search view. Once the activity exists, it reads the mode from its
 * arguments, builds the list settings and asks for the first page with an empty query. onStart
 * wires those settings' listeners, so settings must already be set by then. A first page comes
 * back through setSearchResult and later pages through addSearchResult, and a search that finds
 * exactly one product opens it at once.
 */
package com.obnotec.comaxphone.ui.products;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;
import com.obnotec.comaxphone.ui.settingsInfra.IProductListSettings;
import com.obnotec.comaxphone.ui.settingsInfra.SettingsFactory;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.List;

public class ProductsFragment extends RecyclerFragment<IProductsFragmentHost, IProductVM>
        implements IProductsFragment, View.OnClickListener {
    private IProductListSettings settings;
    /**
     * Each new search asks the host for the first page, at offset 0 with no anchor item, and then
     * clears the host's query text.
     */
    private final Search searcher = new Search(0L) {
        @Override
        public void onSearchStart(String query) {
            if (host != null) {
                host.getProducts(query, 0, null);
                host.setQuery("",false);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host.focusOnSearchView();
    }

    /**
     * The mode is stored under key_mode, and onActivityCreated reads it back to choose the list
     * settings.
     */
    public static ProductsFragment newInstance(int docType) {
        Bundle args = new Bundle();
        args.putInt("key_mode", docType);
        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * autoContinue is not kept: setSearchResult always opens a single match, as true asks.
     */
    public static ProductsFragment newInstance(int docType, boolean autoContinue) {
        return newInstance(docType);
    }

    @Override
    protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        if (adapter == null) return;
        // The next page starts at the index of the last loaded row and is passed that row as well;
        // with 20 rows loaded, the request uses offset 19 and the item at index 19.
        if (adapter.hasMoreRows()) {
            int count = adapter.getItemCount();
            count = count == 0 ? 0 : count - 1;
            host.getProducts(searcher.getQuery(), count, adapter.getItem(count));
        }
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new ProductAdapter(getActivity(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            int docType = arg.getInt("key_mode");
            settings = SettingsFactory.getProductsSettings(docType);
        }
        host.getProducts("",0, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Settings are created in onActivityCreated, which runs before onStart.
        settings.setupListeners(host, searcher, this, searcher, null);
        host.focusOnSearchView();
    }

    @Override
    public void onStop() {
        super.onStop();
        searcher.onStop();
    }

    @Override
    public void onItemClicked(IProductVM item, int pos) {
        host.onProductItemClicked(item, pos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarNext:
                settings.onNextClicked(host);
                break;
            case R.id.cancel:
                settings.onCancelClicked(host);
                break;

        }
    }

    @Override
    public void setSearchResult(List<IProductVM> items, boolean hasMoreRows) {
        // An empty result shows a toast and keeps the current rows. A single result is opened as
        // if it had been tapped, and the list is still filled with it.
        if (items==null) return;
        if (items.isEmpty()) {
            Toast.makeText(getActivity(),R.string.item_not_exist,Toast.LENGTH_SHORT).show();
            return;
        }
        if (items.size() == 1) onItemClicked(items.get(0), 0);
        adapter.setItems(items);
        adapter.setHasMoreRows(hasMoreRows);
    }

    @Override
    public void addSearchResult(List<IProductVM> items, boolean hasMoreRows) {
        // Later pages are appended; if the adapter does not exist yet, they are dropped.
        if (adapter != null) {
            adapter.addItems(items);
            adapter.setHasMoreRows(hasMoreRows);
        }
    }

}
