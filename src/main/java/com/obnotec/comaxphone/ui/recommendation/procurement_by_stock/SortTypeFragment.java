/*
 * Lists the sort choices from the sort string-array resource; tapping a row reports its text and
 * zero-based position to the host, and the cancel control goes back.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SortTypeFragment extends RecyclerFragment<ISortTypeFragmentHost, String> implements ISortTypeFragment, View.OnClickListener {

    public static SortTypeFragment newInstance() {
        return new SortTypeFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] array = getContext().getResources().getStringArray(R.array.sort);
        // All entries load at once with hasMoreRows false, so the empty onLoadMore is never needed
        // for paging.
        adapter.setItems(new ArrayList<>(Arrays.asList(array)));
        adapter.setHasMoreRows(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setToolbarTitle(R.string.sortBy);
        host.setSearchViewVisibility(View.GONE);
        host.setOnCancelListener(this);
        // The next button is hidden, so a choice is made only by tapping a row.
        host.setOnNextButtonVisibility(View.GONE);
    }

    @Override
    protected CommonRecyclerAdapter<String> getAdapter() {
        return new SortTypesAdapter(getActivity(), this);
    }

    @Override
    protected void onLoadMore(int page, int totalItemsCount, RecyclerView view) { }

    @Override
    public void onItemClicked(String object, int index) {
        // index is the adapter position, which follows the order of the resource array.
        host.onSortTypeSelected(object, index);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancel){
            host.onBackPressed();
        }
    }
}
