/*
 * Reads refund cause rows through the greenDAO DAO from the shared session, from a lazily built
 * shared instance or a new object. Each finder compares one column for exact equality and returns
 * all matches, or an empty list when none match.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.RefundCauseEntity;
import com.obnotec.comaxphone.database.entities.RefundCauseEntityDao;

import java.util.List;

public class RefundCauseDataSource extends AbstractDataSource<RefundCauseEntity, Long> {

    private static RefundCauseDataSource instance;

    /**
     * Double-checked creation under the class lock; the public constructor still allows other
     * instances.
     */
    public static RefundCauseDataSource getInstance() {
        if (instance == null) {
            synchronized (RefundCauseDataSource.class) {
                if (instance == null) {
                    instance = new RefundCauseDataSource();
                }
            }
        }
        return instance;
    }

    public RefundCauseDataSource() {
        super(DaoSessionHolder.getDaoSession().getRefundCauseEntityDao());
    }

    @Override
    public List<RefundCauseEntity> findByC(String C) {
        return queryBuilder().where(RefundCauseEntityDao.Properties.C.eq(C)).list();
    }

    public List<RefundCauseEntity> findByKod(String kod) {
        return queryBuilder().where(RefundCauseEntityDao.Properties.Kod.eq(kod)).list();
    }

    public List<RefundCauseEntity> findByNm(String nm) {
        return queryBuilder().where(RefundCauseEntityDao.Properties.Nm.eq(nm)).list();
    }

    /**
     * The type argument is compared with the Sug column, not with a column named type.
     */
    public List<RefundCauseEntity> findByType(String type) {
        return queryBuilder().where(RefundCauseEntityDao.Properties.Sug.eq(type)).list();
    }
}
