/*
 * Gives access to supplier-order item rows through a singleton that wraps the session's item DAO.
 * It also holds the shared database handle that SupplierOrderDataSource uses for its raw count
 * queries.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntityDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class SupplierOrderItemDataSource extends AbstractDataSource<SupplierOrderItemEntity, Long> {

    private static volatile SupplierOrderItemDataSource instance;
    /**
     * Package-visible so SupplierOrderDataSource can read and fill it. getInstance sets it before
     * building the instance, but the constructor does not.
     */
    static Database db;

    public static SupplierOrderItemDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierOrderItemDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new SupplierOrderItemDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierOrderItemDataSource() {
        super(DaoSessionHolder
                .getDaoSession()
                .getSupplierOrderItemEntityDao());

    }

    /**
     * Matches items whose Item_C equals value exactly.
     */
    @Override
    public List<SupplierOrderItemEntity> findByC(String value) {

        return queryBuilder()
                .where(SupplierOrderItemEntityDao
                        .Properties
                        .Item_C.eq(value))
                .list();
    }

}
