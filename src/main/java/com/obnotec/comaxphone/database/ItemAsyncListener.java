/*
 * Turns a finished greenDAO async query into a Bulk of item entities capped at 100 rows, then
 * sends it through checkDiversity before onSuccess. The base check only marks an empty page with
 * result 404. Subclasses may override checkDiversity to add checks, but the override must call
 * onSuccess itself.
 */
package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class ItemAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<ItemEntity> entities = (ArrayList<ItemEntity>) op.getResult();
        int rawLength = entities.size();
        // With 101 or more rows, the first 100 are kept and hasMoreRows is true. With 100 rows or
        // fewer, the list is kept whole.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<ItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        checkDiversity(bulk);
    }

    /**
     * onSuccess is still called for an empty page, so a caller tells "not found" by the check
     * result and not by a missing callback.
     */
    void checkDiversity(Bulk<ItemEntity> bulk) {
        if (bulk.isEmpty())
            bulk.setCheckResult(404);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<ItemEntity> bulk);

    public void onFailure(Throwable throwable) {
    }
}
