/*
 * Static helpers that build and show AlertDialogs: error and message dialogs with at most one
 * button, and list dialogs that use an inflated title bar with a cancel button. Each list dialog
 * is stored in the shared static alertList, replacing the previous one. Its cancel button reaches
 * the dialog through a one-element holder array, which is filled only after the builder creates
 * the dialog. Error dialogs also catch the Enter key and play a warning sound.
 */
package com.obnotec.comaxphone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;

public class Dialogs {

    /**
     * Holds the most recently created list dialog. Each list helper replaces it, and only
     * showOrdersDialogWithCustomTitle returns it to the caller.
     */
    private static AlertDialog alertList;

    public static void showErrorDialog(final Context ctx, int title, String msg, boolean cancelable,
                                       DialogInterface.OnClickListener listener) {
        // Uses label_ok as the button text, whereas the overload that takes an int message uses
        // o_k.
        showErrorDialog(ctx, title, msg, R.string.label_ok, listener, cancelable);
    }

    public static void showErrorDialog(final Context ctx, int title, String msg) {
        showErrorDialog(ctx, title, msg, R.string.label_ok, null, true);
    }

    public static void showErrorDialog(final Context ctx, int title, int msg) {
        String msgS = ctx.getString(msg);
        showErrorDialog(ctx, title, msgS, R.string.o_k, null, true);
    }

    /**
     * The single button is a negative button. listener may be null, in which case a click only
     * closes the dialog.
     */
    private static void showErrorDialog(final Context ctx, int title, String msg,
                                        int button, DialogInterface.OnClickListener listener,
                                        boolean cancelable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setNegativeButton(button, listener);
        alertDialog.setCancelable(cancelable);

        AlertDialog a = alertDialog.create();
        a.show();
        a.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the key-up of Enter is consumed, and it plays the warning sound. Every
                // other key event, including Enter's key-down, returns false and goes to the
                // dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    MediaPlayer mp = MediaPlayer.create(ctx, R.raw.warning);
                    // Each press creates a new MediaPlayer, which is released when its sound
                    // finishes, so repeated presses do not leave players alive.
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * No button is added, so with cancelable false the back key does not close this dialog.
     */
    public static void showMsgDialog(final Context ctx, int title, String msg, boolean cancelable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    public static void showMessageDialog(Context ctx, int msg) {
        MessageDialog.showDialog(ctx, msg);
    }

    // List dialog with a custom title bar
    public static void showEDICausesDialogWithCustomTitle(Context context,
                                                          int title,
                                                          CharSequence[] items,
                                                          DialogInterface.OnClickListener listener) {
        // Defaults to a cancelable dialog with a visible cancel button.
        showEDICausesDialogWithCustomTitle(context, title, items, listener, true);
    }

    public static void showEDICausesDialogWithCustomTitle(final Context context,
                                                          int title,
                                                          CharSequence[] items,
                                                          DialogInterface.OnClickListener listener,
                                                          boolean cancelable) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        alertList = builderSingle.create();
        View customTitle = getEDICausesDialogTitle(context, title);
        // The click lambda can only capture effectively final locals. The array is final while its
        // slot is filled once the dialog exists.
        final AlertDialog[] self = new AlertDialog[1];
        if (cancelable) {
            // The handler reads the holder when clicked, so it dismisses the dialog created
            // below by this call.
            customTitle.findViewById(R.id.cancel).setOnClickListener(view -> self[0].dismiss());
        } else {
            customTitle.findViewById(R.id.cancel).setVisibility(View.GONE);
        }
        builderSingle.setCustomTitle(customTitle);
        builderSingle.setItems(items, listener);
        alertList = builderSingle.create();
        self[0] = alertList;
        alertList.setCancelable(cancelable);
        // This must run before show(), because window features cannot be requested once the
        // content has been added.
        alertList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window size is given in pixels, not density-independent units.
        alertList.getWindow().setLayout(200, 300);
        alertList.show();
    }

    /**
     * Unlike the variant above, the cancel handler is set even when the button is hidden, and the
     * cancelable flag goes on the builder. dismissListener runs on every dismissal, whether it
     * comes from the cancel button, a list choice or the back key.
     */
    public static void showEDICausesDialogWithCustomTitleWillDismiss(Context context,
                                                                     int title,
                                                                     CharSequence[] items,
                                                                     DialogInterface.OnClickListener listener,
                                                                     DialogInterface.OnDismissListener dismissListener,
                                                                     boolean cancelable) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setCancelable(cancelable);
        alertList = builderSingle.create();
        View customTitle = getEDICausesDialogTitle(context, title);
        if (!cancelable) {
            customTitle.findViewById(R.id.cancel).setVisibility(View.GONE);
        }
        final AlertDialog[] self = new AlertDialog[1];
        customTitle.findViewById(R.id.cancel).setOnClickListener(view -> self[0].dismiss());
        builderSingle.setCustomTitle(customTitle);
        builderSingle.setItems(items, listener);
        builderSingle.setOnDismissListener(dismissListener);
        alertList = builderSingle.create();
        self[0] = alertList;
        alertList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertList.getWindow().setLayout(200, 300);
        alertList.show();
    }

    public static void showEDICausesDialogWithCustomTitleWillDismiss(Context context,
                                                                     int title,
                                                                     CharSequence[] items,
                                                                     DialogInterface.OnClickListener listener,
                                                                     DialogInterface.OnDismissListener dismissListener) {

        showEDICausesDialogWithCustomTitleWillDismiss(context, title, items, listener, dismissListener, true);
    }

    /**
     * Always cancelable with a visible cancel button, since there is no cancelable parameter.
     */
    public static void showPrinterTypesLabelDialogWithCustomTitle(Context context,
                                                                  int title,
                                                                  CharSequence[] items,
                                                                  DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        alertList = builderSingle.create();
        View customTitle = getEDICausesDialogTitle(context, title);
        final AlertDialog[] self = new AlertDialog[1];
        customTitle.findViewById(R.id.cancel).setOnClickListener(view -> self[0].dismiss());
        builderSingle.setCustomTitle(customTitle);
        builderSingle.setItems(items, listener);
        alertList = builderSingle.create();
        self[0] = alertList;
        alertList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertList.getWindow().setLayout(200, 300);
        alertList.show();
    }

    // Inflates the title bar with a cancel button used by the list dialogs
    private static View getEDICausesDialogTitle(Context context, int title) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout params on the root of causes_bar are not applied
        // before setCustomTitle receives the view.
        View customTitle = layoutInflater.inflate(R.layout.causes_bar, null);
        TextView title_tv = customTitle
                .findViewById(R.id.action_bar_textView_title);
        title_tv.setText(title);
        return customTitle;
    }

    /**
     * Multi-choice variant. The null array means no item starts checked, and the dialog is
     * returned so the caller keeps a reference to it.
     */
    public static AlertDialog showOrdersDialogWithCustomTitle(final Context context,
                                                              int title,
                                                              CharSequence[] items,
                                                              DialogInterface.OnMultiChoiceClickListener listener) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        alertList = builderSingle.create();
        View customTitle = getEDICausesDialogTitle(context, title);
        final AlertDialog[] self = new AlertDialog[1];
        customTitle.findViewById(R.id.cancel).setOnClickListener(view -> self[0].dismiss());
        builderSingle.setCustomTitle(customTitle);
        builderSingle.setMultiChoiceItems(items, null, listener);
        alertList = builderSingle.create();
        self[0] = alertList;
        ListView listView = alertList.getListView();
        listView.setDivider(new ColorDrawable(Color.GRAY));
        // Gray dividers 3 pixels high separate the checkable rows.
        listView.setDividerHeight(3);
        alertList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertList.getWindow().setLayout(300, 400);
        // A larger 300 by 400 pixel window, pinned to the right edge of the screen.
        alertList.getWindow().setGravity(Gravity.RIGHT);
        alertList.show();
        return alertList;
    }
}
