/*
 * Looks up ItemSubGroupsEntity rows by their C column through one shared data source bound to the
 * ItemSubGroupsEntity DAO from DaoSessionHolder. That DAO session must be set up before the first
 * getInstance call. findByC returns all matches, while findBySubGroupC returns the first match or
 * null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntity;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntityDao;
import com.obnotec.comaxphone.database.inerfaces.IItemSubGroupsDataSource;

import java.util.List;

public class ItemSubGroupsDataSource extends AbstractDataSource<ItemSubGroupsEntity, Long> implements IItemSubGroupsDataSource {

    private static ItemSubGroupsDataSource instance;

    /**
     * Creates the instance lazily, checking once outside and once inside the class lock so that
     * concurrent first callers don't each construct one.
     */
    public static ItemSubGroupsDataSource getInstance() {
        if (instance == null) {
            synchronized (ItemSubGroupsDataSource.class) {
                if (instance == null)
                    instance = new ItemSubGroupsDataSource();
            }
        }
        return instance;
    }

    public ItemSubGroupsDataSource() {
        super(
                DaoSessionHolder.getDaoSession().getItemSubGroupsEntityDao()
        );
    }

    @Override
    public List<ItemSubGroupsEntity> findByC(String entityId) {
        return queryBuilder().where(
                ItemSubGroupsEntityDao.Properties.C.eq(entityId)

        ).list();
    }

    /**
     * Runs the same query as findByC on the C column and returns the first row. It returns null
     * when no row has that C value.
     */
    public ItemSubGroupsEntity findBySubGroupC(String subGroupC) {
        List<ItemSubGroupsEntity> list = queryBuilder().where(
                ItemSubGroupsEntityDao.Properties.C.eq(subGroupC)

        ).list();

        if (list != null && list.size() > 0)
            return list.get(0);

        return null;
    }
}
