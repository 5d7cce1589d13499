/*
 * Dialog that opens or closes a surface and records its start or end weight in OG8Activity.Surface
 * before reporting to the listener. A weight can be typed by hand. Alternatively, the user types
 * "host:port" and presses Enter, and getWeight asks a scale station over TCP on a background
 * thread, then posts the reply back into the field while a ten-second countdown shows progress.
 * typePassword turns the same field into admin password entry, and the button then checks the
 * password instead of storing a weight. Both dismiss paths interrupt a pending weight thread.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenCloseSurfaceDialog extends DialogFragment {


    public interface OnGetWeightInteractionListener {
        void onClick(boolean isOpen);
    }


    /**
     * isOpen true means a new surface is being added; false means the current one is being closed.
     * SwWithWeightStation 0 hides the weight row, and 1 makes a weight mandatory.
     */
    public static OpenCloseSurfaceDialog newInstance(int SwWithWeightStation,boolean isOpen) {
        OpenCloseSurfaceDialog dlg = new OpenCloseSurfaceDialog();
        dlg.setCancelable(false);
        dlg.SwWithWeightStation = SwWithWeightStation;
        dlg.isOpen = isOpen;
        return dlg;
    }

    OnGetWeightInteractionListener listener;
    /**
     * Set only by typePassword and reset in onCreateView. While it is true, the field holds a
     * password and the Enter handler does nothing.
     */
    boolean SwPassword = false;
    TextView textView2, password_tv,msg_tv;
    EditText weight_et;
    Thread weightThread = null;
    int SwWithWeightStation = 0;
    boolean isOpen = false;

    public void setListener(OnGetWeightInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if(weightThread!=null && weightThread.isAlive()){
            weightThread.interrupt();
            weightThread=null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog_view = inflater.inflate(R.layout.dialog_add_surface, null);
        TextView surface_tv = dialog_view.findViewById(R.id.surface_tv);
        textView2 = dialog_view.findViewById(R.id.add_surface_tv);
        password_tv = dialog_view.findViewById(R.id.password_tv);
        msg_tv = dialog_view.findViewById(R.id.msg_tv);
        Button btn = dialog_view.findViewById(R.id.add_btn);
        LinearLayout weight_ll = dialog_view.findViewById(R.id.weight_ll);
        weight_et = dialog_view.findViewById(R.id.weight_et);
        // The colon is allowed so the field can also take a "host:port" scale address besides a
        // decimal weight.
        weight_et.setKeyListener(DigitsKeyListener.getInstance("0123456789.:"));
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialog_view).create();
        SwPassword = false;
        dialog.setCancelable(false);
        dialog_view.findViewById(R.id.cancel_btn).setOnClickListener(view -> dismiss());

        // When opening, the title shows the next surface number; when closing, it shows the
        // current one. For example, with code 3 the title reads 4 when opening and 3 when closing.
        if (isOpen){
            surface_tv.setText("הוספת משטח מספר "+ (OG8Activity.Surface.code + 1));
        }else {
            surface_tv.setText("סגירת משטח מספר "+ OG8Activity.Surface.code );
            ((Button)dialog_view.findViewById(R.id.add_btn)).setText("סגור");
        }
        textView2.setText("סרוק ברקוד משקל");

        if(SwWithWeightStation ==0 )
            weight_ll.setVisibility(View.GONE);

        btn.setOnClickListener(view -> {
            if (SwPassword) {
                // An empty cached password rejects every entry. An exact match falls through to
                // the listener without storing any weight.
                if (Cache.getInstance().getMesofon_Likut_AdminPassword().equals("") || !weight_et.getText().toString().equals(Cache.getInstance().getMesofon_Likut_AdminPassword())) {
                    Utils.showAlert(getContext(), R.string.wrong_password, weight_et);
                    return;
                }
            } else {

                // Closing writes endWeight and opening writes weight. Text that cannot be parsed,
                // including empty text, stores 0.
                if (!isOpen){
                    try {
                        OG8Activity.Surface.endWeight = Double.parseDouble(weight_et.getText().toString());
                    } catch (Exception e) {
                        OG8Activity.Surface.endWeight = 0;
                    }

                }else {
                    try {
                        OG8Activity.Surface.weight = Double.parseDouble(weight_et.getText().toString());
                    } catch (Exception e) {
                        OG8Activity.Surface.weight = 0;
                    }


                }

                // This check runs after the weight has been stored, so a rejected empty entry has
                // already written 0. With SwWithWeightStation 0, an empty field passes and 0 is
                // reported.
                if (SwWithWeightStation == 1 && weight_et.getText().toString().trim().equals("")) {
                    Utils.showAlert(getContext(), R.string.enter_surface, weight_et);
                    return;
                }
            }

            // The dialog does not dismiss itself here; that is left to the listener, which must be
            // set through setListener beforehand.
            listener.onClick(isOpen);
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(weightThread!=null && weightThread.isAlive()){
                    weightThread.interrupt();
                    weightThread=null;
                }
            }
        });

        weight_et.setOnEditorActionListener((v, actionId, event) -> {

            msg_tv.setText("");
            if (SwPassword)
                return false;

            // Text in the form "host:port" fetches the weight from a scale station
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (v.getText().toString().contains(":")) {
                    getWeight(weight_et.getText().toString());
                    weight_et.setText("");
                }
            }
            return false;
        });

        return dialog_view;
    }


    public void typePassword() {

        SwPassword = true;
        double ves = 0;
        try {
            ves = Double.parseDouble(weight_et.getText().toString());
        } catch (Exception e) {
        }

        // Shows the weight typed before the switch with two decimals, so "12.5" becomes "12.50"
        // and unparsable text shows 0.00. The field is then cleared for the password.
        textView2.setText("משקל: " + String.format("%.2f", ves));
        password_tv.setVisibility(View.VISIBLE);
        password_tv.setText("הקש סיסמת מנהל");
        weight_et.setText("");
        weight_et.selectAll();
    }

    private void getWeight(String value) {

        // Ticks every second for ten seconds and shows the "not received" message at the end,
        // unless success or failure cancels it first.
        CountDownTimer cd = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                msg_tv.setText("מתחבר...");
            }

            @Override
            public void onFinish() {
                msg_tv.setText("נתוני משקל לא התקבלו");
            }
        };
        cd.start();
        // Interrupts any earlier fetch, so weightThread always refers to the latest request.
        if (weightThread != null && weightThread.isAlive()) {
            weightThread.interrupt();
            weightThread = null;
        }
        // Splits "host:port" into the host at index 0 and the port at index 1. A non-numeric port
        // throws inside the thread and ends in the error message.
        String[] tmp = value.split(":");
        weightThread = new Thread(() -> {
            try (Socket soc = new Socket()) {
                // The connect timeout is one second, well inside the ten-second countdown.
                soc.connect(new InetSocketAddress(tmp[0], Integer.parseInt(tmp[1])), 1000);
                OutputStream os = soc.getOutputStream();
                os.write("W".getBytes());
                byte[] buffer = new byte[1024];
                // Takes a single read of up to 1024 bytes. The unused tail of the buffer is zero
                // bytes, which Double.parseDouble trims away together with the line breaks. For
                // example, a reply of "7.5\r\n" shows as "7.500".
                soc.getInputStream().read(buffer);

                String result = new String(buffer);
                if (weight_et != null) {
                    result = result.replace("\n", "");
                    result = result.replace("\r", "");
                    String text = String.format("%.3f", Double.parseDouble(result));
                    // This code runs on the worker thread, so the view changes are posted to the
                    // UI thread.
                    weight_et.post(() -> {
                        weight_et.setText(text);
                        msg_tv.setText("");
                    });
                    cd.cancel();
                }
            } catch (Exception e) {

                // Any failure, whether connecting, reading or parsing, stops the countdown and
                // shows the fetch error instead.
                cd.cancel();
                msg_tv.post(() -> msg_tv.setText("בעיה במשיכת משקל"));
                e.printStackTrace();

            }
        });
        weightThread.start();
    }
}
