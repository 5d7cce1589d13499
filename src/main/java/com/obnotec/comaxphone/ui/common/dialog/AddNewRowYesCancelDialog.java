/*
 * Shows a message with yes, cancel and add-row buttons and reports the chosen button to a listener
 * as an integer code when the dialog closes. Each button click stores its code and then dismisses.
 * The single dismiss listener forwards that code, so every dismissal reaches the listener,
 * including back or outside touch when the dialog is cancelable.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class AddNewRowYesCancelDialog extends ComaxDialog implements View.OnClickListener, DialogInterface.OnDismissListener{
    /**
     * Answer codes are 0 for cancel, 1 for yes and 2 for add row. Because it starts at 0, a
     * dismissal without any button press reads as cancel.
     */
    private int answer = 0;
    private IAddNewRowYesCancelListener listener;

    public interface IAddNewRowYesCancelListener{
        void onDismiss(DialogInterface dialog, int answer);
    }

    public AddNewRowYesCancelDialog(Context context, int messageResId, double ratio) {
        super(context, R.layout.dialog_addrow_yes_cancel, true, 0.9, ratio);

        TextView message = findViewById(R.id.message);
        Button yes = findViewById(R.id.yes);
        Button cancel = findViewById(R.id.cancel);
        Button add_row = findViewById(R.id.add_row);

        message.setText(messageResId);
        yes.setOnClickListener(AddNewRowYesCancelDialog.this);
        cancel.setOnClickListener(AddNewRowYesCancelDialog.this);
        add_row.setOnClickListener(this);

        // The dialog is its own dismiss listener, so callers must supply their callback through
        // setListener rather than replacing this one.
        setOnDismissListener(this);

    }

    /**
     * The listener is set before show, so it is in place before any dismissal can fire.
     */
    private static void showAddNewRowYesCancelDialog(Context context, int messageResId, double ratio, IAddNewRowYesCancelListener listener, boolean cancelable){
        AddNewRowYesCancelDialog dialog = new AddNewRowYesCancelDialog(context, messageResId, ratio);
        dialog.setCancelable(cancelable);
        dialog.setListener(listener);
        dialog.show();
    }

    public static void showAddNewRowYesCancelDialog(Context context, int messageResId, double ratio, IAddNewRowYesCancelListener listener) {
        showAddNewRowYesCancelDialog(context, messageResId, ratio, listener, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yes:
                answer = 1;
                break;
            case R.id.cancel:
                answer = 0;
                break;
            case R.id.add_row:
                answer = 2;
                break;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null){
            listener.onDismiss(dialog, answer);
        }
    }

    private void setListener(IAddNewRowYesCancelListener listener) {
        this.listener = listener;
    }
}
