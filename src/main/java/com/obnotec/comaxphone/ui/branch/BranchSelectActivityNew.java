/*
 * Lets the user pick a branch of a company, then either opens the main menu or returns a result to
 * the screen that launched it. onCreate reads the launch mode from intent extras, and
 * getFirstFragment builds one BranchSelectFragment. When that fragment calls doLoadBranch, the
 * presenter is asked for branches and pushes them back through setBranches, which maps them to
 * IBranch for the fragment. A click reaches onBranchClicked, which has the presenter write the
 * branch into the static UniRequest.store before the screen is left. A from_activity of -2 means
 * the intent carried no caller code; in that case back leads to the company list.
 */
package com.obnotec.comaxphone.ui.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.company.CompaniesActivity;
import com.obnotec.comaxphone.ui.menu.MainMenuActivity;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

public class BranchSelectActivityNew extends
        FragmentActivityWithToolbarAndSearch<IBranchesPresenter>
        implements IBranchesView, IBranchSelectionFragmentHost {

    /**
     * Key read for the incoming caller code and also written into the result intent by
     * setupResult.
     */
    private static final String KEY_FROM_ACTIVITY = "fromActivity";
    private IBranchSelectFragment mainFragment;
    private String com_Code;
    /**
     * -2 marks a launch without a caller code; onCreate overwrites it with the extra, using the
     * same -2 as default.
     */
    private int from_activity = -2;
    /**
     * Read with default 100; in the presenter only the value 1 changes how branches are loaded.
     */
    private int from_menu_fragment;
    /**
     * Stays true until the presenter delivers a list, even an empty one; onBranchClicked allows a
     * null branch only while it is still true.
     */
    private Boolean empty = true;
    /**
     * Passed to the main menu: 1 when a super user went on without a branch, otherwise 0; reset on
     * every click.
     */
    private int nullBranchFlag = 0;

    /**
     * Launch after a company is chosen: the back stack is cleared and a new task started, the
     * company code rides under "category_Code", and from_activity stays -2.
     */
    public static Intent getIntent(final Context context, final String com_Code_from_read) {
        Intent intent = new Intent(context, BranchSelectActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("category_Code", com_Code_from_read);
        return intent;
    }

    /**
     * Launch for a result: there is no company code, so extras are present but "category_Code" is
     * null, and a selection returns RESULT_OK instead of opening the menu.
     */
    public static Intent getIntent(final Context context, int from_activity) {
        Intent intent = new Intent(context, BranchSelectActivityNew.class);
        intent.putExtra(KEY_FROM_ACTIVITY, from_activity);
        return intent;
    }

    /**
     * A from_menu_fragment of 1 makes the presenter read branches from the local database only,
     * with no server request.
     */
    public static Intent getIntent(final Context context, int from_activity, int from_menu_fragment) {
        Intent intent = getIntent(context, from_activity);
        intent.putExtra("from_menu_fragment", from_menu_fragment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView.setFocusable(false);
        final Intent mIntent = getIntent();
        com_Code = mIntent.getStringExtra("category_Code");
        from_activity = mIntent.getIntExtra(KEY_FROM_ACTIVITY, -2);
        from_menu_fragment = mIntent.getIntExtra("from_menu_fragment", 100);
        // No caller code means a fresh selection, so any branch stored earlier in UniRequest.store
        // is dropped.
        if (from_activity == -2) {
            UniRequest.store = null;
        }
    }

    @Override
    protected IBranchesPresenter initPresenter() {
        return BranchesPresenter.providePresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.checkToClose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchView.setFocusable(false);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // The mode -10 is what the fragment hands to SettingsFactory; the reference is kept so
        // setBranches can reach the fragment.
        BranchSelectFragment fragment = BranchSelectFragment.getInstance(-10);
        mainFragment = fragment;
        return fragment;
    }

    @Override
    public void getQueryResult(final String query) {
        // Both branches run the same local search, so search results come from the local database
        // whatever from_menu_fragment is.
        if (from_menu_fragment == 1) {
            presenter.findInLocalDB(query);
        } else {
            presenter.findInLocalDB(query);
        }
    }

    @Override
    public void setBranches(List<BranchEntity> branches) {
        // Records that a list has arrived, which turns off the super user's null-branch choice in
        // onBranchClicked.
        empty = false;
        mainFragment.setBranches(Mapper.remapBranchAsIBranch(branches));
    }

    @Override
    public void onBackPressed() {
        // A launch without a caller code has no caller to return to, so back opens the company
        // list and closes this screen.
        if (from_activity == -2) {
            startActivity(CompaniesActivity.getIntent(this, false));
            finish();
        } else {
            // The screen always finishes.
            setupResult(RESULT_CANCELED);
        }
        // Runs after either branch has finished the activity, giving both the same back animation.
        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void doLoadBranch(String code) {
        // The query is passed on together with the stored company code and launch mode; the
        // presenter uses them to choose between the network and the local database.
        presenter.loadBranches(code, com_Code, from_activity, from_menu_fragment);

    }

    @Override
    public void onBranchClicked(IBranch branch) {
        nullBranchFlag = 0;
        presenter.checkLogin();

        // The null path is taken only for a super user with a null item before any list has
        // arrived; otherwise the cast needs the item to be a BranchEntity or null.
        if (UniRequest.isSuper() && branch == null && empty) {//for Super user we have possibility to select non branch
            nullBranchFlag = 1;
            openMainMenuFromBranch(null);
        } else {
            openMainMenuFromBranch((BranchEntity) branch);
        }
    }

    private void openMainMenuFromBranch(BranchEntity branch) {
        // The branch, or null, is written to the cache before navigating, so the next screen sees
        // the selection.
        presenter.setToCache(branch);

        Bundle extras = getIntent().getExtras();
        String number_company = extras.getString("category_Code");
        if (number_company != null) {
            // com_Code was read from this same extra, so any launch carrying a company code opens
            // the main menu, while a launch for a result returns RESULT_OK.
            if (number_company.equals(com_Code)) {
                extras = null;
            }
        }
        // A null here means the launch carried a company code, or no extras at all, so the main
        // menu opens with the company code and nullBranchFlag.
        if (extras == null) {
            startActivity(MainMenuActivity.getIntent(BranchSelectActivityNew.this, com_Code, nullBranchFlag));
            overridePendingTransition(R.anim.top_slide_in, R.anim.bottom_slide_out);
        } else {
            // Result mode hides the next button and returns RESULT_OK together with the caller
            // code.
            toolbarNext.setVisibility(View.INVISIBLE);
            setupResult(RESULT_OK);
        }
    }

    /**
     * Used for both cancel and success: from_activity is echoed back in the result intent, and
     * then the activity finishes.
     */
    private void setupResult(int res) {
        Intent intent = new Intent();
        intent.putExtra(KEY_FROM_ACTIVITY, from_activity);
        setResult(res, intent);
        finish();
    }

    @Override
    public void setSortBtnVisibility(int visibility) {
    }
}
