/*
 * Looks up store–supplier block rows through a lazily created shared instance over the DAO from
 * DaoSessionHolder. findByStoreSupplier ANDs an equality on Store with one on Supplier and returns
 * the first hit or null, so a null result means no row exists for that pair.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.StoreSupplierBlockedEntity;
import com.obnotec.comaxphone.database.entities.StoreSupplierBlockedEntityDao;

import java.util.List;

public class StoreSupplierBlockedDataSource extends AbstractDataSource<StoreSupplierBlockedEntity, Long> {

    private static StoreSupplierBlockedDataSource instance;

    public static StoreSupplierBlockedDataSource getInstance() {
        if (null == instance) {
            synchronized (StoreSupplierBlockedDataSource.class) {
                if (null == instance) {
                    instance = new StoreSupplierBlockedDataSource();
                }
            }
        }
        return instance;
    }

    public StoreSupplierBlockedDataSource() {
        super(DaoSessionHolder.getDaoSession().getStoreSupplierBlockedEntityDao());
    }

    @Override
    public List<StoreSupplierBlockedEntity> findByC(String c) {
        return queryBuilder().where(StoreSupplierBlockedEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * With several rows for the same pair, the one returned depends on database row order, since
     * no ordering is set.
     */
    public StoreSupplierBlockedEntity findByStoreSupplier(String store, String supplier) {
        List<StoreSupplierBlockedEntity> founddEntities =
                queryBuilder().where(StoreSupplierBlockedEntityDao.Properties.Store.eq(store))
                        .where(StoreSupplierBlockedEntityDao.Properties.Supplier.eq(supplier))
                        .list();
        if (founddEntities != null && founddEntities.size() > 0)
            return founddEntities.get(0);
        return null;
    }

}
