/*
 * Public contract for toolbar hosts, adding title text and typeface, cancel and next button
 * listeners, visibility and backgrounds to the keyboard and navigation calls.
 */
package com.obnotec.comaxphone.ui.common.activity;

import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.view.View;

public interface IHostToolbarActivity extends IHostFragmentActivity {

    void setToolbarTitle(@StringRes int titleResId);

    void setToolbarTitle(String title);

    void setOnNextListener(View.OnClickListener onClickListener);

    void setOnCancelListener(View.OnClickListener onClickListener);

    void setOnNextButtonVisibility(int visibility);

    void setOnCancelButtonVisibility(int visibility);

    void setToolbarTitleTypeface(Typeface typeface, int style);

    /**
     * resicId is a drawable or color resource applied as the button background.
     */
    void setNextBtnBackgroundResource(int resicId);

    void setCancelBtnBackgroundResource(int resicId);

}
