/*
 * Shows a menu dialog whose checkbox reads and writes the static daily-detail flag on
 * DocsShowcaseActivity and whose button runs that activity's static sync action. The dialog is
 * kept in a static field so that the title's cancel view and dismissDialog can close it.
 * dismissDialog requires a prior show, since the field starts null.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class ShowcaseMenuDialog {

    /**
     * Holds only the most recently created dialog; showing the menu again replaces it.
     */
    private static AlertDialog dialog;

    public static void showStocktakingMenuDialog(Context dialogContext, DialogInterface.OnDismissListener dismissListener) {

        LayoutInflater inflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.showcase_menu_dialog, null);

        CheckBox mDailyDetailCb = (CheckBox) layout.findViewById(R.id.daily_detail_cb);
        mDailyDetailCb.setChecked(DocsShowcaseActivity.showDailyDetail);
        // The flag changes as soon as the box is toggled, before the dialog closes.
        mDailyDetailCb.setOnCheckedChangeListener((compoundButton, b) -> {
            DocsShowcaseActivity.showDailyDetail = b;
        });

        Button mSyncAllDocsBtn = (Button) layout.findViewById(R.id.sync_docs_btn);
        mSyncAllDocsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocsShowcaseActivity.syncAction();
            }
        });

        View titleView = getDialogTitle(dialogContext, R.string.possibilities);

        View cancel = titleView.findViewById(R.id.cancel);

        cancel.setOnClickListener(view -> dialog.dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setCustomTitle(titleView);
        builder.setView(layout);

        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The size is given in pixels, 200 wide by 300 high, and is set before showing.
        dialog.getWindow().setLayout(200, 300);
        // The caller's dismiss listener runs however the dialog is closed, including through
        // cancel or dismissDialog.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();

    }

    /**
     * Inflates the shared title bar layout and sets its text from the given string resource; the
     * caller wires up its cancel view.
     */
    private static View getDialogTitle(Context dialogContext, int titleResource) {
        LayoutInflater titleInflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleView = titleInflater.inflate(R.layout.menu_dialog_title_bar, null);
        TextView titleText = (TextView) titleView.findViewById(R.id.action_bar_textView_title);
        titleText.setText(titleResource);
        return titleView;
    }

    public static void dismissDialog(){
        dialog.dismiss();
    }
}
