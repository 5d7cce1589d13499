/*
 * Non-cancelable dialog fragment that shows a title and a text field. On OK it compares the
 * entered text with a fixed string, records the result and notifies a listener before dismissing.
 * Create it with newInstance, set the listener, and read getAnswer inside the listener's onDismiss
 * callback.
 */
package com.obnotec.comaxphone.ui.table;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class PasswordDialog extends DialogFragment {

	private TextView txtTitle;
	private EditText txtMessage;
    private Button btnOk;
    private boolean answer = false;
    private PasswordDialogDismissListener mListener = null ;
    private static String MY_COOL_PASSWORD = "PASSWORD_PLACEHOLDER";

    public void setListener(PasswordDialogDismissListener listener) {
        mListener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no title bar and no cancel, back presses and outside taps cannot close it, so OK is
        // the only way out.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(false); 
    }

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Gives the platform dialog a transparent window background and the app's dialog animation
        // style.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.AlertDialogAnimStyle);

        return dialog;
    }

    /**
     * The title goes into the arguments bundle so it survives recreation, and onCreateView reads
     * it back.
     */
    public static PasswordDialog newInstance(String title) {
    	PasswordDialog alertDialog = new PasswordDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        alertDialog.setArguments(b);
        return alertDialog;
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.alert_dialog_view, container, false);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtMessage = (EditText) rootView.findViewById(R.id.txt_message);
        btnOk = (Button) rootView.findViewById(R.id.btn_ok);

        // getArguments must be non-null here, so the fragment has to be built with newInstance.
        txtTitle.setText(getArguments().getString("title"));
        txtMessage.setText(getArguments().getString("message"));
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The answer is computed only when a listener is set; without one it stays false,
                // and the dialog dismisses either way.
                if (mListener != null) {
                	answer = checkInput() ;
                    mListener.onDismiss() ;
                }
                dismiss();
            }
        });

        return rootView;
    }

    private boolean checkInput() {
    	// This is an exact, case-sensitive string match against the text entered in the field.
    	return MY_COOL_PASSWORD.equals(txtMessage.getText().toString()) ;
	}

	/**
	 * Defaults to false and holds the result of the last OK press.
	 */
	public boolean getAnswer() {
    	return answer ;
    }
    
    public interface PasswordDialogDismissListener {
        abstract public void onDismiss();
    }
}
