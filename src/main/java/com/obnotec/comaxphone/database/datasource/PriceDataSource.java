/*
 * Looks up price rows through a lazily created shared instance whose DAO comes from the session
 * held by DaoSessionHolder. The query builder and persistence calls are inherited from
 * AbstractDataSource.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.PriceEntity;
import com.obnotec.comaxphone.database.entities.PriceEntityDao;

import java.util.List;

public class PriceDataSource extends AbstractDataSource<PriceEntity, Long> {
    private static PriceDataSource instance = null;

    public static PriceDataSource getInstance() {
        if (instance == null) {
            synchronized (PriceDataSource.class) {
                if (instance == null)
                    instance = new PriceDataSource();
            }
        }
        return instance;
    }

    public PriceDataSource() {
        super(DaoSessionHolder.getDaoSession().getPriceEntityDao());
    }

    /**
     * Despite the method name, the filter is an exact equality match on the MhrC column, and it
     * returns an empty list when no row matches.
     */
    @Override
    public List<PriceEntity> findByC(String query) {
        return queryBuilder()
                .where(PriceEntityDao.Properties.MhrC.eq(query))
                .list();
    }
}
