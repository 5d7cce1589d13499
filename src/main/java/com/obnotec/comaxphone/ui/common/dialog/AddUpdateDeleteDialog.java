/*
 * Offers add, update, delete and cancel actions and reports the choice through a callback
 * interface. The static show method blocks touches on the host activity's window while the dialog
 * is up, restores them on dismiss, and then calls onDismiss. A button press runs its action
 * callback first and then dismisses, so onDismiss follows onAdd, onUpdate or onDelete. The cancel
 * button only dismisses.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obnotec.comaxphone.R;

public class AddUpdateDeleteDialog extends ComaxDialog implements View.OnClickListener {
    public interface IOnResultListener{
        void onAdd();
        void onUpdate();
        void onDelete();
        void onDismiss();
    }

    private final IOnResultListener listener;

    public static void showUpdateDeleteDialog(Context context, IOnResultListener listener){
        // Only an AppCompatActivity context gets its window flagged; with any other context the
        // dialog shows without blocking touches behind it.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        AddUpdateDeleteDialog dialog = new AddUpdateDeleteDialog(context, listener);
        dialog.setOnDismissListener(di -> {
            if (context instanceof AppCompatActivity) {
                ((AppCompatActivity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            // Runs on every dismissal, after the window flag is cleared, including when the cancel
            // button is pressed.
            listener.onDismiss();
        });
        dialog.show();
    }

    private AddUpdateDeleteDialog(Context context, IOnResultListener listener){
        super(context, R.layout.dialog_add_update_delete, true, 0.8, 0.23);
        init();
        this.listener = listener;
    }

    private void init() {

        Button delete = findViewById(R.id.delete);
        Button cancel = findViewById(R.id.cancel);
        Button update = findViewById(R.id.update);
        Button add = findViewById(R.id.add);

        update.setOnClickListener(this);
        delete.setOnClickListener(this);
        add.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add:
                if (listener != null) listener.onAdd();
                break;
            case R.id.update:
                if (listener != null) listener.onUpdate();
                break;
            case R.id.delete:
                if (listener != null) listener.onDelete();
                break;
        }
        dismiss();
    }
}
