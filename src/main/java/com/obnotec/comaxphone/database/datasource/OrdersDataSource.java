/*
 * Reads orders through the greenDAO order DAO from the shared session; it has no shared instance,
 * so each caller constructs its own.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.OrderEntity;
import com.obnotec.comaxphone.database.entities.OrderEntityDao;

import java.util.List;

public class OrdersDataSource extends AbstractDataSource<OrderEntity, Long> {

    public OrdersDataSource() {
        super(DaoSessionHolder.getDaoSession().getOrderEntityDao());
    }

    /**
     * Returns the first row whose order number equals no, or null when none matches.
     */
    public OrderEntity loadOrderByNumber(String no) {
        List<OrderEntity> list = mDao
                .queryBuilder()
                .where(OrderEntityDao.Properties.OrderNumber.eq(no))
                .limit(1)
                .list();

        if (list.size() > 0)
            return list.get(0);

        return null;
    }

    @Override
    public List<OrderEntity> findByC(String C) {
        // Compares the string key with the Id property.
        return queryBuilder().where(OrderEntityDao.Properties.Id.eq(C)).list();
    }
}
