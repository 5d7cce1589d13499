/*
 * Reads red-signature cause rows through the greenDAO DAO from the shared session, from a lazily
 * built shared instance or a new object. Each finder compares one column (C, Kod or Nm) for exact
 * equality and returns all matches, or an empty list when none match.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntity;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntityDao;

import java.util.List;

public class RedSignatureCauseDataSource extends AbstractDataSource<RedSignatureCauseEntity, Long> {

    private static RedSignatureCauseDataSource instance;

    /**
     * Double-checked creation under the class lock; the public constructor still allows other
     * instances.
     */
    public static RedSignatureCauseDataSource getInstance() {
        if (instance == null) {
            synchronized (RedSignatureCauseDataSource.class) {
                if (instance == null) {
                    instance = new RedSignatureCauseDataSource();
                }
            }
        }
        return instance;
    }

    public RedSignatureCauseDataSource() {
        super(DaoSessionHolder.getDaoSession().getRedSignatureCauseEntityDao());
    }

    @Override
    public List<RedSignatureCauseEntity> findByC(String C) {
        return queryBuilder().where(RedSignatureCauseEntityDao.Properties.C.eq(C)).list();
    }

    public List<RedSignatureCauseEntity> findByKod(String kod) {
        return queryBuilder().where(RedSignatureCauseEntityDao.Properties.Kod.eq(kod)).list();
    }

    /**
     * Exact match on Nm, so a partial name finds no rows.
     */
    public List<RedSignatureCauseEntity> findByNm(String nm) {
        return queryBuilder().where(RedSignatureCauseEntityDao.Properties.Nm.eq(nm)).list();
    }
}
