/*
 * Offers delete, update and cancel buttons and reports the choice through IOnResultListener. The
 * static helper builds the dialog, installs a dismiss listener and shows the dialog. That listener
 * clears the untouchable flag the constructor put on the host activity and then calls onDismiss.
 * Every button ends in dismiss, so delete and update are each followed by onDismiss, and cancel
 * gives only onDismiss.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obnotec.comaxphone.R;

public class UpdateDeleteDialog extends ComaxDialog implements View.OnClickListener {

    private final IOnResultListener listener;
    private final Boolean  disableUpdateBtn;


    public static void showUpdateDeleteDialog(Context context, IOnResultListener l) {
        showUpdateDeleteDialog(context, false, l);
    }
    /**
     * disableUpdate must not be null, because init unboxes it in its if test.
     */
    public static void showUpdateDeleteDialog(Context context,Boolean disableUpdate, IOnResultListener l) {
        UpdateDeleteDialog updateDeleteDialog = new UpdateDeleteDialog(context,disableUpdate, l);

        updateDeleteDialog.setOnDismissListener(dialog -> {
            if(context instanceof AppCompatActivity){
                ((AppCompatActivity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            // This runs after any onDelete or onUpdate, because onClick calls the listener before
            // dismiss.
            l.onDismiss();
        });
        updateDeleteDialog.show();
    }


    private UpdateDeleteDialog(Context context,Boolean disableUpdateBtn, IOnResultListener l) {
        super(context, R.layout.dialog_update_delete, true, 0.8, 0.23);


        listener = l;
        this.disableUpdateBtn = disableUpdateBtn;
        if(context instanceof AppCompatActivity){
            ((AppCompatActivity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        init();
    }

    private void init() {
        Button deleteBtn = findViewById(R.id.delete);
        Button cancelBtn = findViewById(R.id.cancel);
        Button updateBtn = findViewById(R.id.update);


        updateBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        if(disableUpdateBtn){
            // INVISIBLE keeps the button's space, so the other buttons do not shift.
            updateBtn.setVisibility(View.INVISIBLE);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no case and goes straight to dismiss.
        switch (v.getId()) {
            case R.id.delete:
                if (listener != null) listener.onDelete();
                break;
            case R.id.update:
                if (listener != null) listener.onUpdate();
                break;
        }
        dismiss();
    }

    public interface IOnResultListener {
        void onDelete();
        void onUpdate();
        void onDismiss();

    }
}
