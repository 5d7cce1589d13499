/*
 * Reads percentage rows through the greenDAO DAO from the shared session, from a lazily built
 * shared instance or a new object. Both finders run a single equality query and return every
 * matching row, or an empty list when none match.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.PercentagesAspakaEntity;
import com.obnotec.comaxphone.database.entities.PercentagesAspakaEntityDao;

import java.util.List;

public class PercentagesAspakaDataSource extends AbstractDataSource<PercentagesAspakaEntity, Long> {

    private static PercentagesAspakaDataSource instance;

    /**
     * Double-checked creation under the class lock; the public constructor still allows other
     * instances.
     */
    public static PercentagesAspakaDataSource getInstance() {
        if (instance == null) {
            synchronized (PercentagesAspakaDataSource.class) {
                if (instance == null) {
                    instance = new PercentagesAspakaDataSource();
                }
            }
        }
        return instance;
    }

    public PercentagesAspakaDataSource() {
        super(DaoSessionHolder.getDaoSession().getPercentagesAspakaEntityDao());
    }

    @Override
    public List<PercentagesAspakaEntity> findByC(String C) {
        return queryBuilder().where(PercentagesAspakaEntityDao.Properties.C.eq(C)).list();
    }

    /**
     * Same pattern as findByC, but compares the key with the SpkC column.
     */
    public List<PercentagesAspakaEntity> findBySpkC(String C) {
        return queryBuilder().where(PercentagesAspakaEntityDao.Properties.SpkC.eq(C)).list();
    }
}
