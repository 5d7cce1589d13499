/*
 * Gives one shared, greenDAO-backed store of surface items for order-gathering lines, with Long
 * keys and queries by order line, optionally narrowed by surface id. getInstance builds that
 * shared instance lazily, together with a location data source. The constructor is public and
 * copies the session's database into a static field, so each construction overwrites the value all
 * instances see.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class OrderGathering7SurfaceItemDataSource
        extends AbstractDataSource<OrderGathering7SurfaceItemEntity, Long> {
    private static OrderGathering7SurfaceItemDataSource instance;
    private static OrderGatheringItemLocationDataSource locationDataSource;
    static Database db;

    /**
     * Both objects are created inside the lock, so both are set once the first call returns. The
     * inner null check stops a second thread that passed the outer check from building another
     * pair.
     */
    public static OrderGathering7SurfaceItemDataSource getInstance() {
        if (instance == null) {
            synchronized (OrderGathering7SurfaceItemDataSource.class) {
                if (instance == null) {
                    instance = new OrderGathering7SurfaceItemDataSource();
                    locationDataSource = new OrderGatheringItemLocationDataSource();
                }
            }
        }
        return instance;
    }

    public OrderGathering7SurfaceItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getOrderGathering7SurfaceItemEntityDao());
        db = DaoSessionHolder.getDaoSession().getDatabase();
    }

    public List<OrderGathering7SurfaceItemEntity> findByOrderLineC(Long orderLineC) {
        List<OrderGathering7SurfaceItemEntity> temp =  queryBuilder().where(
                OrderGathering7SurfaceItemEntityDao.Properties.OrderLineC.eq(orderLineC)
        ).list();
        // Callers always get a list, never null, so they can iterate without checking.
        return temp == null ? new ArrayList<>() : temp;
    }

    /**
     * Both where clauses are ANDed together. If several rows share the same order line and surface
     * id, only the first in query order is returned. Null means no match.
     */
    public OrderGathering7SurfaceItemEntity findSurfaceByOrderLineC(Long orderLineC,Long surfaceId){
        List<OrderGathering7SurfaceItemEntity> temp = queryBuilder().where(
                OrderGathering7SurfaceItemEntityDao.Properties.OrderLineC.eq(orderLineC)).
                where(OrderGathering7SurfaceItemEntityDao.Properties.SurfaceId.eq(surfaceId)
        ).list();
        if (temp != null && temp.size() > 0) {
            return temp.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<OrderGathering7SurfaceItemEntity> findByC(String c) {
        return null;
    }

}
