/*
 * Hosts the user-properties screen. onCreate sets the layout, caches the support fragment manager,
 * configures the toolbar, then puts a UserPropertiesFragment into main_frame. The toolbar setup
 * hides the next action, makes cancel close the activity and sets the title. replaceFragment and
 * setOnCancelButtonVisibility use fields that onCreate fills in, so neither may be called before
 * onCreate has run.
 */
package com.obnotec.comaxphone.ui.user_properties;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;

public class UserPropertiesActivity extends BaseActivity {

    private FragmentManager mFragmentManager;

    protected TextView toolbarTitle;
    protected View toolbarCancel;


    /**
     * Builds the explicit intent callers use to open this screen; it adds no extras.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, UserPropertiesActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_properties);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        replaceFragment(new UserPropertiesFragment());
    }

    /**
     * Must run after setContentView, because it looks the toolbar views up in the inflated layout.
     */
    public void initialToolBarSetup() {
        View toolbarContent = findViewById(R.id.action_bar);

        toolbarContent.findViewById(R.id.actionBarNext).setVisibility(View.GONE);
        toolbarCancel = (TextView) toolbarContent.findViewById(R.id.cancel);

        toolbarCancel.setOnClickListener(v -> finish());

        toolbarTitle = (TextView) toolbarContent.findViewById(R.id.action_bar_textView_title);
        toolbarTitle.setText(R.string.title_activity_user_properties);
    }

    /**
     * toolbarCancel is null until initialToolBarSetup has run.
     */
    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        toolbarCancel.setOnClickListener(v ->  finish());
        super.onBackPressed();
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, at the cost that the change can be lost on restore.
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
