/*
 * Shows an existing chart view inside a dialog with a title and a close button. The chart is moved
 * into the dialog's container only when the dialog is shown, and the caller's dismiss listener
 * runs when the dialog closes.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.achartengine.GraphicalView;

public class ViewGraphDialog extends Dialog implements DialogInterface.OnShowListener,View.OnClickListener {

    private final View graphView;
    private LinearLayout graphC = null;

    /**
     * The constructor is private, so dialogs are built through showViewGraphDialog; the image in
     * the shared layout is hidden because only the chart is shown.
     */
    private ViewGraphDialog(Context context, int layoutId, View graphView, String title) {
        super(context);
        this.graphView=graphView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        ((TextView)findViewById(R.id.title)).setText(title);
        findViewById(R.id.close).setOnClickListener(this);
        graphC = findViewById(R.id.graphView);
        findViewById(R.id.image).setVisibility(View.GONE);
        setOnShowListener(this);
    }
    @Override
    public void onShow(DialogInterface dialog) {
        ((ViewGroup) graphView.getParent()).removeView(graphView);
        graphC.addView(graphView);
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close) {
            dismiss();
        }
    }

    public static void showViewGraphDialog(Context context, String pressedMenu, GraphicalView graphView, OnDismissListener dialog) {
        ViewGraphDialog viewGraphDialog = new ViewGraphDialog(context, R.layout.dialog_image_view, graphView, pressedMenu);
        // The dismiss listener is attached before show, so it also fires when the close button
        // dismisses the dialog.
        viewGraphDialog.setOnDismissListener(dialog);
        viewGraphDialog.show();
    }
}
