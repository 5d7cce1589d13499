/*
 * Hosts the settings screen and relays calls between a single fragment and the presenter. The
 * fragment asks this activity for setup data or branches, and the activity forwards those requests
 * to the presenter. The presenter's results come back through setupView and setBranches, which
 * hand them to the fragment.
 */
package com.obnotec.comaxphone.ui.definitions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnotec.comaxphone.ui.branch.BranchSelectActivityNew;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityToolbar;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

public class DefinitionActivity extends FragmentActivityToolbar<IDefinitionPresenter> implements IDefinitionFragmentHost, IDefinitionView {

    /**
     * This is set in getFirstFragment, and setBranches and setupView depend on it already existing
     * when the presenter answers.
     */
    private IDefinitionFragment definitionFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, DefinitionActivity.class);
    }

    @Override
    protected IDefinitionPresenter initPresenter() {
        return DefinitionPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        definitionFragment = DefinitionFragment.newInstance();
        return (Fragment) definitionFragment;
    }

    @Override
    public void getBranches() {
        presenter.getBranches();
    }

    @Override
    public void proceedToBranches() {
        // The intent is built while the activity is still alive. Finishing before the start means
        // the branch screen does not return here on back.
        final Intent intent = BranchSelectActivityNew.getIntent(this, getPrefs().getLastChooseCompanyByCode());
        finish();
        startActivity(intent);
    }


    @Override
    public void getSetupData() {
        presenter.getSetupData();
    }

    @Override
    public void setBranches(List<IBranch> list) {
        definitionFragment.setBranches(list);
    }

    @Override
    public void setupView(DefinitionsPramsDTO dto) {
        definitionFragment.setupView(dto);
    }
}
