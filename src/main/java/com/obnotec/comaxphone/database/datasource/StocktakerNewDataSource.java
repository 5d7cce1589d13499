/*
 * Same lookup pattern for the new stocktaker table: a lazily created shared instance bound to the
 * DAO from DaoSessionHolder's session, with finders that each add one condition on C, Kod or Nm
 * and return every matching row.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.StocktakerNewEntity;
import com.obnotec.comaxphone.database.entities.StocktakerNewEntityDao;

import java.util.List;

public class StocktakerNewDataSource extends AbstractDataSource<StocktakerNewEntity, Long> {

    private static StocktakerNewDataSource instance;

    public static StocktakerNewDataSource getInstance() {
        if (null == instance) {
            synchronized (StocktakerNewDataSource.class) {
                if (null == instance) {
                    instance = new StocktakerNewDataSource();
                }
            }
        }
        return instance;
    }

    public StocktakerNewDataSource() {
        super(DaoSessionHolder.getDaoSession().getStocktakerNewEntityDao());
    }

    @Override
    public List<StocktakerNewEntity> findByC(String c) {
        return queryBuilder().where(StocktakerNewEntityDao.Properties.C.eq(c)).list();
    }

    public List<StocktakerNewEntity> findByKod(String kod) {
        return queryBuilder().where(StocktakerNewEntityDao.Properties.Kod.eq(kod)).list();
    }

    public List<StocktakerNewEntity> findByNm(String nm) {
        return queryBuilder().where(StocktakerNewEntityDao.Properties.Nm.eq(nm)).list();
    }

    /**
     * The pattern is %nm%, so Nm may contain nm anywhere; an empty nm gives %% and matches every
     * row whose Nm is not null.
     */
    public List<StocktakerNewEntity> findByPartialNm(String nm) {
        return queryBuilder().where(StocktakerNewEntityDao.Properties.Nm.like("%" + nm + "%")).list();
    }
}
