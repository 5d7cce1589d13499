/*
 * Serves customer refund item lines as a singleton greenDAO data source, looked up by item code.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntityDao;

import java.util.List;

public class CustomerRefundItemDataSource extends AbstractDataSource<CustomerRefundItemEntity, Long> {

    private static CustomerRefundItemDataSource instance;

    public static CustomerRefundItemDataSource getInstance() {
        if (instance == null) {
            synchronized (CustomerRefundItemDataSource.class) {
                if (instance == null) {
                    // Created lazily under the class lock; the constructor binds the refund item
                    // DAO from the shared session.
                    instance = new CustomerRefundItemDataSource();
                }
            }
        }
        return instance;
    }

    public CustomerRefundItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerRefundItemEntityDao());
    }

    @Override
    public List<CustomerRefundItemEntity> findByC(String c) {
        // Returns every refund line whose Item_C equals c, possibly several lines across different
        // documents.
        return queryBuilder().where(CustomerRefundItemEntityDao.Properties.Item_C.eq(c)).list();
    }

}
