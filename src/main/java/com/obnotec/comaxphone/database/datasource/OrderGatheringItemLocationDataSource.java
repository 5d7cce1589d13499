/*
 * Looks up per-location picking rows of order lines through greenDAO, identified by order line,
 * shelf line, column and height, and a surface number. A volatile, lazily created singleton is
 * offered, though the public constructor lets callers build their own instances.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class OrderGatheringItemLocationDataSource extends AbstractDataSource<OrderGatheringItemLocationEntity, Long> {
    private static volatile OrderGatheringItemLocationDataSource instance;

    /**
     * Double-checked creation; volatile makes the fully built instance visible to threads that
     * skip the lock.
     */
    public static OrderGatheringItemLocationDataSource getInstance() {

        if (instance == null) {
            synchronized (OrderGatheringItemLocationDataSource.class) {
                if (instance == null) {
                    instance = new OrderGatheringItemLocationDataSource();
                }
            }
        }
        return instance;
    }


    public OrderGatheringItemLocationDataSource() {
        super(DaoSessionHolder.getDaoSession().getOrderGatheringItemLocationEntityDao());
    }

    public OrderGatheringItemLocationEntity findById(final Long id) {
        List<OrderGatheringItemLocationEntity> list = queryBuilder().
                where(OrderGatheringItemLocationEntityDao.Properties.Id.eq(id)).
                list();

        if (list != null && list.size() > 0)
            return list.get(0);

        return null;
    }

    /**
     * All location rows of one order line on the given surface; the item data source passes 0 when
     * deleting.
     */
    public List<OrderGatheringItemLocationEntity> findByLineC(Long id, int surface) {
        return queryBuilder().
                where(OrderGatheringItemLocationEntityDao.Properties.OrderLineC.eq(id)).
                where(OrderGatheringItemLocationEntityDao.Properties.Surface.eq(surface)).
                list();

    }

    /**
     * The three location conditions are ANDed with the line and surface conditions; the first
     * match is returned, or null.
     */
    public OrderGatheringItemLocationEntity findByLineCAndLocation(Long orderLineC, String line, String column, String height, int surface) {
        List<OrderGatheringItemLocationEntity> list = queryBuilder().
                where(OrderGatheringItemLocationEntityDao.Properties.OrderLineC.eq(orderLineC)).
                where(OrderGatheringItemLocationEntityDao.Properties.Line.eq(line),
                        OrderGatheringItemLocationEntityDao.Properties.Column.eq(column),
                        OrderGatheringItemLocationEntityDao.Properties.Height.eq(height)).
                where(OrderGatheringItemLocationEntityDao.Properties.Surface.eq(surface)).
                list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
    /**
     * Shortcut for surface 0.
     */
    public OrderGatheringItemLocationEntity findByLineCAndLocation(Long orderLineC, String line, String column, String height) {
        return findByLineCAndLocation(orderLineC,line,column,height,0);
    }


    /**
     * Location rows of the line whose transmitted quantity is below the collected one, for example
     * 2 transmitted of 5 collected.
     */
    public List<OrderGatheringItemLocationEntity> findByLocationNoTransmitted(Long orderLineC) {
        return queryBuilder().
                where(OrderGatheringItemLocationEntityDao.Properties.OrderLineC.eq(orderLineC)).
                where(new WhereCondition.StringCondition(OrderGatheringItemLocationEntityDao.Properties.TransmittedQty.columnName + " < " +
                        OrderGatheringItemLocationEntityDao.Properties.CollectedQty.columnName)).

                list();
    }


    /**
     * String-key lookup is not supported and always returns null.
     */
    @Override
    public List<OrderGatheringItemLocationEntity> findByC(String orderC) {
        return null;
    }

}
