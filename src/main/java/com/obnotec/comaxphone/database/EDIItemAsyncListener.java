/*
 * Turns a finished greenDAO async query into a Bulk page of EDI item entities for a subclass. A
 * list result is cut to its first 100 rows, with hasMoreRows telling whether more came back, and
 * is passed to onSuccess. Failures go to onFailure, which does nothing unless it is overridden.
 */
package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class EDIItemAsyncListener implements AsyncOperationListener {

    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Otherwise the
        // result must be an ArrayList.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<EdiItemEntity> entities = (ArrayList<EdiItemEntity>) op.getResult();
        int rawLength = entities.size();
        // subList is a view over the original list. With 150 rows, entities holds rows 0 to 99 and
        // hasMoreRows is true. With exactly 100 rows, all are kept and it is false.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<EdiItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<EdiItemEntity> bulk);

    /**
     * The throwable may be null when the operation succeeded but returned a null result.
     */
    public void onFailure(Throwable throwable) {
    }
}
