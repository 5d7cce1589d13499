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
        // The result must be a non-null ArrayList. A null result throws before onSuccess.
        List<OrderGatheringItemEntity> entities = (ArrayList<OrderGatheringItemEntity>) op.getResult();
        int rawLength = entities.size();
        // Only the first 100 rows are kept. Exactly 100 rows give hasMoreRows false.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<OrderGatheringItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<OrderGatheringItemEntity> bulk);
}
