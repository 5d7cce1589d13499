/*
 * Asks for a quantity correction in the shelf-price layout, placed near the top of the screen. The
 * constructor calls the overridden setContentView, which sizes the window, finds the views, hides
 * OK while the field is empty, lets the Done key press OK and focuses the field. Callers attach
 * the OK action with setOnOKClickListener and read the number with getPrice or checkValid. Cancel
 * only dismisses.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class UpdateItemQtyDialog extends Dialog {

    private TextView message_tv;
    private EditText shelf_price_et;
    private Button ok_bt, cancel_bt;
    private final double widthParam = 0.90;
    private double heightParams = 0.3;

    private Context mContext;

    public UpdateItemQtyDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // mContext must be set before setContentView, because the override reads it to get the
        // display size.
        this.mContext = context;
        setContentView(R.layout.dialog_shelf_price);
    }

    @Override
    public void setContentView(int layoutResID) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setWindowAnimations(R.style.PopUpAnimation);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);

        super.setContentView(layoutResID);

        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        final WindowManager.LayoutParams params = window.getAttributes();
        // On a 1080 x 1920 px display, 0.90 and 0.3 give 972 x 576 px. Top-centre gravity with
        // params.y 200 puts the dialog 200 px below the top edge.
        int widthMax = (int) (width * widthParam);
        int gravity = Gravity.NO_GRAVITY;
        int heightMax = height;
        if (heightParams > 0) {
            heightMax = (int) (height * heightParams);
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
            setCancelable(true);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        params.y = 200;
        params.x = 0;
        window.setAttributes(params);
        window.setGravity(gravity);

        getWindow().setDimAmount(0);
        window.setLayout(widthMax, heightMax);

        message_tv = (TextView) findViewById(R.id.message_tv);
        shelf_price_et = (EditText) findViewById(R.id.shelf_price_et);
        ok_bt = (Button) findViewById(R.id.ok);
        cancel_bt = (Button) findViewById(R.id.cancel);

        cancel_bt.setOnClickListener(v -> {
            dismiss();
        });

        // This overrides the setCancelable(true) above, so neither the back key nor a touch
        // outside cancels the dialog.
        setCancelable(false);

        shelf_price_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is checked, so a field holding only spaces still shows OK.
                String textEdit_s1= shelf_price_et.getText().toString();
                if(textEdit_s1.isEmpty()){
                    ok_bt.setVisibility(View.INVISIBLE);
                }else {
                    ok_bt.setVisibility(View.VISIBLE);
                }
            }
        });

        shelf_price_et.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                // Done presses OK only when the trimmed text is non-empty. Otherwise false is
                // returned, which leaves the key to its default handling.
                if(!shelf_price_et.getText().toString().trim().isEmpty()){
                    ok_bt.performClick();
                    return true;
                }
            }
            return false;
        });

         // A fixed literal prompt; unlike the shelf-price dialog, no title is set here.
         message_tv.setText("הקלד תיקון כמות");
        shelf_price_et.setShowSoftInputOnFocus(true);
        shelf_price_et.requestFocus();
    }

    public  Double getPrice(){
        // Blank text gives 0.0, and "3" gives 3.0. Non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        return (shelf_price_et.getText().toString().trim().equals("")?0:Double.parseDouble(shelf_price_et.getText().toString().trim()));
    }

    /**
     * Only positive values pass: "3" is true, while blank, "0" and "-2" are false. A parse failure
     * in getPrice is not caught here and reaches the caller.
     */
    public  Boolean checkValid(){
        return getPrice()>0.0;
    }


    /**
     * OK has no click action until this is called. The Done key reaches the same listener through
     * performClick.
     */
    public void setOnOKClickListener(View.OnClickListener listener) {
        ok_bt.setOnClickListener(listener);
    }
    public View getTextView() {
        return shelf_price_et;
    }

    @Override
    public void show() {
        // The soft keyboard is requested before the window is shown, so it opens with the focused
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.show();

    }



}
