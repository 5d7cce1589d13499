package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public abstract class GatheringReviewItemAsyncListener implements AsyncOperationListener {
    @Override
    public void onAsyncOperationCompleted(AsyncOperation op) {
        // A failed operation or a null result goes to onFailure instead of onSuccess. Otherwise the
        // operation's result must be an ArrayList of these entities.
        if (op.isFailed() || op.getResult() == null) {
            onFailure(op.getThrowable());
            return;
        }
        List<GatheringReviewItemEntity> entities = (ArrayList<GatheringReviewItemEntity>) op.getResult();
        int rawLength = entities.size();
        // subList keeps the first 100 as a view of the original list. For example, 250 rows give
        // 100 entities and hasMoreRows true.
        if (rawLength > 100) entities = entities.subList(0, 100);
        Bulk<GatheringReviewItemEntity> bulk = new Bulk<>();
        bulk.setEntities(entities);
        bulk.setHasMoreRows(rawLength > 100);
        onSuccess(bulk);
    }

    public abstract void onSuccess(Bulk<GatheringReviewItemEntity> bulk);

    public void onFailure(Throwable throwable) {
    }
}
