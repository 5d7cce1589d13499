/*
 * Runs a search callback from search-box events, either at once or after a quiet delay.
 * onQueryTextSubmit and onEditorAction post the run right away, while onQueryTextChange schedules
 * it delay ms later. Each new event cancels any pending run first, so only the latest text is
 * searched. The doNextRequest flag is shared by all four callbacks: after a search fires, the next
 * text change (or queued run) is skipped.
 */
package com.obnotec.comaxphone.ui.common;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.utils.TextUtils;

public abstract class Search implements Runnable, TextView.OnEditorActionListener, SearchView.OnQueryTextListener {
	private final Handler mHandler = new Handler();
	private final long delay;
	private String filterText = "";
	/**
	 * Starts false, so the first text change after construction is ignored and only re-arms the
	 * flag.
	 */
	private boolean doNextRequest;


	public Search() {
		// Default quiet period is 6000 ms.
		delay = 6000;
	}

	public Search(final long delay) {
		this.delay = delay;
	}

	public abstract void onSearchStart(final String query);

	@Override
	public boolean onQueryTextSubmit(final String query) {
		filterText = query;
		mHandler.removeCallbacks(this);
		mHandler.post(this);
		doNextRequest = true;
		return true;
	}

	@Override
	public boolean onQueryTextChange(final String newText) {
		// A zero delay turns off search-as-you-type; only submit or the editor action start a
		// search.
		if (delay == 0)
			return false;
		if (!doNextRequest) {
			doNextRequest = true;
			return false;
		}
		filterText = newText;
		mHandler.removeCallbacks(this);
		// Typing "a" then "ab" within 6000 ms cancels the first run, so only "ab" is searched,
		// 6000 ms after the last keystroke.
		mHandler.postDelayed(this, delay);
		return true;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		final String query = v.getText().toString();
		filterText = query;
		// The search IME action always fires; a hardware Enter (IME_NULL) fires only for non-empty
		// text.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || !TextUtils.isEmpty(query) && actionId == EditorInfo.IME_NULL) {
			mHandler.removeCallbacks(this);
			mHandler.post(this);
			doNextRequest = true;
			return true;
		}
		return false;
	}

	@Override
	public void run() {
		// A run queued while the flag is down is dropped and the flag is raised again.
		if (!doNextRequest) {
			doNextRequest = true;
			return;
		}
		onSearchStart(filterText);
		doNextRequest = false;
		// The query is cleared after the callback, so getQuery returns "" once a search has run.
		filterText = "";
	}

	public void onStop() {
		filterText = "";
		mHandler.removeCallbacks(this);
	}
	public  String getQuery(){
		return filterText;
	}
}
