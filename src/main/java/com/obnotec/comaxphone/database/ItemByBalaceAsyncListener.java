package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class ItemByBalaceAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Otherwise the
        // result must be an ArrayList. Pages hold up to 100 entities, and hasMoreRows is true only
        // when more rows came back.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<InternalOrderByBalanceItemEntity> entities = (ArrayList<InternalOrderByBalanceItemEntity>) op.getResult();
        int rawLength = entities.size();
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<InternalOrderByBalanceItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        checkDiversity(bulk);
    }

    /**
     * Package-private and not overridden in this file. An empty page gets 404 and is still
     * delivered to onSuccess.
     */
    void checkDiversity(Bulk<InternalOrderByBalanceItemEntity> bulk) {
        if (bulk.isEmpty())
            bulk.setCheckResult(404);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<InternalOrderByBalanceItemEntity> bulk);

    public void onFailure(Throwable throwable) {
    }
}
