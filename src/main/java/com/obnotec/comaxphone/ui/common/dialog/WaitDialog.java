/*
 * Shows a full-screen translucent wait dialog that the user cannot cancel, with an optional
 * message line. The constructor inflates the layout and starts the loading indicator, and
 * setMessage shows or hides the text.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.wang.avi.AVLoadingIndicatorView;

public class WaitDialog extends Dialog {

    private AVLoadingIndicatorView avi;

    public WaitDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_wait);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setCancelable(false);
        avi = new AVLoadingIndicatorView(context);
        startAnim();
    }

    private void startAnim(){
        avi.smoothToShow();
    }


    public void setMessage(String message){
        // The message must not be null. Blank or whitespace-only text hides the line with GONE, so
        // it takes no space; any other text is set and made visible.
        if(message.trim().isEmpty()){
            ((TextView)(findViewById(R.id.txt_message))).setVisibility(View.GONE);
        }else {
            ((TextView)(findViewById(R.id.txt_message))).setText(message);
            ((TextView)(findViewById(R.id.txt_message))).setVisibility(View.VISIBLE);
        }
    }


}
