/*
 * Looks up store–supplier–item block rows through a lazily created shared instance over the DAO
 * held by DaoSessionHolder's session; the main lookup narrows by Store, Supplier and Item
 * together.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.StoreSupplierItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.StoreSupplierItemBlockedEntityDao;

import java.util.List;

public class StoreSupplierItemBlockedDataSource extends AbstractDataSource<StoreSupplierItemBlockedEntity, Long> {

    private static StoreSupplierItemBlockedDataSource instance;

    /**
     * Double-checked creation: the inner null check under the class lock keeps two racing threads
     * from each building an instance.
     */
    public static StoreSupplierItemBlockedDataSource getInstance() {
        if (null == instance) {
            synchronized (StoreSupplierItemBlockedDataSource.class) {
                if (null == instance) {
                    instance = new StoreSupplierItemBlockedDataSource();
                }
            }
        }
        return instance;
    }

    public StoreSupplierItemBlockedDataSource() {
        super(DaoSessionHolder.getDaoSession().getStoreSupplierItemBlockedEntityDao());
    }

    @Override
    public List<StoreSupplierItemBlockedEntity> findByC(String c) {
        return queryBuilder().where(StoreSupplierItemBlockedEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * All three where calls are ANDed, so a row that matches store and supplier but names another
     * item is not returned. The first match is returned, or null when nothing matches; with
     * duplicates the choice follows row order, since no ordering is set.
     */
    public StoreSupplierItemBlockedEntity findByStoreSupplierItem(String store, String supplier, String item) {
        List<StoreSupplierItemBlockedEntity> founddEntities =
                queryBuilder().where(StoreSupplierItemBlockedEntityDao.Properties.Store.eq(store))
                        .where(StoreSupplierItemBlockedEntityDao.Properties.Supplier.eq(supplier))
                        .where(StoreSupplierItemBlockedEntityDao.Properties.Item.eq(item))
                        .list();
        if (founddEntities != null && founddEntities.size() > 0)
            return founddEntities.get(0);
        return null;
    }

}
