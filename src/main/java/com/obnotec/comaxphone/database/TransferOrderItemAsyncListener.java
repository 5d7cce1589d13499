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
        // The result must be a non-null ArrayList of these entities. A null result throws before
        // onSuccess.
        List<TransferCertificateItemEntity> entities = (ArrayList<TransferCertificateItemEntity>) operation.getResult();
        int rawLength = entities.size();
        // At most the first 100 rows are delivered. hasMoreRows is true only for 101 or more rows.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<TransferCertificateItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<TransferCertificateItemEntity> bulk);
}
