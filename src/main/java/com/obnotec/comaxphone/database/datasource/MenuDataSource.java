/*
 * Looks up MenuEntity rows through the MenuEntity DAO from DaoSessionHolder; unlike its sibling
 * data sources it has no shared instance and is built with new.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.MenuEntity;
import com.obnotec.comaxphone.database.entities.MenuEntityDao;
import com.obnotec.comaxphone.database.inerfaces.IMenuDataSource;

import java.util.List;

public class MenuDataSource extends AbstractDataSource<MenuEntity, Long> implements IMenuDataSource{
    public MenuDataSource() {
        super(
                DaoSessionHolder.getDaoSession().getMenuEntityDao()
        );
    }

    /**
     * Compares the given value against the Id column, since this entity is looked up by Id rather
     * than by a C column.
     */
    @Override
    public List<MenuEntity> findByC(String entityId) {
        return queryBuilder().where(
                MenuEntityDao.Properties.Id.eq(entityId)
        ).list();
    }
}
