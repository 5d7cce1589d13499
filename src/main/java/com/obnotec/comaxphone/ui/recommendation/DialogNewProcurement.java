/*
 * Menu dialog for a procurement screen whose four buttons report back to a listener, passing the
 * dialog itself so the listener can act on it or dismiss it. Instances are made only through the
 * two static helpers, which also show them; the views exist only once show triggers onCreate. The
 * orderBy string decides whether an extra order_by button appears and which of two labels it gets.
 */
package com.obnotec.comaxphone.ui.recommendation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obnotec.comaxphone.R;

public class DialogNewProcurement extends Dialog implements View.OnClickListener {
    private String title;
    private String message;
    private final INewProcurementSelectionListener listener;
    private String orderBy;

    public interface INewProcurementSelectionListener {
        void onOptionsSelected(DialogNewProcurement dialog);

        void onColorSelected(DialogNewProcurement dialog);

        void onSaveSelected(DialogNewProcurement dialog);

        void onSubmitSelected(DialogNewProcurement dialog);
    }

    public static void showDialogNewProcurement(Context context, INewProcurementSelectionListener listener) {
        // "-1" is the value onCreate treats as no order type, so the order_by button stays hidden.
        DialogNewProcurement dialog = new DialogNewProcurement(context, "-1", listener);
        dialog.show();
    }

    public static void showDialogNewProcurementWithOrderBy(Context context, String order, INewProcurementSelectionListener listener) {
        DialogNewProcurement dialog = new DialogNewProcurement(context, order, listener);
        dialog.show();
    }


    private DialogNewProcurement(Context context, String orderBy, INewProcurementSelectionListener listener) {
        super(context);
        this.listener = listener;
        this.orderBy = orderBy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.new_dialog_new_procurement);

        Button optionsMenu = (Button) findViewById(R.id.options_menu);
        Button klitaMenu = (Button) findViewById(R.id.klita_menu);
        Button saveMenu = (Button) findViewById(R.id.save_menu);
        Button colorsMenu = (Button) findViewById(R.id.colors_menu);
        // order_by gets no click listener, so tapping it does nothing here; it only displays a
        // label.
        Button order_by = (Button) findViewById(R.id.order_by);

        optionsMenu.setOnClickListener(this);
        klitaMenu.setOnClickListener(this);
        saveMenu.setOnClickListener(this);
        colorsMenu.setOnClickListener(this);

        // Both "-1" and the empty string hide order_by; any other value shows it and restyles the
        // colors button with the bottom_line background.
        if (!(orderBy.equals("-1") || orderBy.equals(""))) {

            colorsMenu.setBackgroundResource(R.drawable.bottom_line);
            order_by.setVisibility(View.VISIBLE);


            // "1" picks the first label and any other value, such as "2", picks the second.
            if (orderBy.equals("1")) {
                order_by.setText("הזמנה במארזים");
            } else {
                order_by.setText("הזמנה ביחידות");
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Each branch checks listener for null; klita_menu maps to onSubmitSelected, and any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.options_menu:
                if (listener != null) {
                    listener.onOptionsSelected(this);
                }
                break;
            case R.id.klita_menu:
                if (listener != null) {
                    listener.onSubmitSelected(this);
                }
                break;
            case R.id.save_menu:
                if (listener != null) {
                    listener.onSaveSelected(this);
                }
                break;
            case R.id.colors_menu:
                if (listener != null) {
                    listener.onColorSelected(this);
                }
                break;
        }
    }
}
