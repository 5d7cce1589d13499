/*
 * Shows a message with three labelled buttons and reports which one closed the dialog. The static
 * helper builds the dialog, attaches the result listener, makes it non-cancelable and shows it.
 * While the dialog exists, the host activity's window is untouchable. onDismiss clears that flag
 * and then passes the stored answer to the listener.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class ThreeOptDialog extends ComaxDialog implements View.OnClickListener, DialogInterface.OnDismissListener{

    public final static Integer OPT1 = 1;
    public final static Integer OPT2 = 2;
    public final static Integer OPT3 = 3;

    public Context context;


    private IThreeOptDialogResultListener listener;
    /**
     * Stays 0 when the dialog is dismissed without a button press, so listeners receive 0, OPT1,
     * OPT2 or OPT3.
     */
    private Integer answer=0;

    public interface IThreeOptDialogResultListener {
        void onDismiss(DialogInterface dialog, Integer answer);
    }

    /**
     * This is the only place a listener is attached, because setListener is private; dialogHeight
     * is passed straight to ComaxDialog.
     */
    public static void showThreeOptDialog(Context context,@Nullable String message, @StringRes int oneText, @StringRes int twoText, @StringRes int threeText,
                                        double dialogHeight, IThreeOptDialogResultListener l) {
        ThreeOptDialog threeOptDialog = new ThreeOptDialog(context, message, oneText, twoText, threeText, dialogHeight);
        threeOptDialog.setListener(l);
        threeOptDialog.setCancelable(false);
        threeOptDialog.setCanceledOnTouchOutside(false);
        threeOptDialog.show();
    }

    public ThreeOptDialog(Context context,@Nullable String message, @StringRes int oneText, @StringRes int twoText, @StringRes int threeText,
                         double dialogHeight) {
        super(context, R.layout.dialog_three_opt, true, 1.0, dialogHeight);

        TextView messageTV = findViewById(R.id.message);
        Button oneButton=(Button)findViewById(R.id.opt1_btn);
        Button twoButton=(Button)findViewById(R.id.opt2_btn);
        Button threeButton=(Button)findViewById(R.id.opt3_btn);
        oneButton.setText(oneText);
        twoButton.setText(twoText);
        threeButton.setText(threeText);
        messageTV.setText(message);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        this.context=context;
        // Blocks touches on the activity behind the dialog; only an AppCompatActivity context is
        // affected.
        if(context instanceof AppCompatActivity){
            ((AppCompatActivity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        // The dialog is its own dismiss listener. Replacing this listener would skip clearing the
        // flag, and the activity would stay untouchable.
        this.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // The answer is recorded before dismiss, because onDismiss reads it when reporting.
        switch (v.getId()) {
            case R.id.opt1_btn:
                this.answer=OPT1;
                break;
            case R.id.opt2_btn:
                this.answer=OPT2;
                break;
            case R.id.opt3_btn:
                answer = OPT3;
                break;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        if(context instanceof AppCompatActivity){
            ((AppCompatActivity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if(listener!=null)
            listener.onDismiss(dialog,answer);
    }

    private void setListener (IThreeOptDialogResultListener l){
        this.listener=l;
    }

}
