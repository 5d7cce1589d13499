/*
 * Looks up ItemDepEntity rows by their C column through one shared data source that getInstance
 * creates on first use. The constructor binds the base class to the ItemDepEntity DAO from
 * DaoSessionHolder, so the DAO session must be ready before the first call. findByC returns every
 * matching row, and findByDepC returns only the first one.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemDepEntity;
import com.obnotec.comaxphone.database.entities.ItemDepEntityDao;
import com.obnotec.comaxphone.database.inerfaces.IItemDepDataSource;

import java.util.List;

public class ItemDepDataSource extends AbstractDataSource<ItemDepEntity, Long> implements IItemDepDataSource {

    private static ItemDepDataSource instance;

    /**
     * Creates the instance on the first call. It checks again inside the class lock so that two
     * threads racing on that first call don't each build one.
     */
    public static ItemDepDataSource getInstance() {
        if (instance == null) {
            synchronized (ItemDepDataSource.class) {
                if (instance == null)
                    instance = new ItemDepDataSource();
            }
        }
        return instance;
    }

    public ItemDepDataSource() {
        super(
                DaoSessionHolder.getDaoSession().getItemDepEntityDao()
        );
    }

    @Override
    public List<ItemDepEntity> findByC(String entityId) {
        return queryBuilder().where(
                ItemDepEntityDao.Properties.C.eq(entityId)

        ).list();
    }

    /**
     * Filters on the same C column as findByC but keeps only the first row. It returns null when
     * nothing matches.
     */
    public ItemDepEntity findByDepC(String entityId) {
        List<ItemDepEntity> list =  queryBuilder().where(
                ItemDepEntityDao.Properties.C.eq(entityId)

        ).list();

        if (list != null && list.size() > 0)
            return list.get(0);

        return null;
    }
}
