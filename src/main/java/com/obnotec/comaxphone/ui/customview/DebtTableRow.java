/*
 * Builds a two-cell table row holding a label and an amount. Each static createRow call makes a
 * new row, whose constructor inflates the row layout into itself and finds the two text views. The
 * row then fills the label from either a string resource id or a map entry key, and fills the
 * amount with a colour chosen by its sign.
 */
package com.obnotec.comaxphone.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Formatter;

import java.util.Map;

public class DebtTableRow extends TableRow {

    private TextView month;
    private TextView money;

    public DebtTableRow(Context context) {
        super(context);
        init(context);
    }

    public DebtTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The month and money views are looked up in a row inflated from aging_debts_table_row into
     * this one. The setters below write to those two views.
     */
    private void init(Context context) {
        final TableRow tableRow = (TableRow) LayoutInflater.from(context).inflate(R.layout.aging_debts_table_row, this, true);
        month = tableRow.findViewById(R.id.month);
        money = tableRow.findViewById(R.id.money);
    }

    private void setMonth(String text) {
        month.setText(text);
    }


    /**
     * Negative amounts turn red and others turn black. A zero amount still sets the colour but
     * leaves the text as the layout supplied it, so -5.0 shows as formatted red text and 0.0
     * writes nothing. The value must be non-null, because the comparison unboxes it.
     */
    private void setupMoney(Double value) {
        if (value < 0) {
            money.setTextColor(Color.RED);
        } else {
            money.setTextColor(Color.BLACK);
        }
        if (value != 0d)
            money.setText(Formatter.getInstance().formatValue(value));
    }


    /**
     * The int is a string resource id, because TextView.setText(int) loads the text from
     * resources.
     */
    private void setMonth(int text) {
        month.setText(text);
    }

    /**
     * Here month is a string resource id used as the label.
     */
    public static View createRow(Context context, int month, Double value) {
        final DebtTableRow instance = new DebtTableRow(context);
        instance.setMonth(month);
        instance.setupMoney(value);
        return instance;
    }

    /**
     * The entry key becomes the label and the entry value becomes the amount.
     */
    public static View createRow(Context context, Map.Entry<String, Double> entity) {
        final DebtTableRow instance = new DebtTableRow(context);
        instance.setMonth(entity.getKey());
        instance.setupMoney(entity.getValue());
        return instance;
    }
}
