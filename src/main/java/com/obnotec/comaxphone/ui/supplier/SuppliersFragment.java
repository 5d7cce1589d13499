/*
 * Shows a paged supplier list for a host activity. The fragment asks the host for the first page
 * when the activity is created, and the host answers through setSuppliers (replace) or
 * addSuppliers (append). Scrolling near the end asks for the next page, anchored on the last
 * loaded supplier. A new search restarts at page one, the settings chosen by supplier mode attach
 * toolbar listeners in onStart, and a tapped supplier is passed to the host.
 */
package com.obnotec.comaxphone.ui.supplier;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;
import com.obnotec.comaxphone.ui.settingsInfra.ISupplierListSettings;
import com.obnotec.comaxphone.ui.settingsInfra.SettingsFactory;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

public class SuppliersFragment extends RecyclerFragment<ISuppliersFragmentHost, ISupplier>
        implements ISuppliersFragment, View.OnClickListener {

    private static final String KEY_SUPPLIER_MODE = "key_supplier_mode";

    private ISupplierListSettings settings;
    /**
     * When true, a result list with exactly one supplier selects that supplier at once; it is set
     * only through newInstance.
     */
    boolean mAutoContinue=true;
    /**
     * Each submitted query reloads from offset 0 with no anchor supplier, then clears the toolbar
     * search text without submitting it.
     */
    private final Search searcher = new Search() {
        @Override
        public void onSearchStart(String query) {
            host.getSuppliers(query, 0, null);
            host.setQuery("", false);
        }
    };

    public static SuppliersFragment newInstance(int supplierMode,boolean autoContinue) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SUPPLIER_MODE, supplierMode);
        SuppliersFragment fragment = new SuppliersFragment();
        fragment.setArguments(bundle);
        fragment.setAutoContinue(autoContinue);
        return fragment;
    }

    @Override
    protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        if (adapter == null) {
            return;
        }
        // The offset is the index of the last loaded row: with 20 rows it is 19, and the supplier
        // at index 19 is sent as the anchor for the next page together with the current query.
        if (adapter.hasMoreRows()) {
            int offset = 0;
            if (adapter != null && adapter.getItemCount() != 0) {
                offset = adapter.getItemCount() - 1;
            }
            host.getSuppliers(searcher.getQuery(), offset, (adapter.getItem(offset)));
        }
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new SuppliersAdapter(getActivity(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mode 7 is used when the fragment has no arguments; settings must be assigned here before
        // onStart uses them.
        int supplierMode = 7;

        Bundle args = getArguments();
        if (args != null) {
            supplierMode = args.getInt(KEY_SUPPLIER_MODE);
        }

        settings = SettingsFactory.getSuppliersSettings(supplierMode);

        // The first page is requested with an empty query.
        host.getSuppliers("", 0, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes the host, the searcher and this fragment to the mode's settings, which attach the
        // listeners; this runs on every start, after settings was assigned in onActivityCreated.
        settings.setupListeners(host, searcher, this, searcher, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only the cancel view is handled, and it acts like the back button.
        if (id == R.id.cancel) {
            host.onBackPressed();
        }
    }

    @Override
    public void onItemClicked(ISupplier item, int position) {
        if (host != null) {
            host.onSupplierSelected(item, position);
        }
    }

    @Override
    public void addSuppliers(List<ISupplier> list, boolean moreRows) {
        // Appends a page; when moreRows is false, onLoadMore stops requesting further pages.
        adapter.addItems(list);
        adapter.setHasMoreRows(moreRows);
    }


    @Override
    public void setSuppliers(List<ISupplier> list, boolean moreRows) {
        // A non-empty result goes through the mode's settings check and then replaces the list; a
        // null or empty result shows a no-match dialog and leaves the current rows in place.
        if (list != null && !list.isEmpty()) {
            settings.checkSuppliersList(getActivity(), (List) list);

            adapter.setItems(list);
            adapter.setHasMoreRows(moreRows);
            hideKeyboard();
            // a single match is selected right away when auto-continue is on
            if (list.size() == 1 && mAutoContinue)
                onItemClicked(list.get(0), 0);

        } else
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_no_match_found, R.string.empty);
    }

    private void hideKeyboard() {
        if (host != null) {
            host.hideKeyboard();
        }
    }

    @Override
    public void onStop() {
        // The searcher is stopped before the base class stop runs.
        searcher.onStop();
        super.onStop();
    }

    private void setAutoContinue(boolean autoContinue) {
        mAutoContinue=autoContinue;
    }
}
