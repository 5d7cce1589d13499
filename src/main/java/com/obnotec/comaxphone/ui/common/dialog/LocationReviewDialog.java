/*
 * Shows a small top-anchored dialog where the user scans a location barcode to confirm it matches
 * an expected ItemLocation. The constructor stores the context and location, then calls
 * setContentView. That override sizes the window, binds the three fields and puts an Enter-key
 * listener on the line field only. On Enter the scanned text is split into line, column and level,
 * and checkValid decides whether OK becomes visible. setOnOKClickListener works only after
 * construction, because the OK button is bound inside setContentView.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

public class LocationReviewDialog extends Dialog {
    private EditText line_et, column_et, level_et;
    private Context mContext;
    private Button ok_bt, cancel_bt;
    private final double widthParam = 0.9;
    private double heightParams = 0.4;
    private ItemLocation location;

    /**
     * mContext and location must be assigned before setContentView runs, because the override
     * reads mContext for display metrics and checkValid later compares against location.
     */
    public LocationReviewDialog(Context context, ItemLocation location) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        mContext = context;
        this.location = location;
        setContentView(R.layout.dialog_review_location);

    }


    @Override
    public void setContentView(int layoutResID) {
        final Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setWindowAnimations(R.style.PopUpAnimation);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        super.setContentView(layoutResID);

        Display display = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        final WindowManager.LayoutParams params = window.getAttributes();
        int gravity = Gravity.NO_GRAVITY;

        // On a 1080x1920 screen this gives width (int)(1080*0.9)=972 and, with heightParams 0.4,
        // height (int)(1920*0.4)=768.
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

        // With top gravity, y pushes the dialog 200 pixels down from the top edge, and x of 0
        // keeps it horizontally centred.
        params.y = 200;
        params.x = 0;

        window.setAttributes(params);
        window.setGravity(gravity);

        getWindow().setDimAmount(0);
        window.setLayout(width, height);

        level_et = (EditText) findViewById(R.id.level_et);
        line_et = (EditText) findViewById(R.id.line_et);
        column_et = (EditText) findViewById(R.id.column_et);

        ok_bt = (Button) findViewById(R.id.ok);
        cancel_bt = (Button) findViewById(R.id.cancel);

        cancel_bt.setOnClickListener(view -> this.dismiss());

        // OK stays hidden until a scan passes checkValid, and with cancel disabled, the Cancel
        // button is the only way to close the dialog without a match.
        ok_bt.setVisibility(View.INVISIBLE);
        setCancelable(false);
        String location = "סרוק מיקום לביקורת";

        TextView locationName = findViewById(R.id.message_tv);
        locationName.setText(location);
        setTitle(R.string.location_review);

        // equals is called on the cached value, so it must not be null; "1" lets the fields take
        // upper-case text, anything else limits them to digits.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        // On Enter, split the scanned location barcode into line, column and level
        View.OnKeyListener onKeyBarCodeListener = (view, keyCode, event) -> {
            // Only the key-up of Enter is handled, and returning false still lets the EditText
            // process the key itself.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String strBarCode = ((AppCompatEditText) view).getText().toString();
                    // The whole scan sits in the line field; a non-null result fills all three
                    // fields from entries 0 to 2, while null leaves them as they are before
                    // validation.
                    String[] s = EntitiesSearchTools.setBarcodeLocation(strBarCode);
                    if (s != null) {
                        line_et.setText(s[0]);
                        column_et.setText(s[1]);
                        level_et.setText(s[2]);
                    }
                    ok_bt.setVisibility(checkValid() ? View.VISIBLE : View.INVISIBLE);
                }
            }
            return false;
        };

        line_et.setOnKeyListener(onKeyBarCodeListener);
        // Hiding the soft keyboard and focusing the line field makes scanned input arrive there
        // directly.
        line_et.setShowSoftInputOnFocus(false);
        line_et.requestFocus();

    }

    public Boolean checkValid() {

        if (line_et.getText().toString().trim().equals("")) {
            line_et.setError("סרוק מיקום");
            return false;
        }
        if (column_et.getText().toString().trim().equals("")) {
            line_et.setError("סרוק מיקום");
            return false;
        }
        if (level_et.getText().toString().trim().equals("")) {
            line_et.setError("סרוק מיקום");
            return false;
        }

        if (!(line_et.getText().toString().trim().equals(location.getLine()) &&
                column_et.getText().toString().trim().equals(location.getColumn())&&
                level_et.getText().toString().trim().equals(location.getLevel()))) {
            line_et.setError("מיקום שגוי");
            return false;
        }
        return true;

    }


    public void setOnOKClickListener(View.OnClickListener onClickListener) {
        ok_bt.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        super.show();
    }


}
