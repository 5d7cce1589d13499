/*
 * Shows an options dialog with one checkbox that reads and writes the static
 * StocktakingActivity.searchInList flag directly. The dialog that was built is kept in a static
 * field, so the title bar's cancel button and dismissDialog can close it. dismissDialog needs
 * showStocktakingMenuDialog to have run first.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class StocktakingMenuDialogNew {
    /**
     * Holds the most recently shown dialog; each show call replaces it.
     */
    private static AlertDialog dialog;

    public static void showStocktakingMenuDialog(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflate.inflate(R.layout.stocktaking_menu_dialog, null);

        CheckBox searchInList = mView.findViewById(R.id.search_in_list_cb);
        searchInList.setChecked(StocktakingActivity.searchInList);
        // Each toggle writes the flag right away, with no confirm step.
        searchInList.setOnCheckedChangeListener((buttonView, isChecked) -> StocktakingActivity.searchInList = isChecked);

        View titleBar = getDialogTitle(context, R.string.possibilities);
        // The lambda reads the static field when the button is clicked, and by then the field
        // already holds this dialog.
        titleBar.findViewById(R.id.cancel).setOnClickListener((v) -> dialog.dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(titleBar);
        builder.setView(mView);

        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window.setLayout takes pixel values, so these are 200 by 300 pixels.
        dialog.getWindow().setLayout(200, 300);
        dialog.show();
    }

    private static View getDialogTitle(Context context, int titleId) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleView = inflate.inflate(R.layout.menu_dialog_title_bar, null);
        TextView titleText = titleView.findViewById(R.id.action_bar_textView_title);
        titleText.setText(titleId);
        return titleView;
    }

    public static void dismissDialog() {
        dialog.dismiss();
    }
}
