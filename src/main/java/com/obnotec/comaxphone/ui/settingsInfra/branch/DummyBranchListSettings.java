/*
 * Supplies no-op branch settings for document codes the factory does not handle. Setup and both
 * clicks do nothing, and the list check passes the input through.
 */
package com.obnotec.comaxphone.ui.settingsInfra.branch;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ui.branch.IBranchSelectionFragmentHost;
import com.obnotec.comaxphone.ui.settingsInfra.IBranchesListSettings;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

public class DummyBranchListSettings implements IBranchesListSettings<IBranchSelectionFragmentHost> {

    /**
     * Leaves the host untouched, so no listeners or title are installed.
     */
    @Override
    public void setupListeners(IBranchSelectionFragmentHost iFragment, SearchView.OnQueryTextListener search, View.OnClickListener cancelListener, TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {

    }

    @Override
    public void onCancelClicked(IBranchSelectionFragmentHost branchSelector) {

    }

    @Override
    public void onNextClicked(IBranchSelectionFragmentHost branchSelector) {

    }

    @Override
    public List<IBranch> checkBranchesList(List<IBranch> dataSet) {
        return dataSet;
    }
}
