/*
 * Base activity shared by the app's screens, implementing IView's progress, toast, error,
 * exception and yes/no dialogs on this activity. It tracks whether the activity is resumed in
 * onForeground, and the progress dialog is shown or hidden only while that flag is true. Between
 * onStart and onStop it keeps a connectivity and Wi-Fi broadcast receiver registered. It also
 * stamps UniRequest.LastTime on every touch, offers keyboard and runtime-permission helpers, and
 * routes logout through proceedToLogin.
 */
package com.obnotec.comaxphone.ui.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.receivers.ConnectionChangeReceiver;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.common.presenter.IView;
import com.obnotec.comaxphone.ui.login.LoginActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity implements IView {

	private WaitDialog mProgressDialog;
	private boolean onForeground = false;
	private ConnectionChangeReceiver receiver;
	/**
	 * Static so the handler below is set once per process, not once per activity.
	 */
	private static boolean sExceptionHandlerInstalled = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is installed process-wide once, on the first activity creation, and passes each
		// exception on to the previous default handler. An uncaught exception on any thread then
		// logs the user out and mails the exception.
		if (!sExceptionHandlerInstalled) {
			sExceptionHandlerInstalled = true;
			final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
				ComaxPhoneApplication.getInstance().getNetworkManager().logoutUser();
				ComaxPhoneApplication.getInstance().sendEmail(ex);
				if (previousHandler != null)
					previousHandler.uncaughtException(thread, ex);
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on any screen records the time of the latest user interaction before the
		// event is dispatched.
		UniRequest.LastTime = System.currentTimeMillis();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The dialog is created lazily but only shown while resumed; a failure while showing is
	 * printed and ignored rather than crashing the caller.
	 */
	@Override
	public void showProgress() {
		try {
			if (mProgressDialog == null)
				mProgressDialog = new WaitDialog(this);
			if (onForeground && !mProgressDialog.isShowing())
				mProgressDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void hideProgress() {
		// Does nothing unless resumed; the instance is dropped after dismissal, so the next
		// showProgress builds a fresh dialog.
		if (onForeground && mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	protected ICache getCache() {
		return Cache.getInstance();
	}
	/**
	 * A new receiver is created and registered on each start; onStop unregisters that same
	 * instance, so the two calls must stay paired.
	 */
	@Override
	protected void onStart() {
		super.onStart();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			receiver = new ConnectionChangeReceiver();
			registerReceiver(receiver, intentFilter);

	}
	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		hideProgress();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Dismisses regardless of onForeground, so a dialog still open when the activity dies is
		// closed here.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mProgressDialog = null;
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		onForeground = true;
	}

	@Override
	protected void onPause() {
		onForeground = false;
		super.onPause();
	}

	/**
	 * Asks for confirmation and only logs out when the positive button is chosen.
	 */
	public void exit() {
		YesNoDialog.showYesNoDialog(this, R.string.msgLogout, (dialog, buttonClicked) -> {
			if (buttonClicked) proceedToLogin();
		});
	}

		protected INetworkManager getNetworkManager() {
			return ComaxPhoneApplication.getInstance().getNetworkManager();
		}

		protected IPrefs getPrefs() {
			return ComaxPhoneApplication.getInstance().getPrefs();
		}

		/**
		 * Stops at the first missing permission and requests the whole list under code, returning
		 * false; the outcome arrives later through the permission-result callback. Returns true
		 * only if every permission is already granted.
		 */
		protected boolean hasPermissions(int code, String... permissions) {
			for (String permission :permissions){
				boolean hasPermission = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
				if (!hasPermission) {
					askPermissions(code,permissions);
					return false;
				}
			}
			return true;
		}

		private void askPermissions(int code,String[] permissions){
			ActivityCompat.requestPermissions(this, permissions, code);
		}

		/**
		 * An empty result array counts as all granted and returns true.
		 */
		protected boolean areAllPermissionsGranted(int[] grantResults) {
			boolean result = true;
			for (int grantResult : grantResults)
				if (grantResult != PackageManager.PERMISSION_GRANTED)
					return false;
			return result;
		}

		public void hideKeyboard() {
			hideKeyboard(null);
		}

		/**
		 * The view is used only if it has focus; otherwise the current focus is used, and with
		 * none a detached View is made so the call never gets a null view.
		 */
		public void hideKeyboard(View view) {

			InputMethodManager inputMethodManager;
			if (view == null || !view.hasFocus())
				view = getCurrentFocus();
			if (view == null)
				view = new View(this);
			inputMethodManager = this.getInputMethodManager();
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}

		private InputMethodManager getInputMethodManager() {
			return (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		/**
		 * With nothing focused, a new unattached View is passed, so requestFocus on it has no
		 * target on screen.
		 */
		public void showKeyboard() {
			View view = getCurrentFocus();
			if (view == null)
				view = new View(this);
			showKeyboard(view);
		}

		public void showKeyboard(View view) {
			view.requestFocus();
			InputMethodManager mgr = getInputMethodManager();
			mgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);

		}

		public void toggleKeyboard(View view) {
			view.requestFocus();
			InputMethodManager mgr = getInputMethodManager();
			// Uses the application window token, so the keyboard is toggled for the window holding
			// this view.
			mgr.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

		}

		@Override
		public void showException(int messageResId) {
			// Shows only a message, using the empty string resource for title and buttons.
			ExceptionDialog.showExceptionDialog(this, messageResId, R.string.empty, R.string.empty);
		}
		@Override
		public void showToast(int msgResId){
			Toast.makeText(this, msgResId, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void showError(int titleResId, int messageResId) {
			Dialogs.showErrorDialog(this, titleResId, messageResId);
		}

		@Override
		public void showError(int titleResId, int messageResId, boolean showTwoButtons, DialogInterface.OnClickListener onClickListener) {
			Dialogs.showErrorDialog(this, titleResId, getString(messageResId), showTwoButtons ,onClickListener);

		}

		@Override
		public void showError(int titleResId, String message) {
			Dialogs.showErrorDialog(this, titleResId, message);
		}

		@Override
		public void showToast(int msgResId,String msg){
			Toast.makeText(this, getString(msgResId,msg), Toast.LENGTH_SHORT).show();
		}


		@Override
		public void showException(int titleResId, int msgResId, int buttonsResId, DialogInterface.OnDismissListener dismissListener) {
			ExceptionDialog.showExceptionDialog(this, titleResId, msgResId, buttonsResId, dismissListener);
		}

		@Override
		public void showException(int titleResId, String causeStr, int buttonsResId) {
			ExceptionDialog.showExceptionDialog(this, titleResId, causeStr, buttonsResId);
		}
		@Override
		public void showYesNoDialog(@StringRes int messageResId, YesNoDialog.IYesNoDialogResultListener callback) {
			YesNoDialog.showYesNoDialog(this, messageResId, callback);
		}
		@Override
		public void showExceptionOK(int titleResId, int msgResId) {
			ExceptionDialog.showExceptionDialogOK(this, titleResId, msgResId);
		}
		@Override
		public void showYesNoDialog(@StringRes int titleResId, @StringRes int messageResId, @StringRes int buttonsResId
				, YesNoDialog.IYesNoDialogResultListener callback) {
			YesNoDialog.showYesNoDialog(this, titleResId, messageResId, buttonsResId, callback);
		}
		@Override
		public void proceedToLogin() {
			getNetworkManager().logoutUser();
			overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
			startActivity(LoginActivity.getIntent(this));
			finish();
		}

	}
