/*
 * Base class for the app's network AsyncTasks. It keeps the caller's Context, shows and hides one
 * wait dialog, and shows a request-failure dialog. It posts each of these UI changes to the main
 * looper, so code on a background thread can call them. Subclasses pass Runnables to
 * publishProgress, and onProgressUpdate runs them on the UI thread in the order given.
 */
package com.obnotec.comaxphone.api.requests;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.interfaces.ICache;

public abstract class BaseAsyncTask<Result> extends AsyncTask<String, Runnable, Result> {

	Context context = null;

	private WaitDialog loading = null;

	BaseAsyncTask(Context tcontext) {
		context = tcontext;
	}

	/**
	 * Hook that does nothing by default; CreateNewOrderProcurementTask overrides it and calls it
	 * from doInBackground with the raw reply.
	 */
	void postDataBackgroundHandleResult(Result r) {}

	/**
	 * Call only after showLoadingDialog, which is where the dialog is created.
	 */
	void dismissLoadingDialog() {
		new Handler(context.getMainLooper()).post(() -> loading.dismiss());
	}

	@Override
	protected void onProgressUpdate(Runnable... values) {
		super.onProgressUpdate(values);
			if (values != null && values.length > 0) {
				for (Runnable value : values) {
					value.run();
				}
			}
	}

	/**
	 * The dialog is created once per task, on the calling thread, and later calls reuse it.
	 */
	void showLoadingDialog() {
		if (loading == null) {
			loading = new WaitDialog(context);
		}
		new Handler(context.getMainLooper()).post(() -> {
			loading.show();
		});
	}

	/**
	 * Uses the context passed in, not the field, and shows fixed strings; the exception itself is
	 * not displayed.
	 */
	void onError(Context context, Exception e) {

		new Handler(Looper.getMainLooper()).post(() ->
			ExceptionDialog.showExceptionDialog(context,
					R.string.request_fail,
					R.string.error,
					R.string.empty));
	}

	/**
	 * Unlike onError, does nothing when the context is null.
	 */
	void showRequestFailExceptionDialog(Context parentContext){
		if (parentContext != null) {
			new Handler(Looper.getMainLooper()).post(() ->
					ExceptionDialog.showExceptionDialog(parentContext,
							R.string.request_fail,
							R.string.error,
							R.string.empty));
		}
	}

	ICache getCache() {
		return Cache.getInstance();
	}

	public boolean isFinished() {
		return this.getStatus() == AsyncTask.Status.FINISHED;
	}
}
