package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class EntryApprovalItemAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Any other
        // result type throws here, and onSuccess is then never called.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<EntryApprovalItemEntity> entities = (ArrayList<EntryApprovalItemEntity>) op.getResult();
        int rawLength = entities.size();
        // The page is capped at 100 entities. hasMoreRows is true only when the query returned 101
        // or more rows.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<EntryApprovalItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<EntryApprovalItemEntity> bulk);

    public void onFailure(Throwable throwable) {
    }
}
