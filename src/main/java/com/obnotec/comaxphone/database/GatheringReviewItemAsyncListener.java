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
        // The operation's result must be a non-null ArrayList of these entities.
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
}
