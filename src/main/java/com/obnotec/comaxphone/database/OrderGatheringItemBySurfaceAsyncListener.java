package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class OrderGatheringItemBySurfaceAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Otherwise the
        // operation result must be an ArrayList of surface entities, or this line throws.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<OrderGatheringItemBySurfaceEntity> entities = (ArrayList<OrderGatheringItemBySurfaceEntity>) op.getResult();
        int rawLength = entities.size();
        // The page is capped at 100 entities. For example, 300 rows give 100 entities with
        // hasMoreRows true, and 99 rows give 99 with false.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<OrderGatheringItemBySurfaceEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<OrderGatheringItemBySurfaceEntity> bulk);

    public void onFailure(Throwable throwable) {
    }
}
