/*
 * Adapts a completed greenDAO async query into a Bulk of merchandise-approval item entities. Only
 * the first 100 rows are passed on, and hasMoreRows is set when the result was longer. A failed
 * operation or a null result is routed to onFailure, which is a no-op by default.
 */
package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class MerchandiseApprovalItemAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. A
        // non-ArrayList result throws here, and onSuccess is then not called.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<MerchandiseApprovalItemEntity> entities = (ArrayList<MerchandiseApprovalItemEntity>) op.getResult();
        int rawLength = entities.size();
        // For example, 250 rows give a page of rows 0 to 99 with hasMoreRows true, and 40 rows
        // give all 40 with hasMoreRows false.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<MerchandiseApprovalItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<MerchandiseApprovalItemEntity> bulk);

    /**
     * Subclasses override this to react to errors. The throwable can be null when only the result
     * was null.
     */
    public void onFailure(Throwable throwable) {
    }
}
