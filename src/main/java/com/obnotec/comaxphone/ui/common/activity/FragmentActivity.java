/*
 * Base activity that hosts one fragment at a time in R.id.fragmentContainer and holds a presenter
 * of type T. onCreate sets the layout from getLayoutResId, creates the presenter once through
 * initPresenter, then shows the fragment from getFirstFragment. Subclasses pick the layout, so any
 * layout they return must contain fragmentContainer. Fragment changes replace the current one and
 * can be put on the back stack.
 */
package com.obnotec.comaxphone.ui.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.presenter.IView;

public abstract class FragmentActivity<T> extends BaseActivity implements IView {

    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Only builds the presenter when none exists; the default initPresenter returns null,
        // leaving it unset.
        if (presenter == null)
            presenter = initPresenter();
        // Runs on every creation, including recreation, so getFirstFragment receives
        // savedInstanceState to decide what to show.
        setFragment(getFirstFragment(savedInstanceState));
    }

    protected abstract Fragment getFirstFragment(Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    protected T initPresenter() {
        return null;
    }

    protected void setFragment(Fragment fragment) {
        setFragment(fragment, false, null);
    }

    protected void setFragment(Fragment fragment, boolean autoBacked, String backStackId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment);
        if (autoBacked)
            fragmentTransaction.addToBackStack(backStackId);
        // Commits even after state is saved, so the change may be lost if the activity is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void replaceFragment(Fragment fragment) {
        // Same effect as setFragment(fragment): a replace with no back-stack entry.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * add to backstack mode, when back button clicked, fragment will be return
     *
     * @param fragment fragment to display
     */
    protected void setFragmentToBackStack(Fragment fragment) {
        setFragment(fragment, true, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the activity instead of going back through fragments.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
