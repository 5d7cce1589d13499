/*
 * Builds a non-cancelable dialog with a title, a message and one button, offered through static
 * show helpers that take the message and title either as resource ids or as plain strings. A
 * resource id of -1 means "not set" and leaves that field as the layout provides it. The string
 * overloads pass -1 to the constructor and fill in the text afterwards. The dialog closes only
 * through its button, which also triggers any dismiss listener given to a helper.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.TextUtils;

public class ExceptionDialog extends Dialog implements View.OnClickListener {

	private TextView title;
	private TextView message;
	private Button ok;

	public static void showExceptionDialogOK(Context acty,
			int messageResId, int titleResId) {
		ExceptionDialog ed = new ExceptionDialog(acty, messageResId, titleResId,
				R.string.o_k);
		ed.show();

	}

	public static void showExceptionDialogOK(Context acty,
			int messageResId, int titleId,
			DialogInterface.OnDismissListener dialogOnDismissListener) {
		ExceptionDialog ed = new ExceptionDialog(acty, messageResId, titleId,
				R.string.o_k);
		ed.setOnDismissListener(dialogOnDismissListener);
		ed.show();

	}

	public static void showExceptionDialog(Context context, int messageResId,
			int titleResId, int buttonResId) {
		// Any exception while building or showing is printed and swallowed, so the caller gets
		// neither a dialog nor an error.
		try {
			ExceptionDialog ed = new ExceptionDialog(context, messageResId,
					titleResId, buttonResId);
			ed.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showExceptionDialog(Context context, int messageResId,
			String stringResId, int buttonResId) {
		ExceptionDialog ed = new ExceptionDialog(context, messageResId, -1,
				buttonResId);
		ed.setTitle(stringResId);
		ed.show();
	}

	public static void showExceptionDialog(Context context, int messageResId,
			int titleResId, int buttonResId,
			DialogInterface.OnDismissListener dialogOnDismissListener) {
		ExceptionDialog ed = new ExceptionDialog(context, messageResId, -1,
				buttonResId);
		ed.setTitle(titleResId);
		ed.setOnDismissListener(dialogOnDismissListener);
		ed.show();
	}

	public static void showExceptionDialog(Context context, String message,
			int titleResId, int buttonResId) {
		ExceptionDialog ed = new ExceptionDialog(context, -1, titleResId,
				buttonResId);
		ed.setMessage(message);
		ed.show();
	}

	private ExceptionDialog(Context context, int messageResId, int titleResId,
			int buttonResId) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);
		setupWindow(context, messageResId, titleResId, buttonResId);
	}

	private void setupWindow(Context context, int messageResId, int titleResId,
			int buttonResId) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Because the dialog is not cancelable, back presses and outside touches do not close it;
		// only the button does.
		setCancelable(false);

		this.setContentView(R.layout.dialog_exception);

		message = (TextView) findViewById(R.id.exception_message);
		title = (TextView) findViewById(R.id.title);
		ok = (Button) findViewById(R.id.exception_ok);
		ok.setOnClickListener(this);
		setTitle(titleResId);
		if (messageResId != -1) {
			message.setText(messageResId);
		}

		// buttonResId must be a valid resource id. When its text is empty, the layout's own button
		// label stays.
		String okString = context.getString(buttonResId);
		if (!TextUtils.isEmpty(okString)) {
			ok.setText(okString);
		}

	}

	@Override
	public void setTitle(int titleResId) {
		if (titleResId == -1) {
			return;
		}
		setTitle(getContext().getString(titleResId));
	}

	private void setTitle(String titleString) {
		// The title view is switched to visible only for non-empty text; an empty string is still
		// set but leaves visibility unchanged.
		if (!TextUtils.isEmpty(titleString)) {
			title.setVisibility(View.VISIBLE);
		}
		title.setText(titleString);
	}

	private void setMessage(String messageString) {
		message.setText(messageString);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == ok) {
			dismiss();
		}
	}
}
