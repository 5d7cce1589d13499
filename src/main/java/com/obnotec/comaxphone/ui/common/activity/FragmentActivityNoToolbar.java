/*
 * Fragment host whose layout has no toolbar; everything else comes from FragmentActivity.
 */
package com.obnotec.comaxphone.ui.common.activity;

import com.obnotec.comaxphone.R;

public abstract class FragmentActivityNoToolbar<T> extends FragmentActivity<T> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_no_toolbar;
    }

}
