/*
 * Package-private contract for fragment-host activities: finishing, back navigation and showing or
 * hiding the keyboard.
 */
package com.obnotec.comaxphone.ui.common.activity;

import android.view.View;

interface IHostFragmentActivity {

    void finish();

    void onBackPressed();

    void hideKeyboard();

    void hideKeyboard(View view);

    void showKeyboard();

    void showKeyboard(View view);

    void toggleKeyboard(View view);

}
