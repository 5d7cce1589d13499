/*
 * Asks its host for companies once created, shows whatever list the host pushes in, and reports
 * the chosen company back. A user tap reports with forceOpen true. A list of exactly one entry is
 * reported automatically with forceOpen false, so the host's auto-continue flag decides.
 */
package com.obnotec.comaxphone.ui.company;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;

import java.util.List;

public class CompaniesFragment extends RecyclerFragment<ISelectCompanyHost, CategoryEntity> implements ICompanySelectFragment {


    public static CompaniesFragment newInstance() {
        return new CompaniesFragment();
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new CompaniesAdapter(getActivity(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the load, so host must already be attached at this point.
        host.getCompanies();
    }

    @Override
    protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

    }

    @Override
    public void onItemClicked(CategoryEntity item, int position) {
        // Taps always force opening, whatever the host's auto-continue setting is.
        sendClick(item, position, true);
    }

    private void sendClick(CategoryEntity item, int position, boolean forceOpen) {
        if (host == null) return;
        host.openTimeReporterFormCategoryEntity(item, forceOpen);
    }

    @Override
    public void setCompanies(final List<CategoryEntity> categoryEntities) {
        if (adapter != null) adapter.setItems(categoryEntities);
        // The single-entry check is posted to the recycler and runs after the items are set. It
        // fires for any list of size one, including a search narrowed to one match, but not for
        // null, empty or longer lists.
        recycler.post(() -> {
            if (categoryEntities != null && categoryEntities.size() == 1) {
                sendClick(categoryEntities.get(0), 0, false);
            }
        });

    }
}
