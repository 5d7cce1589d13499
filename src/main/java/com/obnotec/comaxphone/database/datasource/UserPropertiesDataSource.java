/*
 * Gives access to the stored user-properties record through one lazily created shared instance
 * built on the session's user-properties DAO. getUserProperties returns the first stored row, or a
 * new entity when the table is empty.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;

import java.util.List;

public class UserPropertiesDataSource extends AbstractDataSource<UserPropertiesEntity, Long> {
    private static UserPropertiesDataSource instance;
    public UserPropertiesDataSource() {
        super(DaoSessionHolder.getDaoSession().getUserPropertiesEntityDao());
    }

    public static UserPropertiesDataSource getInstance() {
        if (instance == null) {
            synchronized (UserPropertiesDataSource.class) {
                if (instance == null) {
                    instance = new UserPropertiesDataSource();
                }
            }
        }
        return instance;
    }
    public UserPropertiesEntity getUserProperties(){
        // loadAll is used only to test for rows; the query then runs again to take the first one.
        // An empty table yields a new, unsaved entity, so this method never returns null.
        if (loadAll().size()>0) {
            List<UserPropertiesEntity> entityList = queryBuilder().list();
            return entityList.get(0);
        }else{
            return new UserPropertiesEntity();
        }
    }

    @Override
    public List<UserPropertiesEntity> findByC(String c) {
        // Returns null, not an empty list, so callers must not iterate the result.
        return null;
    }

}
