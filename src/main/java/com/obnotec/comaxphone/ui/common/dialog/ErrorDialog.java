/*
 * Shows a message from a string resource and closes on the first touch anywhere in it.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class ErrorDialog extends ComaxDialog {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps the touch from reaching the dialog's views,
        // so any tap only dismisses.
        dismiss();
        return false;
    }

    public ErrorDialog(Context context, int messageResId, double hightPerc) {
        super(context, R.layout.dialog_error, true, 0.8, hightPerc);

        TextView message = findViewById(R.id.message);
        message.setText(messageResId);
    }
}
