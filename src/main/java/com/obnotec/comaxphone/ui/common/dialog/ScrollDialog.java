/*
 * Shows a message in a centred, non-dimmed dialog sized from the display metrics. The constructor
 * stores the context and message and then calls the overridden setContentView. That override
 * configures the window, sizes it and puts the message into message_tv. setMessage changes the
 * text afterwards.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class ScrollDialog extends Dialog {

    private String mMessage = "";
    private TextView message_tv;
    private final double widthParam = 0.90;
    private double heightParams = 0.4;

    private Context mContext;

    /**
     * mContext and mMessage must be assigned before setContentView, because the override reads
     * both.
     */
    public ScrollDialog(Context context, String message) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.mContext = context;
        this.mMessage = message;
        setContentView(R.layout.dialog_scroll);
    }

    @Override
    public void setContentView(int layoutResID) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setWindowAnimations(R.style.PopUpAnimation);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);

        super.setContentView(layoutResID);

        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        final WindowManager.LayoutParams params = window.getAttributes();
        // With widthParam 0.90 and heightParams 0.4, a 1080 x 1920 px display gives a 972 x 768 px
        // dialog. A heightParams of zero or less would keep the full display height and no
        // gravity.
        int widthMax = (int) (width * widthParam);
        int gravity = Gravity.NO_GRAVITY;
        int heightMax = height;
        if (heightParams > 0) {
            heightMax = (int) (height * heightParams);
            gravity = Gravity.CENTER;
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            // This is written into the same window attributes that setWindowAnimations used above,
            // so DialogAnimation replaces PopUpAnimation.
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
            setCancelable(true);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        params.y = 0;
        params.x = 0;
        window.setAttributes(params);
        window.setGravity(gravity);

        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        getWindow().setDimAmount(0);
        window.setLayout(widthMax, heightMax);

        message_tv = findViewById(R.id.message_tv);

        setCancelable(true);
        setTitle(R.string.supplier_prices);

        // The text shown is mMessage as it stands at this call. Later calls to setMessage
        // update the shown text.
        message_tv.setText(mMessage);
    }

    /**
     * This works only after construction, because message_tv is found in setContentView.
     */
    public void setMessage(String msg) {
        mMessage = msg;
        message_tv.setText(mMessage);
    }

    @Override
    public void show() {

        super.show();

    }


}
