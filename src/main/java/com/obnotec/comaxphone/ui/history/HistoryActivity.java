/*
 * Hosts the history list and links it to its presenter. The fragment calls getHistory and
 * filterList on this activity, which passes them to the presenter. The presenter answers through
 * setHistory, which forwards the list to the fragment kept from getFirstFragment. The toolbar
 * hides its next button, treats cancel as back, and its menu button opens HistoryMenuDialog.
 */
package com.obnotec.comaxphone.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;

import java.util.List;

public class HistoryActivity extends FragmentActivityWithToolbarAndSearch<IHistoryPresenter>
        implements IHistoryView,
        IHistoryFragmentHost {

    private IHistoryFragment historyFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, HistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarNext.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(R.string.history);
        toolbarCancel.setOnClickListener(this);
        menu_ib.setVisibility(View.VISIBLE);
        menu_ib.setOnClickListener(view -> HistoryMenuDialog.showHistoryMenuDialog(this));
    }

    @Override
    protected IHistoryPresenter initPresenter() {
        return HistoryPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // setHistory depends on this field, which is set when the base class asks for the first
        // fragment.
        historyFragment = HistoryFragment.getInstance();
        return (Fragment) historyFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the toolbar cancel id is handled, and it behaves like the back button.
        if (id == R.id.cancel) {
            onBackPressed();
        }
    }

    @Override
    public void getHistory() {
        presenter.getHistory();
    }

    @Override
    public void setHistory(List<HistoryItem> history) {
        historyFragment.setHistory(history);
    }

    @Override
    public void filterList(String query) {
        presenter.filterList(query);
    }

    @Override
    public void setSortBtnVisibility(int visibility) {
    }
}
