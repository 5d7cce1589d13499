/*
 * Wraps the list produced by a greenDAO async operation into a Bulk of order-gathering item
 * entities for a subclass's onSuccess. The list is trimmed to 100 entries, and the flag records
 * that more rows existed. A failure or a null result calls onFailure instead, which ignores the
 * error unless it is overridden.
 */
package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class OrderGatheringItemAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Otherwise the
        // result must be an ArrayList.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<OrderGatheringItemEntity> entities = (ArrayList<OrderGatheringItemEntity>) op.getResult();
        int rawLength = entities.size();
        // For 101 rows, entities becomes a view of the first 100 and hasMoreRows is true. For 0
        // rows, an empty bulk is still passed to onSuccess.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<OrderGatheringItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<OrderGatheringItemEntity> bulk);

    /**
     * The throwable is null if the operation did not fail but returned null.
     */
    public void onFailure(Throwable throwable) {
    }
}
