/*
 * Shows a modal message dialog with one or two buttons and reports to a listener whether the
 * confirming button closed it. The static show helpers read the default display size, derive a
 * width-to-height ratio k, build the dialog, set whether it can be cancelled, attach the listener
 * and show it. While the dialog is up, the hosting AppCompatActivity window is made not touchable.
 * onDismiss clears that flag and then passes the recorded answer to the listener. A button click
 * sets the answer and dismisses, and the Enter key plays a warning sound instead of acting.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class YesNoDialog extends ComaxDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Starts false, so a dismissal that does not come from a button (such as a cancel) reports
     * "no" to the listener.
     */
    private boolean answer = false;
    private IYesNoDialogResultListener listener;
    /**
     * Kept so onDismiss can clear the touch-blocking flag that the constructor set on the activity
     * window.
     */
    private Context context;

    /**
     * The message is a string resource, and oneBtn picks the one-button layout; k and 0.9 are
     * passed unchanged to ComaxDialog.
     */
    public YesNoDialog(final Context context, int message, int okButtonText, int cancelButtonText, boolean oneBtn, double k) {
        super(context, (oneBtn) ? R.layout.dialog_one_btn : R.layout.dialog_yes_no, true, 0.9, k);
        this.context = context;

        TextView tvMessage = (TextView) findViewById(R.id.message);
        LinearLayout ll_all_buttons = (LinearLayout) findViewById(R.id.btns_ll);
        LinearLayout ll_pos_neg_button = (LinearLayout) findViewById(R.id.ok_cancel_ll);

        TextView ok;
        TextView cancel;
        // Only when both texts are R.string.empty does the default row (ok, cancel) show with the
        // layout's own labels. If either text is given, the custom row (ok_tv, cancel_tv) is used
        // and both texts are set, even if one of them is empty.
        if (okButtonText == R.string.empty && cancelButtonText == R.string.empty) {
            ll_all_buttons.setVisibility(View.GONE);
            ll_pos_neg_button.setVisibility(View.VISIBLE);
            ok = (TextView) findViewById(R.id.ok);
            cancel = (TextView) findViewById(R.id.cancel);

        } else {
            ll_all_buttons.setVisibility(View.VISIBLE);
            ll_pos_neg_button.setVisibility(View.GONE);
            ok = (TextView) findViewById(R.id.ok_tv);
            cancel = (TextView) findViewById(R.id.cancel_tv);
            cancel.setText(cancelButtonText);
            ok.setText(okButtonText);
        }

        tvMessage.setText(message);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setOnDismissListener(this);
        // Blocks touches on the screen behind; onDismiss undoes this, so the flag stays set for as
        // long as the dialog is showing.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Same as the resource constructor but takes message text; when changeFrame is true, k is
     * replaced by 0.6.
     */
    public YesNoDialog(final Context context, String message, int okButtonText, int cancelButtonText, boolean oneBtn, double k, boolean changeFrame) {
        super(context, (oneBtn) ? R.layout.dialog_one_btn : R.layout.dialog_yes_no, true, 0.9, (changeFrame) ? 0.6 : k);
        this.context = context;

        TextView tvMessage = (TextView) findViewById(R.id.message);
        LinearLayout ll_all_buttons = (LinearLayout) findViewById(R.id.btns_ll);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.mainLinearLayout);
        LinearLayout ll_pos_neg_button = (LinearLayout) findViewById(R.id.ok_cancel_ll);
        TextView ok;
        TextView cancel;
        if (okButtonText == R.string.empty && cancelButtonText == R.string.empty) {
            ll_all_buttons.setVisibility(View.GONE);
            ll_pos_neg_button.setVisibility(View.VISIBLE);
            ok = (TextView) findViewById(R.id.ok);
            cancel = (TextView) findViewById(R.id.cancel);

        } else {
            ll_all_buttons.setVisibility(View.VISIBLE);
            ll_pos_neg_button.setVisibility(View.GONE);
            ok = (TextView) findViewById(R.id.ok_tv);
            cancel = (TextView) findViewById(R.id.cancel_tv);

            cancel.setText(cancelButtonText);
            ok.setText(okButtonText);
        }

        tvMessage.setText(message);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setOnDismissListener(this);
        if (changeFrame) {
            // The framed variant gets a gray border and lets the message grow to 10 lines.
            ll_back.setBackgroundResource(R.drawable.border_gray_no_choose);
            tvMessage.setMaxLines(10);
        }
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Not cancelable, with the layout's default button labels.
     */
    public static void showYesNoDialog(Context context, int message, IYesNoDialogResultListener listener) {
        showYesNoDialog(context, message, R.string.empty, R.string.empty, listener, false, false);
    }

    /**
     * Passes exactly the same arguments as showYesNoDialog(Context, int, listener).
     */
    public static void showYesNoDialogNoCancelable(Context context, int message, IYesNoDialogResultListener listener) {
        showYesNoDialog(context, message, R.string.empty, R.string.empty, listener, false, false);
    }

    /**
     * Custom button labels, and the dialog can be cancelled by back or by an outside touch.
     */
    public static void showYesNoDialog(Context context, int message, int okButtonText, int cancelButtonText, IYesNoDialogResultListener listener) {
        showYesNoDialog(context, message, okButtonText, cancelButtonText, listener, true, false);
    }

    /**
     * One-button layout with default labels, not cancelable.
     */
    public static void showOneBtnDialog(Context context, int message, IYesNoDialogResultListener listener) {
        showYesNoDialog(context, message, R.string.empty, R.string.empty, listener, false, true);
    }

    private static void showYesNoDialog(Context context, int message, int okButtonText, int cancelButtonText, IYesNoDialogResultListener listener, boolean cancelable, boolean isOneBtn) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Example: on a 1080x1920 screen, 0.8*1080 = 864, which is over 500, so it becomes 794 and
        // k = 794/1920 ≈ 0.41. On a 480x800 screen, 384 is kept and k = 0.48.
        double dialogWidth = 0.8 * width;
        if (dialogWidth > 500) dialogWidth = dialogWidth - 70;
        double k = dialogWidth / height;
        YesNoDialog yesnoDialog = new YesNoDialog(context, message, okButtonText, cancelButtonText, isOneBtn, k);
        yesnoDialog.setCancelable(cancelable);
        // Outside touches close the dialog only when it is cancelable.
        yesnoDialog.setCanceledOnTouchOutside(cancelable);
        yesnoDialog.setListener(listener);
        yesnoDialog.show();
    }

    /**
     * Because super is not called, no other key event is passed on to the dialog's default
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Enter release only plays the warning sound, and the player is released when
                // playback completes.
                MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.warning);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * One-button text dialog, not cancelable, normal frame.
     */
    public static void showOneBtnDialog(Context context, String message, IYesNoDialogResultListener listener) {
        showYesNoDialogStr(context, message, R.string.empty, R.string.empty, listener, false, true, false);
    }

    /**
     * Text dialog with default labels, cancelable.
     */
    public static void showYesNoDialogStr(Context context, String message, IYesNoDialogResultListener listener) {
        showYesNoDialogStr(context, message, R.string.empty, R.string.empty, listener, true, false, false);

    }

    /**
     * Uses the framed variant, with fixed k 0.6, gray border and up to 10 message lines.
     */
    public static void showYesNoDialogLongStr(Context context, String message, int okButtonText, int cancelButtonText, IYesNoDialogResultListener listener) {
        showYesNoDialogStr(context, message, okButtonText, cancelButtonText, listener, true, false, true);
    }

    /**
     * noScroll is unboxed into the constructor's changeFrame, so a null value throws. Unlike the
     * resource path, this path does not call setCanceledOnTouchOutside.
     */
    public static void showYesNoDialogStr(Context context, String message, int okButtonText, int cancelButtonText, IYesNoDialogResultListener listener, boolean cancelable, boolean isOneBtn, Boolean noScroll) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        double dialogWidth = 0.8 * width;
        if (dialogWidth > 500) dialogWidth = dialogWidth - 70;
        double k = dialogWidth / height;
        YesNoDialog yesnoDialog = new YesNoDialog(context, message, okButtonText, cancelButtonText, isOneBtn, k, noScroll);
        yesnoDialog.setCancelable(cancelable);
        yesnoDialog.setListener(listener);
        yesnoDialog.show();
    }

    @Override
    public void onClick(View v) {
        // IDs from both button rows map to the same answer. Any other ID leaves the answer
        // unchanged but still dismisses.
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.cancel_tv:
                answer = false;
                break;
            case R.id.ok:
            case R.id.ok_tv:
                answer = true;
                break;
        }

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Touch is restored before the listener runs, so the listener can act on the activity
        // right away.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (listener != null) listener.onDismiss(dialog, answer);
    }

    private void setListener(IYesNoDialogResultListener listener) {
        this.listener = listener;
    }

    /**
     * yes is true only when an ok button was clicked.
     */
    public interface IYesNoDialogResultListener {
        void onDismiss(DialogInterface dialog, boolean yes);
    }
}
