/*
 * Builds and shows an options dialog with a custom title bar: one row runs the caller's listener,
 * one opens ColorsLegendDialog and closes this menu, and a checkbox writes the
 * work-with-boxes-express preference. The dialog is kept in a static field so that dismissDialog
 * and the title's cancel button can close it from anywhere. Each call replaces that field, so only
 * the most recently shown dialog can be closed this way.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.recommendation.ColorsLegendDialog;

public class RecommendationExpressMenuDialog {

    /**
     * Holds the last dialog built by showRecommendationExpressMenuDialog; it is unset until the
     * first call.
     */
    private static AlertDialog dialog;

    public static void showRecommendationExpressMenuDialog(Context context, View.OnClickListener left_screen_listener) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.recommendation_express_menu_dialog, null);
        layout.findViewById(R.id.delivery_days_tv).setOnClickListener(left_screen_listener);
        // The legend is shown first and the menu is then dismissed, so the legend is what remains
        // on screen.
        layout.findViewById(R.id.colors_legend_tv).setOnClickListener(v -> {
            ColorsLegendDialog.showColorsLegendDialog(context);
            dismissDialog();
        });
        CheckBox work_with_boxes_cb = layout.findViewById(R.id.work_with_boxes_cb);
        // Once the preference is true, the box is shown checked and disabled with no listener, so
        // this dialog cannot switch it off again. While it is false, the user can toggle it and
        // each change is written to the preferences at once.
        if (ComaxPhoneApplication.getInstance().getPrefs().getWorkWithBoxesExpress()){
            work_with_boxes_cb.setChecked(true);
            work_with_boxes_cb.setEnabled(false);
        }
        else{
            work_with_boxes_cb.setChecked(false);
            work_with_boxes_cb.setEnabled(true);
            work_with_boxes_cb.setOnCheckedChangeListener((buttonView, isChecked) -> ComaxPhoneApplication.getInstance().getPrefs().setWorkWithBoxesExpress(isChecked));
        }

        View title = getDialogTitle(context, R.string.possibilities);
        title.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCustomTitle(title);
        alertDialog.setView(layout);

        dialog = alertDialog.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(200, 300);
        dialog.show();
    }

    /**
     * Inflates the shared title bar layout and sets its title text from the given string resource
     * id.
     */
    private static View getDialogTitle(Context context, int title) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.menu_dialog_title_bar, null);
        ((TextView) layout.findViewById(R.id.action_bar_textView_title)).setText(title);
        return layout;
    }

    public static void dismissDialog() {
        dialog.dismiss();
    }
}
