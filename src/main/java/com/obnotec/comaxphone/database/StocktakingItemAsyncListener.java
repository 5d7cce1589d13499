package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class StocktakingItemAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Otherwise the
        // result must be an ArrayList, or this line throws and onSuccess is never called.
        if (operation.isFailed() || operation.getResult() == null) {
            onFailure(operation.getThrowable());
            return;
        }
        List<StockTakingItemNewEntity> entities = (ArrayList<StockTakingItemNewEntity>) operation.getResult();
        int rawLength = entities.size();
        // Delivers at most 100 entities. For example, 180 rows give 100 entities and hasMoreRows
        // true.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<StockTakingItemNewEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<StockTakingItemNewEntity> bulk);

    public void onFailure(Throwable throwable) {
    }
}
