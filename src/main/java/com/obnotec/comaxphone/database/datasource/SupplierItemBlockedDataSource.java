/*
 * Looks up whether a supplier is blocked for a specific item, as a lazily created singleton over
 * the greenDAO DAO for SupplierItemBlockedEntity. findBySupplierItem combines the supplier and
 * item conditions with AND and returns the first match or null; findByC returns null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedEntityDao;

import java.util.List;

public class SupplierItemBlockedDataSource extends AbstractDataSource<SupplierItemBlockedEntity, Long> {

    private static SupplierItemBlockedDataSource instance;

    /**
     * Creates the instance lazily under the class lock; the inner null check stops two racing
     * callers from both building one.
     */
    public static SupplierItemBlockedDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierItemBlockedDataSource.class) {
                if (instance == null) {
                    instance = new SupplierItemBlockedDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierItemBlockedDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierItemBlockedEntityDao());
    }

    @Override
    public List<SupplierItemBlockedEntity> findByC(String C) {
        return null;
    }

    /**
     * When several rows match, only the first in query order is returned; null means no block row
     * exists for that supplier and item.
     */
    public SupplierItemBlockedEntity findBySupplierItem(Long supplier,Long item) {
        List<SupplierItemBlockedEntity> lst= queryBuilder().where(SupplierItemBlockedEntityDao.Properties.Supplier.eq(supplier))
                .where(SupplierItemBlockedEntityDao.Properties.Item.eq(item)).list();
        if (lst!=null && lst.size()>0)
            return lst.get(0);
        return null;
    }
}
