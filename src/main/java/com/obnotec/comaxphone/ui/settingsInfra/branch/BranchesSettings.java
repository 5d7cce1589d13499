/*
 * Configures the branch selection screen. It hides the next button, wires search and cancel, and
 * picks the toolbar title from the document code in the Cache singleton. The branch list is
 * returned unchanged, and cancel sends the host back.
 */
package com.obnotec.comaxphone.ui.settingsInfra.branch;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.branch.IBranchSelectionFragmentHost;
import com.obnotec.comaxphone.ui.settingsInfra.IBranchesListSettings;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

public class BranchesSettings implements IBranchesListSettings<IBranchSelectionFragmentHost> {
    /**
     * The search hint and listeners are set first. The title is set last, depending on the current
     * document code.
     */
    @Override
    public void setupListeners(IBranchSelectionFragmentHost branchSelector,
                               SearchView.OnQueryTextListener search, View.OnClickListener cancelListener,
                               TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {
        branchSelector.setSearchHint(com.obnotec.comaxphone.R.string.title_activity_stores);
        branchSelector.setOnCancelListener(cancelListener);
        // The next button is hidden, so onNextClicked is never reached through it.
        branchSelector.setOnNextButtonVisibility(View.GONE);
        branchSelector.setOnSearchEditorActionListener(editorActionListener);
        branchSelector.setOnSearchQueryTextListener(search);
        // Codes 11, 201 and 200 get fixed string resources. Any other code shows the name of the
        // branch held in Cache. For example, code 6 shows that branch name.
        switch (Cache.getInstance().getDoc()) {
            case 11:
                branchSelector.setToolbarTitle(com.obnotec.comaxphone.R.string.prts);
                break;
            case 201:
                branchSelector.setToolbarTitle(R.string.procurement_express);
                break;
            case 200:
                branchSelector.setToolbarTitle(R.string.recommendation_procurement);
                break;
            default:
                branchSelector.setToolbarTitle(Cache.getInstance().getBranch().getName());
                break;
        }
    }

    @Override
    public void onCancelClicked(IBranchSelectionFragmentHost branchSelector) {
        branchSelector.onBackPressed();
    }

    @Override
    public void onNextClicked(IBranchSelectionFragmentHost branchSelector) {

    }

    @Override
    public List<IBranch> checkBranchesList(List<IBranch> dataSet) {
        return dataSet;
    }
}
