/*
 * Looks up transfer approval item rows by document code, alone or together with an item code,
 * through a singleton that wraps the session's DAO.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntityDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class TransferApprovalItemDataSource extends AbstractDataSource<TransferApprovalItemEntity,Long> {

    private static volatile TransferApprovalItemDataSource instance;
    /**
     * Filled only in getInstance; the methods here all go through the DAO and never read it.
     */
    static Database db;

    public static TransferApprovalItemDataSource getInstance() {
        if (instance == null){
            synchronized (TransferApprovalItemDataSource.class){
                if (instance == null){
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new TransferApprovalItemDataSource();
                }
            }
        }
        return instance;
    }

    public TransferApprovalItemDataSource() {
        super(DaoSessionHolder
                .getDaoSession()
                .getTransferApprovalItemEntityDao());
    }

    /**
     * Returns every item whose DocC equals value.
     */
    @Override
    public List<TransferApprovalItemEntity> findByC(String value) {

        return queryBuilder()
                .where(TransferApprovalItemEntityDao
                        .Properties
                        .DocC.eq(value))
                .list();
    }

    /**
     * Both conditions must hold. When several rows match, the first in the query's unspecified
     * order is returned, and when none match the result is null, so callers must check for null.
     */
    public TransferApprovalItemEntity findByItemC(Long value, String docC) {

        List<TransferApprovalItemEntity> list =
        queryBuilder()
                .where(TransferApprovalItemEntityDao
                        .Properties
                        .ItemC.eq(value))
                .where(TransferApprovalItemEntityDao
                        .Properties
                        .DocC.eq(docC))
                .list();
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

}
