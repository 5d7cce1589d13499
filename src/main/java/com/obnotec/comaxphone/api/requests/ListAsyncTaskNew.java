/*
 * Adds to BaseAsyncTask a ListView field and a setLastItem method that each subclass must
 * implement.
 */
package com.obnotec.comaxphone.api.requests;

import android.content.Context;
import android.widget.ListView;

abstract class ListAsyncTaskNew<Result> extends BaseAsyncTask<Result> {

	protected ListView list = null;

	ListAsyncTaskNew(Context tcontext) {
		super(tcontext);
	}

	public abstract void setLastItem(final Object item);
}
