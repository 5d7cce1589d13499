/*
 * Shows a single message with an OK button through static helpers, each of which builds a
 * non-cancelable instance and shows it at once. The constructor makes the hosting activity's
 * window untouchable and dismiss lifts that again, so every way of closing the dialog must pass
 * through dismiss. While it is open, Enter key-ups play a warning sound instead of closing it.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class MessageDialog extends ComaxDialog {


    public static void showDialog(Context context, int message) {
        showDialog(context, message, null);
    }

    /**
     * A new anonymous subclass is built per call; passing height 0 makes the constructor compute
     * the height from the screen width.
     */
    public static void showDialog(Context context, int message, DialogInterface.OnDismissListener dismissListener) {
        MessageDialog messageDialog = new MessageDialog(context, context.getString(message), 0d) {
        };
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.setOnDismissListener(dismissListener);
        messageDialog.show();
    }

    public static void showDialog(Context context, String message, DialogInterface.OnDismissListener dismissListener) {
        MessageDialog messageDialog = new MessageDialog(context, message, 0d) {
        };
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.setOnDismissListener(dismissListener);
        messageDialog.show();
    }

    /**
     * Consumes only the Enter key-up, playing the warning sound and releasing the player once it
     * finishes; all other keys return false without reaching the base dialog's key handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            MediaPlayer mp1 = MediaPlayer.create(getActivity(), R.raw.warning);
            mp1.setOnCompletionListener(MediaPlayer::release);
            mp1.start();
        } else {
            return false;
        }
        return true;
    }

    public static void showDialog(Context context, String message) {
        MessageDialog messageDialog = new MessageDialog(context, message, 0d) {
        };
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    /**
     * The wait dialog is dismissed first so the error takes its place; it must not be null.
     */
    public static void showErrDialog(Context context, String message, WaitDialog waitDialog) {
        waitDialog.dismiss();
        MessageDialog messageDialog = new MessageDialog(context, message, 0d) {
        };
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    public MessageDialog(Context context, String message, double heightParam) {
        // A heightParam of exactly 0 is replaced by calcHeightDialog; any other value is used as
        // the height fraction, with width fixed at 0.8.
        super(context, R.layout.dialog_message, true, 0.8, heightParam == 0 ? calcHeightDialog(context) : heightParam);
        ((TextView) findViewById(R.id.message)).setText(message);
        findViewById(R.id.ok_btn).setOnClickListener(view -> dismiss());
        // Makes the whole activity window untouchable while the dialog is up; dismiss clears the flag.
        if (context instanceof AppCompatActivity)
            ((AppCompatActivity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    @Override
    public void dismiss() {
        if (getActivity() instanceof AppCompatActivity)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.dismiss();
    }

    /**
     * Returns a height fraction that makes the dialog about as tall as it is wide: on 1080x1920
     * the width is 864, above 500 so it becomes 794, giving 794/1920 ≈ 0.41.
     */
    private static Double calcHeightDialog(Context context){
        Display display = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;

        double width = screenW * 0.8;

        if (width > 500)
            width -= 70;

        return width/ (double) screenH;
    }


}
