package com.obnotec.comaxphone.ui.activity;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of ExpressProcurementAct. The subclass sets its own layout and makes its toolbar
 * (R.id.includeToolbar) the action bar, so its theme must have none of its own.
 */
@SuppressLint("Registered")
public abstract class ReportActivity extends AppCompatActivity {
}
