/*
 * Shows a dialog for editing an item's minimum and maximum stock, prefilled with the values given
 * to the constructor. The setContentView override sizes and places the window, binds the inputs
 * and fills them, so mContext, min and max must be set before it runs. Callers attach the confirm
 * action with setOnOKClickListener and read the edited values back through getMin and getMax,
 * which parse the current text of the inputs.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class MinMaxItemStockInStoreDialog extends Dialog {

    private EditText min_stock_et;
    private EditText max_stock_et;

    private TextView max_stock_tv;
    private TextView min_stock_tv;


    private Context mContext;
    private Button ok_bt, cancel_bt;
    private final double widthParam = 0.9;
    private double heightParams = 0.3;

    private Integer min;
    private Integer max;


    /**
     * Fields are assigned before setContentView because the override reads them to prefill the
     * inputs.
     */
    public MinMaxItemStockInStoreDialog(Context context, Integer min, Integer max) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        mContext = context;
        this.max = max;
        this.min = min;
        setContentView(R.layout.dialog_minimum_stock);

    }


    @Override
    public void setContentView(int layoutResID) {
        final Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setWindowAnimations(R.style.PopUpAnimation);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(true);
        super.setContentView(layoutResID);

        Display display = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        final WindowManager.LayoutParams params = window.getAttributes();
        int gravity = Gravity.NO_GRAVITY;

        // On a 1080x1920 screen this yields width 972 and, with heightParams 0.3, height 576.
        int width = (int) (screenW * widthParam);
        int height = screenH;

        // heightParams is never reassigned in this class, so this branch always runs; its
        // setCancelable(true) is undone by setCancelable(false) further down.
        if (heightParams > 0) {
            height = (int) (screenH * heightParams);
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
            setCancelable(true);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // With top gravity, y places the dialog 200 pixels below the top edge.
        params.y = 200;
        params.x = 0;

        window.setAttributes(params);
        window.setGravity(gravity);

        getWindow().setDimAmount(0);
        window.setLayout(width, height);

        min_stock_et = (EditText) findViewById(R.id.min_stock_et);
        max_stock_et = (EditText) findViewById(R.id.max_stock_et);

        max_stock_tv = (TextView) findViewById(R.id.max_stock_tv);
        min_stock_tv = (TextView) findViewById(R.id.min_stock_tv);

        // String.valueOf turns a null Integer into the text "null"; other values appear as their
        // decimal digits.
        min_stock_et.setText(String.valueOf(min));
        max_stock_et.setText(String.valueOf(max));

        min_stock_tv.setText("מלאי מינימום");
        max_stock_tv.setText("מלאי מקסימום");

        ok_bt = (Button) findViewById(R.id.ok);
        cancel_bt = (Button) findViewById(R.id.cancel);


        cancel_bt.setOnClickListener(view -> this.dismiss());

        setCancelable(false);

        setTitle(R.string.minimum_stock);

    }


    /**
     * Blank text after trimming yields 0; otherwise Integer.parseInt is used, so " 15 " gives 15
     * and non-numeric or out-of-range text throws NumberFormatException.
     */
    public Integer getMin() {
        if (!min_stock_et.getText().toString().trim().equals(""))
            return Integer.parseInt(min_stock_et.getText().toString().trim());
        else
            return 0;
    }

    /**
     * Same rules as getMin, applied to the maximum field.
     */
    public Integer getMax() {
        if (!max_stock_et.getText().toString().trim().equals(""))
            return Integer.parseInt(max_stock_et.getText().toString().trim());
        else
            return 0;
    }


    public void setOnOKClickListener(View.OnClickListener onClickListener) {
        ok_bt.setOnClickListener(onClickListener);
    }


    /**
     * Returns the minimum-stock input field, not a label, as a plain View.
     */
    public View getTextView() {
        return min_stock_et;
    }

    @Override
    public void show() {
        // Requesting a visible soft-input state before showing makes the keyboard appear together
        // with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.show();
    }
}
