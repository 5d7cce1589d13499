/*
 * Finds the block row for a supplier and an item department, as a lazily created singleton over
 * the greenDAO DAO for SupplierItemDepBlockedEntity. The department is passed as an Integer and
 * combined with the supplier condition using AND; the first match or null is returned. findByC
 * returns null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierItemDepBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemDepBlockedEntityDao;

import java.util.List;

public class SupplierItemDepBlockedDataSource extends AbstractDataSource<SupplierItemDepBlockedEntity, Long> {

    private static SupplierItemDepBlockedDataSource instance;

    /**
     * Lazy creation under the class lock; the inner null check stops a second instance from being
     * built.
     */
    public static SupplierItemDepBlockedDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierItemDepBlockedDataSource.class) {
                if (instance == null) {
                    instance = new SupplierItemDepBlockedDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierItemDepBlockedDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierItemDepBlockedEntityDao());
    }

    @Override
    public List<SupplierItemDepBlockedEntity> findByC(String C) {
        return null;
    }

    /**
     * Returns the first row for the supplier and department, or null when no row exists.
     */
    public SupplierItemDepBlockedEntity findBySupplierAndItemDep(Long supplierC, Integer ItemDep) {

        List<SupplierItemDepBlockedEntity> lst= queryBuilder().where(SupplierItemDepBlockedEntityDao.Properties.Supplier.eq(supplierC))
                .where(SupplierItemDepBlockedEntityDao.Properties.ItemDep.eq(ItemDep)).list();
        if (lst!=null && lst.size()>0)
            return lst.get(0);
        return null;
    }
}
