/*
 * Builds and shows an alert dialog that lists each colour meaning from LEGEND as a line of text in
 * that colour. showColorsLegendDialog stacks the lines in a vertical LinearLayout and adds a
 * custom title bar inflated from a layout. It then wires the title's cancel view to dismiss the
 * dialog.
 */
package com.obnotec.comaxphone.ui.recommendation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

/**
 * Explains the colours the recommendation lists give an item's name and code (ProcurementAdapter,
 * ProcurementByStockAdapter): one line per colour, written in that colour.
 */
public class ColorsLegendDialog {

    /**
     * Colour and meaning, in the order the lists apply them (later ones win).
     */
    private static final int[][] LEGEND = {
            {R.color.medium_gray, R.string.legend_regular_item},
            {R.color.orange, R.string.legend_new_item},
            {R.color.purple, R.string.legend_seasonal_item},
            {R.color.medium_blue, R.string.legend_promotion_item},
            {R.color.medium_pink, R.string.legend_promotion_days_over_order_days},
            {R.color.medium_green, R.string.legend_promotion_ends},
            {R.color.light_blue, R.string.legend_price_up},
            {R.color.red_error, R.string.legend_blocked_item},
    };

    public static void showColorsLegendDialog(Context context) {
        Resources res = context.getResources();
        // Converts 8 dp to pixels for the current density: at density 2.0 this is 16 px, and each
        // line gets half of it, 8 px, above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, res.getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // Each row gives a colour resource at index 0 and a string resource at index 1, added top
        // to bottom in array order.
        for (int[] line : LEGEND) {
            TextView tv = new TextView(context);
            tv.setText(line[1]);
            tv.setTextColor(res.getColor(line[0]));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(0, padding / 2, 0, padding / 2);
            layout.addView(tv);
        }

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the builder, not a view group, places the title.
        View title = li.inflate(R.layout.menu_dialog_title_bar, null);
        ((TextView) title.findViewById(R.id.action_bar_textView_title)).setText(R.string.colors_legend);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(title);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        // Set after create() because the handler needs the built dialog in order to dismiss it.
        title.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
