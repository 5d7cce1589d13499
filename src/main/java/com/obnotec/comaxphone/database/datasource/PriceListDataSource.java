/*
 * Gives access to stored price-list rows through one lazily created shared instance that wraps the
 * session's PriceListEntityDao. It inherits generic data-source behaviour from AbstractDataSource
 * and adds a lookup by the C column.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.entities.PriceListEntity;
import com.obnotec.comaxphone.database.entities.PriceListEntityDao;
import com.obnotec.comaxphone.database.inerfaces.IPriceListDataSource;

import java.util.List;

public class PriceListDataSource
        extends AbstractDataSource<PriceListEntity, Long>
        implements IPriceListDataSource {

    private static PriceListDataSource instance = null;

    /**
     * The second null check inside the class lock keeps two threads that both saw null from each
     * constructing an instance.
     */
    public static PriceListDataSource getInstance() {
        if (instance == null) {
            synchronized (PriceListDataSource.class){
                if (instance == null)
                    instance = new PriceListDataSource();
            }
        }
        return instance;
    }

    public PriceListDataSource() {
        super(DaoSessionHolder.getDaoSession().getPriceListEntityDao());
    }

    /**
     * Returns every row whose C column equals the argument exactly; an argument with no match
     * yields an empty list.
     */
    @Override
    public List<PriceListEntity> findByC(String query) {
        return queryBuilder()
                .where(PriceListEntityDao.Properties.C.eq(query))
                .list();
    }

    @Override
    public void getPriceListBulkEQ(int bulk, CharSequence criteria, ItemAsyncListener listener) {

    }
}
