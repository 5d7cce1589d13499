/*
 * Hosts the company list fragment, sends search text to the presenter, and moves to branch
 * selection once a company is chosen. When the fragment's activity is created it calls
 * getCompanies, which loads from the network if a login connection exists and otherwise from local
 * rows for the last chosen company. The presenter hands each list back through setCompaniesList to
 * the fragment. A chosen company comes back through openTimeReporterFormCategoryEntity to the
 * presenter, which calls proceed and then finish. Back and cancel both log the user out and exit.
 */
package com.obnotec.comaxphone.ui.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.ui.branch.BranchSelectActivityNew;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;

import java.util.List;

public class CompaniesActivity extends FragmentActivityWithToolbarAndSearch<ICompanyPresenter>
        implements ICompanyView, View.OnClickListener, ISelectCompanyHost {


    /**
     * Intent extra key. When the extra is absent, autoContinue keeps its default of true.
     */
    private static final String KEY_AUTO_CONTINUE = "continue_auto";
    private boolean autoContinue = true;
    private ICompanySelectFragment companySelectFragment;
    /**
     * Each search start queries the local database through the presenter, which falls back to the
     * network when nothing matches.
     */
    private final Search searcher = new Search(2000L) {
        @Override
        public void onSearchStart(String query) {
            presenter.findInLocalDB(query);
        }
    };

    /**
     * Passing false stops a one-company list from being opened automatically; a user tap still
     * opens it.
     */
    public static Intent getIntent(Context context, boolean continue_auto){
        Intent intent = getIntent(context);
        intent.putExtra(KEY_AUTO_CONTINUE, continue_auto);
        return intent;
    }

    public static Intent getIntent(Context context){
        return new Intent(context, CompaniesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView.setOnQueryTextListener(searcher);
        searchEditText.setOnEditorActionListener(searcher);
        // The hasExtra check keeps the default true for intents built with the one-argument
        // getIntent.
        if (getIntent().hasExtra(KEY_AUTO_CONTINUE)){
            autoContinue = getIntent().getBooleanExtra(KEY_AUTO_CONTINUE, true);
        }
    }

    /**
     * setCompaniesList writes through this field, so it must be assigned here before any list
     * arrives.
     */
    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        companySelectFragment = CompaniesFragment.newInstance();
        return (Fragment) companySelectFragment;
    }

    @Override
    protected ICompanyPresenter initPresenter() {
        return CompaniesPresenter.providePresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, so the toolbar is set up again each time the screen becomes visible.
        setupActionBar();
        presenter.checkToClose();
    }

    /**
     * Called by the fragment from its onActivityCreated.
     */
    @Override
    public void getCompanies() {
        if (getCache().hasLoginConnection()){
            try {
                presenter.doLoadCompaniesAction("");
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // The empty string is passed along only as the filter; the rows come from the last
            // chosen company code.
            presenter.selectDataSource("");
        }
    }

    private void setupActionBar() {
        toolbarCancel.setOnClickListener(this);
        toolbarTitle.setText(getString(R.string.title_activity_brances));
        toolbarNext.setVisibility(View.GONE);
    }

    /**
     * true logs out through the network manager and exits through the base class; false only goes
     * to login. Both callers here pass true.
     */
    private void logout(boolean b) {
        if (b){
            getNetworkManager().logoutUser();
            super.exit();
        } else {
            proceedToLogin();
        }


    }

    @Override
    public void onBackPressed() {
        logout(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel){
            logout(true);
        }
    }

    @Override
    public void setCompaniesList(List<CategoryEntity> categoryEntities, String filter) {
        companySelectFragment.setCompanies(categoryEntities);
    }

    @Override
    public void openTimeReporterFormCategoryEntity(CategoryEntity categoryEntity, boolean forceOpen) {
        // The condition reduces to autoContinue || forceOpen. A tap (forceOpen true) always opens;
        // the automatic single-item call (forceOpen false) opens only while autoContinue is true.
        if ((autoContinue && !forceOpen) || forceOpen) {
            presenter.openTimeReporterFormCategoryEntity(categoryEntity);
        }
    }

    /**
     * Loads the company preference, then starts branch selection with the chosen entity's code.
     * The presenter finishes this activity right afterwards.
     */
    @Override
    public void proceed(String company) {
        overridePendingTransition(R.anim.top_slide_in, R.anim.bottom_slide_out);
        getNetworkManager().getCompanyPreference(getApplicationContext(), false);
        startActivity(BranchSelectActivityNew.getIntent(this, company));
    }
}
