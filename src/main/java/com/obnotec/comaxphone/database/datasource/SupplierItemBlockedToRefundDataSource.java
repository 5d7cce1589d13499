/*
 * Checks whether an item is blocked from refund for a supplier, as a lazily created singleton over
 * the greenDAO DAO for SupplierItemBlockedToRefundEntity. Both lookups run the same query on
 * supplier and item combined with AND: findBySupplierItem returns the first row or null, and
 * isSupplierItemBlockedToRefund reduces it to a boolean. findByC returns null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedToRefundEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedToRefundEntityDao;

import java.util.List;

public class SupplierItemBlockedToRefundDataSource extends AbstractDataSource<SupplierItemBlockedToRefundEntity, Long> {

    private static SupplierItemBlockedToRefundDataSource instance;

    /**
     * Lazy creation under the class lock, with a second null check for callers that raced past the
     * first one.
     */
    public static SupplierItemBlockedToRefundDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierItemBlockedToRefundDataSource.class) {
                if (instance == null) {
                    instance = new SupplierItemBlockedToRefundDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierItemBlockedToRefundDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierItemBlockedToRefundEntityDao());
    }

    @Override
    public List<SupplierItemBlockedToRefundEntity> findByC(String C) {
        return null;
    }

    /**
     * Returns the first row for the supplier and item pair, or null when there is none.
     */
    public SupplierItemBlockedToRefundEntity findBySupplierItem(Long supplier, Long item) {
        List<SupplierItemBlockedToRefundEntity> lst= queryBuilder().where(SupplierItemBlockedToRefundEntityDao.Properties.Supplier.eq(supplier))
                .where(SupplierItemBlockedToRefundEntityDao.Properties.Item.eq(item)).list();
        if (lst!=null && lst.size()>0)
            return lst.get(0);
        return null;
    }

    /**
     * Runs the same query as findBySupplierItem but answers only whether at least one row exists,
     * so duplicates still give true.
     */
    public boolean isSupplierItemBlockedToRefund(Long supplierC, Long itemC) {
        List<SupplierItemBlockedToRefundEntity> lst= queryBuilder().where(SupplierItemBlockedToRefundEntityDao.Properties.Supplier.eq(supplierC))
                .where(SupplierItemBlockedToRefundEntityDao.Properties.Item.eq(itemC)).list();
        if (lst!=null && lst.size()>0)
            return true;
        return false;
    }
}
