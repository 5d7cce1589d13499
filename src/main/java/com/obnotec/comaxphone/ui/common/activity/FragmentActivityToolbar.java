/*
 * Fragment host with a custom toolbar holding a title, a cancel button and a next button. onCreate
 * lets FragmentActivity inflate the toolbar layout and then binds the views, so the setters must
 * not be called before onCreate finishes. Cancel is wired to this activity's onClick, which asks
 * to exit, until a caller replaces that listener. Next has no listener until setOnNextListener is
 * called.
 */
package com.obnotec.comaxphone.ui.common.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public abstract class FragmentActivityToolbar<T> extends FragmentActivity<T> implements View.OnClickListener {
    protected TextView toolbarTitle;
    protected View toolbarCancel, toolbarNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the content view the toolbar views are found in.
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was just installed as the support
        // action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        // This default exit handler is replaced, not supplemented, by setOnCancelListener.
        toolbarCancel.setOnClickListener(this);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is handled; other clicks are ignored.
        if (v.getId() == R.id.cancel)
            exit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_toolbar;
    }

    public void setToolbarTitle(@StringRes int titleResId) {
        toolbarTitle.setText(titleResId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    public void setOnNextListener(View.OnClickListener onClickListener) {
        toolbarNext.setOnClickListener(onClickListener);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setToolbarTitleTypeface(Typeface typeface, int style) {
        toolbarTitle.setTypeface(typeface, style);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    public void setNextBtnBackgroundResource(int resicId) {
        toolbarNext.setBackgroundResource(resicId);
    }

    public void setCancelBtnBackgroundResource(int resicId) {
        toolbarCancel.setBackgroundResource(resicId);
    }
}
