/*
 * Shows two title/text pairs, given to the constructor, in the custom_dialog layout, and closes
 * when the btn_no button is clicked.
 */
package com.obnotec.comaxphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class CustomDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    String text2 = "";


    String text1;
    String title1;
    TextView title_1;
    String title2;
    TextView title_2;
    public Dialog d;
    public Button no;
    TextView text_1;
    TextView text_2;

    /**
     * The constructor only stores the strings; the views do not exist until onCreate inflates the
     * layout, so the texts are applied there.
     */
    public CustomDialog(Activity a, String title1, String text1, String title2, String text2) {
        super(a);
        this.c = a;
        this.text1 = text1;
        this.text2 = text2;
        this.title1 = title1;
        this.title2 = title2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        no = (Button) findViewById(R.id.btn_no);
        no.setOnClickListener(this);
        title_1 = (TextView)findViewById(R.id.title_1);
        title_1.setText(title1);
        title_2 = (TextView)findViewById(R.id.title_2);
        title_2.setText(title2);
        text_1 = (TextView) findViewById(R.id.txt_1);
        text_1.setText(text1);
        text_2 = (TextView) findViewById(R.id.txt_2);
        text_2.setText(text2);

    }

    /**
     * Any view that routes its click here closes the dialog, because dismiss also runs after the
     * switch whatever the id is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                dismiss();
                break;
                default:
                    break;
        }
        dismiss();
    }
}
