/*
 * Shows branches in a recycler list and passes search, cancel and item clicks to the hosting
 * activity. Once the activity exists, it picks list settings from the "key_mode" argument and asks
 * the host to load branches; the host later calls setBranches with the result. In onStart the
 * settings object wires the search and click listeners, and it may filter the list before it is
 * shown. When exactly one item is left after filtering, that item is clicked automatically.
 */
package com.obnotec.comaxphone.ui.branch;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;
import com.obnotec.comaxphone.ui.settingsInfra.IBranchesListSettings;
import com.obnotec.comaxphone.ui.settingsInfra.SettingsFactory;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

public class BranchSelectFragment extends RecyclerFragment<IBranchSelectionFragmentHost, IBranch>
        implements View.OnClickListener, IBranchSelectFragment {
    /**
     * Assigned only when arguments exist; onStart and setBranches use it without a null check, so
     * the fragment needs the getInstance(int) overload.
     */
    private IBranchesListSettings settings;

    /**
     * Each search query goes to the host, which runs it against the local database.
     */
    private final Search searcher = new Search() {
        @Override
        public void onSearchStart(String query) {
            host.getQueryResult(query);
        }
    };

    /**
     * This overload sets no arguments, so settings stays null.
     */
    public static BranchSelectFragment getInstance() {
        return new BranchSelectFragment();
    }

    public static BranchSelectFragment getInstance(int mode) {
        Bundle _args = new Bundle();
        _args.putInt("key_mode", mode);
        BranchSelectFragment branchSelectFragment = new BranchSelectFragment();
        branchSelectFragment.setArguments(_args);
        return branchSelectFragment;
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new BranchesAdapter(getActivity(), this);
    }

    @Override
    protected void onLoadMore(int page, int total_items_count, RecyclerView view) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            settings = SettingsFactory.getBranchesSettings(bundle.getInt("key_mode"));
        }
        // Starts the first load as soon as the activity exists; the empty query is passed on to
        // the presenter.
        host.doLoadBranch("");
    }

    @Override
    public void onStart() {
        super.onStart();
        settings.setupListeners(host, searcher, this, searcher, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            settings.onCancelClicked(host);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        searcher.onStop();
    }

    @Override
    public void setBranches(List<IBranch> branches) {
        // Branches can arrive before the view exists or after it is gone; in that case they are
        // dropped.
        if (recycler == null) {
            return;
        }
        final List<IBranch> iBranches = settings.checkBranchesList(branches);
        adapter.setItems(iBranches);
        // a single branch is selected automatically
        recycler.post(() -> {
            if (iBranches.size() == 1) {
                onItemClicked(iBranches.get(iBranches.size() - 1), 0);
            }

        });
    }

    @Override
    public Integer getBranchesCount() {
        return adapter.getItemCount();
    }

    @Override
    public void onItemClicked(IBranch item, int position) {
        if (host == null) {
            return;
        }
        // The search text is cleared before the host handles the click; the item is written to the
        // cache only after the host returns.
        host.setQuery("", false);
        host.onBranchClicked(item);
        getCache().warehouse(item);
    }
}
