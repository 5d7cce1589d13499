/*
 * Activity that only runs the base AppCompat creation and sets no layout, so it shows no content
 * of its own.
 */
package com.obnotec.comaxphone.ui.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FakeLauncher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
