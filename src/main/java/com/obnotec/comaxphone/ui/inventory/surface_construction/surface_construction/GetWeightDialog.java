/*
 * Dialog that asks for a weight, either typed in or read from a network scale. Entering a
 * "host:port" string and pressing Enter starts a background thread that connects to that address,
 * sends "W" and writes the formatted reply into the weight field. A 10-second countdown shows
 * progress text, and a failure message if it runs out; the thread cancels the countdown on success
 * or error. Confirming parses the field and passes a nonzero weight to the listener given through
 * setListener, and dismissing interrupts any running read thread.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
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

import java.net.InetSocketAddress;
import java.net.Socket;

public class GetWeightDialog extends DialogFragment {

    TextView addSurfaceTv, password_tv, msg_tv;
    EditText weight_et;

    /**
     * Tracks at most one scale read; getWeight and the dismiss paths interrupt it and clear it.
     */
    Thread weightThread = null;


    OnGetWeightInteractionListener listener;

    public static GetWeightDialog newInstance() {
        GetWeightDialog fragment = new GetWeightDialog();
        // Not cancelable, so the back key and touches outside the dialog do not close it.
        fragment.setCancelable(false);
        return fragment;
    }

    public interface OnGetWeightInteractionListener {
        void onClick(Double weight);
    }

    public void setListener(OnGetWeightInteractionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_surface,null);
        TextView surface_tv = (TextView) view.findViewById(R.id.surface_tv);
        addSurfaceTv = (TextView) view.findViewById(R.id.add_surface_tv);
        password_tv = (TextView) view.findViewById(R.id.password_tv);
        msg_tv = (TextView) view.findViewById(R.id.msg_tv);
        Button add_btn = (Button) view.findViewById(R.id.add_btn);
        add_btn.setText("אישור");
        LinearLayout weight_ll = (LinearLayout) view.findViewById(R.id.weight_ll);

        weight_et = (EditText) view.findViewById(R.id.weight_et);
        // Allows digits, a dot and a colon so the same field takes both a weight and a host:port
        // address; the colon is what the editor-action handler checks for.
        weight_et.setKeyListener(DigitsKeyListener.getInstance("0123456789.:"));

        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        alertDialog.setCancelable(false);

        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
        });

        surface_tv.setVisibility(View.GONE);
        addSurfaceTv.setText("סרוק ברקוד משקל");

        add_btn.setOnClickListener(v -> {
            // Empty or unparsable text leaves the weight at 0.0, which is rejected below just like
            // an entered zero; for example "1:2" fails to parse and shows the error.
            Double weight = 0.0;
            try{
                weight = Double.parseDouble(weight_et.getText().toString());
            }catch (Exception ignored) {}

            if(weight==0) {
                weight_et.setError("סרוק ברקוד משקל");
                return;
            }

            // Requires setListener to have been called first. The dialog is not dismissed here, so
            // closing it is left to the listener or to the cancel button.
            listener.onClick(weight);

        });

        alertDialog.setOnDismissListener(dialog -> {
            if(weightThread!=null && weightThread.isAlive()) {
                weightThread.interrupt();
                weightThread =null;
            }
        });

        // A scanned "host:port" barcode triggers reading the weight from the scale
        weight_et.setOnEditorActionListener((v, actionId, event) -> {
            msg_tv.setText("");
            // Soft-keyboard actions arrive with a null event and are ignored, so only a real Enter
            // key event is handled.
            if (event == null) {
                return false;
            }
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (v.getText().toString().contains(":")) {
                    getWeight(weight_et.getText().toString());
                    weight_et.setText("");
                }
            }
            // Returning false lets the default editor handling run as well.
            return false;
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(weightThread!=null && weightThread.isAlive()) {
            weightThread.interrupt();
            weightThread =null;
        }
    }

    // Connects to the scale at "host:port", sends "W" and reads back the weight
    private void getWeight(String netAddress) {

        // Ticks every second for 10 seconds and sets the connecting text on each tick, then shows
        // the no-data message unless it is cancelled first.
        CountDownTimer countDownTimer = new CountDownTimer(10000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                msg_tv.setText("מתחבר...");
            }

            @Override
            public void onFinish() {
                msg_tv.setText("נתוני משקל לא התקבלו");
            }
        };

        countDownTimer.start();

        // Replaces any earlier read, so only the thread for the latest address is tracked.
        if(weightThread!=null && weightThread.isAlive()) {
            weightThread.interrupt();
            weightThread=null;
        }

        // For "scale:4001", args[0] is the host and args[1] the port. A missing or non-numeric
        // port throws inside the thread and is reported by the catch.
        String [] args = netAddress.split(":");

        weightThread = new Thread(() -> {
        Socket socket = new Socket();
            try {
        // The connect waits at most 1000 ms, and a refused or unreachable host goes to the catch.
        socket.connect( new InetSocketAddress(args[0], Integer.parseInt(args[1])), 1000);

                socket.getOutputStream().write("W".getBytes());
                byte[] finalBuffer = new byte[1024];

                // A single read fills at most 1024 bytes, and the unused tail stays as zero
                // characters in the String. Double.parseDouble trims these along with other
                // characters up to a space.
                socket.getInputStream().read(finalBuffer);
                String entityIdentifier = new String(finalBuffer);

                if((weight_et!=null)) {
                    entityIdentifier = entityIdentifier.replace("\n", "");
                    entityIdentifier = entityIdentifier.replace("\r", "");
                    // Line breaks are removed and the value is rounded to three decimals, so a
                    // reply of "12.3456\r\n" becomes "12.346". String.format uses the default
                    // locale.
                    entityIdentifier = String.format("%.3f", Double.parseDouble(entityIdentifier));
                    final String weightText = entityIdentifier;
                    // Views may only be touched on the UI thread
                    weight_et.post(() -> {
                        weight_et.setText(weightText);
                        msg_tv.setText("");
                    });
                    // Cancelling the timer keeps the no-data message from replacing the result.
                    countDownTimer.cancel();
                }
            } catch (Exception e) {

                // A failure in the connect, the I/O or the parse cancels the timer and posts the
                // error text to the UI thread.
                countDownTimer.cancel();
                msg_tv.post(() -> msg_tv.setText("בעיה במשיכת משקל"));
                e.printStackTrace();
            } finally {
                try {
                    // Runs on every path, so the socket is closed whether the read succeeded or
                    // failed.
                    socket.close();
                } catch (Exception ignored) {}
            }
        });
        weightThread.start();
    }

}
