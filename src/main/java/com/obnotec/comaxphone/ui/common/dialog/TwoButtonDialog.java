/*
 * Shows two labelled buttons, passes the pressed one to an IOnResultListener and then dismisses.
 * The private constructor makes the host AppCompatActivity's window untouchable. The dismiss
 * listener set in showTwoButtonDialog clears that flag, so the helper is the one path that both
 * sets and clears it.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obnotec.comaxphone.R;

public class TwoButtonDialog extends ComaxDialog implements View.OnClickListener {

    private final IOnResultListener listener;

    public static void showTwoButtonDialog(Context context, @StringRes int oneText, @StringRes int twoText, IOnResultListener l) {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context, oneText, twoText, l);
        // This pairs with the flag set in the constructor; without it the activity would stay
        // untouchable after the dialog closes.
        twoButtonDialog.setOnDismissListener(dialog -> {
            if(context instanceof AppCompatActivity){
                ((AppCompatActivity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
        twoButtonDialog.show();
    }

    private TwoButtonDialog(Context context, @StringRes int oneText, @StringRes int twoText, IOnResultListener l) {
        super(context, R.layout.dialog_two_button, true, 0.8, 0.17);
        listener = l;
        if(context instanceof AppCompatActivity){
            ((AppCompatActivity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        init(oneText, twoText);
    }

    private void init(int oneText, int twoText) {
        Button oneBtn = findViewById(R.id.one_btn);
        Button twoBtn = findViewById(R.id.two_btn);
        oneBtn.setText(oneText);
        twoBtn.setText(twoText);
        twoBtn.setOnClickListener(this);
        oneBtn.setOnClickListener(this);
        // Neither the back key nor an outside touch closes the dialog, so one of the buttons must
        // be pressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // A null listener is allowed. The callback runs before dismiss, while the activity is
        // still untouchable.
        switch (v.getId()) {
            case R.id.one_btn:
                if (listener != null) listener.onOneBtnClicked();
                break;
            case R.id.two_btn:
                if (listener != null) listener.onTwoBtnClicked();
                break;
        }
        dismiss();
    }

    public interface IOnResultListener {
        void onOneBtnClicked();
        void onTwoBtnClicked();
    }
}
