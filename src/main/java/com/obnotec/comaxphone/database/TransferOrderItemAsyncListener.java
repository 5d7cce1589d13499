/*
 * Converts a finished greenDAO async query into a Bulk of transfer-certificate item entities for
 * the subclass's onSuccess callback. Results are limited to 100 entities per page, and hasMoreRows
 * tells the caller that more rows were returned. A failed operation or a null result calls
 * onFailure instead, which by default does nothing.
 */
package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class TransferOrderItemAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Otherwise the
        // result must be an ArrayList of these entities.
        if (operation.isFailed() || operation.getResult() == null) {
            onFailure(operation.getThrowable());
            return;
        }
        List<TransferCertificateItemEntity> entities = (ArrayList<TransferCertificateItemEntity>) operation.getResult();
        int rawLength = entities.size();
        // For example, 120 rows give a page of 100 with hasMoreRows true, and exactly 100 rows
        // give a full page with hasMoreRows false.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<TransferCertificateItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<TransferCertificateItemEntity> bulk);

    /**
     * The throwable may be null when the operation succeeded but produced no result.
     */
    public void onFailure(Throwable throwable) {
    }
}
