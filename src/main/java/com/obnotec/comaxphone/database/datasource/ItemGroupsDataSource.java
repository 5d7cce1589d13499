/*
 * Looks up ItemGroupsEntity rows through one shared data source bound to the ItemGroupsEntity DAO
 * from DaoSessionHolder, so the DAO session must exist before getInstance or the constructor runs.
 * Rows can be found by their own C column, either all matches or the first one, or by the DepC
 * column. The DepC lookup always returns a list, because many rows can share one DepC value.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntity;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntityDao;
import com.obnotec.comaxphone.database.inerfaces.IItemGroupsDataSource;

import java.util.List;

public class ItemGroupsDataSource extends AbstractDataSource<ItemGroupsEntity, Long> implements IItemGroupsDataSource {

    private static ItemGroupsDataSource instance;

    /**
     * Builds the instance only on the first call, re-checking under the class lock so that threads
     * racing on that first call end up with the same object.
     */
    public static ItemGroupsDataSource getInstance() {
        if (instance == null) {
            synchronized (ItemGroupsDataSource.class) {
                if (instance == null)
                    instance = new ItemGroupsDataSource();
            }
        }
        return instance;
    }

    public ItemGroupsDataSource() {
        super(
                DaoSessionHolder.getDaoSession().getItemGroupsEntityDao()
        );
    }

    @Override
    public List<ItemGroupsEntity> findByC(String entityId) {
        return queryBuilder().where(
                ItemGroupsEntityDao.Properties.C.eq(entityId)

        ).list();
    }

    /**
     * Filters on the DepC column rather than C. It returns every row carrying that value, or an
     * empty list when there are none.
     */
    public List<ItemGroupsEntity> findByDepC(String entityId) {
        return queryBuilder().where(
                ItemGroupsEntityDao.Properties.DepC.eq(entityId)

        ).list();
    }

    /**
     * Uses the same C filter as findByC but returns only the first row, or null when the list is
     * empty.
     */
    public ItemGroupsEntity findByGroupC(String entityId) {
        List<ItemGroupsEntity> list =  queryBuilder().where(
                ItemGroupsEntityDao.Properties.C.eq(entityId)

        ).list();

        if (list != null && list.size() > 0)
            return list.get(0);

        return null;
    }
}
