/*
 * Finds the block row for a supplier and an item group, as a lazily created singleton over the
 * greenDAO DAO for SupplierItemGroupBlockedEntity. The group is a Long, matched together with the
 * supplier using AND, and the first matching row or null is returned. findByC returns null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierItemGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemGroupBlockedEntityDao;

import java.util.List;

public class SupplierItemGroupBlockedDataSource extends AbstractDataSource<SupplierItemGroupBlockedEntity, Long> {

    private static SupplierItemGroupBlockedDataSource instance;

    /**
     * Lazy creation under the class lock; the repeated null check keeps the instance single when
     * callers race.
     */
    public static SupplierItemGroupBlockedDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierItemGroupBlockedDataSource.class) {
                if (instance == null) {
                    instance = new SupplierItemGroupBlockedDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierItemGroupBlockedDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierItemGroupBlockedEntityDao());
    }

    @Override
    public List<SupplierItemGroupBlockedEntity> findByC(String C) {
        return null;
    }

    /**
     * Returns the first row for the supplier and group, or null when there is none.
     */
    public SupplierItemGroupBlockedEntity findBySupplierItemGroup(Long supplier,Long itemGroup) {
        List<SupplierItemGroupBlockedEntity> lst= queryBuilder().where(SupplierItemGroupBlockedEntityDao.Properties.Supplier.eq(supplier))
                .where(SupplierItemGroupBlockedEntityDao.Properties.ItemGroup.eq(itemGroup)).list();
        if (lst!=null && lst.size()>0)
            return lst.get(0);
        return null;
    }
}
