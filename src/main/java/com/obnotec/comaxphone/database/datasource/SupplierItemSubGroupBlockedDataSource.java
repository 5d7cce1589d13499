/*
 * Finds the block row for a supplier and an item subgroup, as a lazily created singleton over the
 * greenDAO DAO for SupplierItemSubGroupBlockedEntity. Unlike the group lookup, the subgroup is
 * passed as an Integer; it is combined with the supplier using AND, and the first match or null is
 * returned. findByC returns null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierItemSubGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemSubGroupBlockedEntityDao;

import java.util.List;

public class SupplierItemSubGroupBlockedDataSource extends AbstractDataSource<SupplierItemSubGroupBlockedEntity, Long> {

    private static SupplierItemSubGroupBlockedDataSource instance;

    /**
     * Lazy creation under the class lock; the inner null check stops two threads from both
     * building an instance.
     */
    public static SupplierItemSubGroupBlockedDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierItemSubGroupBlockedDataSource.class) {
                if (instance == null) {
                    instance = new SupplierItemSubGroupBlockedDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierItemSubGroupBlockedDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierItemSubGroupBlockedEntityDao());
    }

    @Override
    public List<SupplierItemSubGroupBlockedEntity> findByC(String C) {
        return null;
    }

    /**
     * Returns the first row for the supplier and subgroup pair, or null when no row exists.
     */
    public SupplierItemSubGroupBlockedEntity findBySupplierItemSubGroup(Long supplier, Integer itemSubGroup) {
        List<SupplierItemSubGroupBlockedEntity> lst= queryBuilder().where(SupplierItemSubGroupBlockedEntityDao.Properties.Supplier.eq(supplier))
                .where(SupplierItemSubGroupBlockedEntityDao.Properties.ItemSubGroup.eq(itemSubGroup)).list();
        if (lst!=null && lst.size()>0)
            return lst.get(0);
        return null;
    }
}
