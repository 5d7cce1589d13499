/*
 * Shows a fixed list of sort labels, read from a string array resource, and reports the tapped
 * label and its zero-based index to the host. Cancel finishes the host.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SortTypeFragment extends RecyclerFragment<ISortTypeFragmentHost, String>
        implements ISortTypeFragment, View.OnClickListener {

    public static SortTypeFragment newInstance() {
        return new SortTypeFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] sorters = getContext().getResources().getStringArray(R.array.sort);
        // The list is complete, so paging is turned off and onLoadMore does nothing.
        adapter.setItems(new ArrayList<>(Arrays.asList(sorters)));
        adapter.setHasMoreRows(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the host toolbar is set for this screen each time it
        // returns: no search, no next button, and this fragment handles cancel.
        host.setToolbarTitle(R.string.sortBy);
        host.setSearchViewVisibility(View.GONE);
        host.setOnCancelListener(this);
        host.setOnNextButtonVisibility(View.GONE);
    }

    @Override
    protected CommonRecyclerAdapter<String> getAdapter() {
        return new SortTypesAdapter(getActivity(), this);
    }

    @Override
    public void onItemClicked(String item, int index) {
        // The index is the adapter position, counted from zero.
        host.onSortTypeSelected(item, index);
    }

    @Override
    protected void onLoadMore(int page, int mode, RecyclerView recyclerView) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the cancel id is handled. Other views routed here do nothing.
        if (id == R.id.cancel) host.finish();
    }
}
