/*
 * Gives shared, lazily created access to customer order item rows through the DAO session, with a
 * lookup that matches the Item_C column.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntityDao;

import java.util.List;

/**
 * The type Customer order item data source.
 */
public class CustomerOrderItemDataSource extends AbstractDataSource<CustomerOrderItemEntity, Long> {

    private static CustomerOrderItemDataSource instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CustomerOrderItemDataSource getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock keeps two threads that both saw null from each building their own instance.
        if (instance == null) {
            synchronized (CustomerOrderItemDataSource.class){
                if (instance == null) {
                    instance = new CustomerOrderItemDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Instantiates a new Customer order item data source.
     */
    public CustomerOrderItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerOrderItemEntityDao());
    }

    @Override
    public List<CustomerOrderItemEntity> findByC(String item_c) {
        // Although the method is findByC, the filter is on Item_C, so it returns every order line
        // stored for that item.
        return queryBuilder().where(CustomerOrderItemEntityDao.Properties.Item_C.eq(item_c)).list();
    }

}
