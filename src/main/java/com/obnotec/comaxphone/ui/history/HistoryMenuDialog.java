package com.obnotec.comaxphone.ui.history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Utils;

public class HistoryMenuDialog {

    /**
     * Holds the most recently shown dialog so the cancel button and dismissDialog can close it.
     */
    private static AlertDialog dialog;

    public static void showHistoryMenuDialog(final Context context) {
        // get layout (view) of the dialog
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.history_menu_dialog, null);
        CheckBox debugger_cb = layout.findViewById(R.id.debugger_cb);
        // The checkbox shows the current debugger flag, and toggling it writes the new value at
        // once.
        debugger_cb.setChecked(Utils.isDebugger());
        debugger_cb.setOnCheckedChangeListener((buttonView, isChecked) -> Utils.setDebugger(isChecked));

        // get action bar and set it as the dialog's title
        View actionBarView = getDialogTitle(context, R.string.possibilities);
        // Dismisses whichever dialog the static field holds when the button is clicked.
        actionBarView.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());

        // build a dialog to show the view
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(actionBarView);
        builder.setView(layout);
        dialog = builder.create();

        // hide the default window title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window.setLayout sizes are in pixels, so the dialog's physical size varies with screen
        // density.
        dialog.getWindow().setLayout(200, 300);
        dialog.show();
    }

    private static View getDialogTitle(Context context, int titleId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent is acceptable here because the view is attached as the dialog's custom
        // title.
        @SuppressLint("InflateParams")      // these params are not used as view will be used as a title (action bar)
        View actionBarView = inflater.inflate(R.layout.menu_dialog_title_bar, null);
        TextView title = actionBarView.findViewById(R.id.action_bar_textView_title);
        title.setText(titleId);
        return actionBarView;
    }

    /**
     * Closes the dialog last shown by showHistoryMenuDialog.
     */
    public static void dismissDialog(){
        dialog.dismiss();
    }
}
