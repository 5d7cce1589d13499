/*
 * Reads order-gathering item quantity rows through the greenDAO DAO taken from the shared session,
 * from a lazily built shared instance or a new object. Its one working query filters by order key,
 * and only when that key is positive.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrderGatheringLogItemQtyDataSource extends AbstractDataSource<OrderGatheringLogItemQtyEntity, String> {

    private static OrderGatheringLogItemQtyDataSource instance;

    /**
     * Double-checked creation under the class lock; the constructor stays public, so separate
     * instances can still be made.
     */
    public static OrderGatheringLogItemQtyDataSource getInstance() {
        if (instance == null) {
            synchronized (OrderGatheringLogItemQtyDataSource.class) {
                if (instance == null) {
                    instance = new OrderGatheringLogItemQtyDataSource();
                }
            }
        }
        return instance;
    }

    public OrderGatheringLogItemQtyDataSource() {
        super(DaoSessionHolder.getDaoSession().getOrderGatheringLogItemQtyEntityDao());
    }

    public List<OrderGatheringLogItemQtyEntity> findByOrderC(Long C) {
        QueryBuilder qb = queryBuilder();
        // C must not be null, because the comparison unboxes it; zero or a negative key skips the
        // filter and lists every row.
        if (C > 0){
            qb.where( OrderGatheringLogItemQtyEntityDao.Properties.OrderC.eq(C));
        }
        return qb.list();
    }

    /**
     * Returns null for any key.
     */
    @Override
    public List<OrderGatheringLogItemQtyEntity> findByC(String C) {
        return null;
    }
}
