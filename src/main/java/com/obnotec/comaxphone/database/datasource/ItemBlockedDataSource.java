/*
 * Reads item-blocking records from the greenDAO ItemBlockedEntity table by store and item, through
 * the shared instance from getInstance.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntityDao;

import java.util.List;

public class ItemBlockedDataSource extends AbstractDataSource<ItemBlockedEntity, Long> {
  private static ItemBlockedDataSource instance;

  public static ItemBlockedDataSource getInstance() {
    if (instance == null) {
      synchronized (ItemBlockedDataSource.class) {
        if (instance == null) {
          instance = new ItemBlockedDataSource();
        }
      }
    }
    return instance;
  }

  public ItemBlockedDataSource() {
    super(DaoSessionHolder.getDaoSession().getItemBlockedEntityDao());
  }


  /**
   * First record for the store and item pair, or null when none exists.
   */
  public ItemBlockedEntity findByStoreItem(Long store, Long item) {
    List<ItemBlockedEntity> result = queryBuilder()
            .where(ItemBlockedEntityDao.Properties.Store.eq(store))
            .where(ItemBlockedEntityDao.Properties.Item.eq(item)).list();
    return result != null && result.size() > 0 ? result.get(0) : null;
  }

  @Override
  public List<ItemBlockedEntity> findByC(String c) {
    return null;
  }
}
