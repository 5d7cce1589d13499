/*
 * Looks up item lines of internal orders through the greenDAO item DAO, either by item code alone
 * or by item code within one parent order. getInstance hands out one shared instance, though the
 * public constructor can build more.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntityDao;

import java.util.List;

public class InternalOrderItemDataSource extends AbstractDataSource<InternalOrderItemEntity, Long> {
  private static InternalOrderItemDataSource instance;

  public static InternalOrderItemDataSource getInstance() {
    if (instance == null) {
      synchronized (InternalOrderItemDataSource.class) {
        if (instance == null) {
          instance = new InternalOrderItemDataSource();
        }
      }
    }
    return instance;
  }

  public InternalOrderItemDataSource() {
    super(DaoSessionHolder.getDaoSession().getInternalOrderItemEntityDao());
  }


  /**
   * bulk is matched against ParentEntityId; returns the first line for itemC in that order, or
   * null when there is none.
   */
  public InternalOrderItemEntity findByItemC(Long itemC, Long bulk) {
    List<InternalOrderItemEntity> result = queryBuilder()
            .where(InternalOrderItemEntityDao.Properties.ParentEntityId.eq(bulk))
            .where(InternalOrderItemEntityDao.Properties.Item_C.eq(itemC)).list();
    return result != null && result.size() > 0 ? result.get(0) : null;
  }

  @Override
  public List<InternalOrderItemEntity> findByC(String c) {
    return queryBuilder().where(InternalOrderItemEntityDao.Properties.Item_C.eq(c)).list();
  }
}
