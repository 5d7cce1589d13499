/*
 * A title-less dialog with two buttons that reports the user's choice to a listener as a boolean:
 * the submit button reports true and the days button reports false. The factory creates and shows
 * the dialog, and the layout and button wiring happen in onCreate. The dialog never dismisses
 * itself, so the listener receives the dialog instance in order to close it.
 */
package com.obnotec.comaxphone.ui.recommendation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obnotec.comaxphone.R;

public class WorkWithoutStoreDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null, in which case taps on either button do nothing.
     */
    private final IStoreStateClickListener listener;

    public static void showWorkWithoutStoreDialog(Context context,
                                                  IStoreStateClickListener listener) {
        new WorkWithoutStoreDialog(context, listener).show();
    }

    private WorkWithoutStoreDialog(Context context, IStoreStateClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.work_without_store_dialog);

        Button submit = (Button) findViewById(R.id.submit_btn);
        Button stopWorkForDays = (Button) findViewById(R.id.days_num);

        submit.setOnClickListener(this);
        stopWorkForDays.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_btn) {
            if (listener != null)
                listener.onSelect(WorkWithoutStoreDialog.this, true);
        } else if (id == R.id.days_num) {
            if (listener != null)
                listener.onSelect(WorkWithoutStoreDialog.this, false);
        }
    }

    public interface IStoreStateClickListener {
        void onSelect(WorkWithoutStoreDialog dialog, boolean isInfinity);
    }
}
