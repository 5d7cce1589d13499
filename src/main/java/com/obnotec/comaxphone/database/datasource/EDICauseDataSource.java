/*
 * Gives singleton access to EDI cause rows through their greenDAO DAO, with lookups by Id and by
 * Kod.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.EDICauseEntityDao;

import java.util.List;

public class EDICauseDataSource extends AbstractDataSource<EDICauseEntity, Long> {

    private static EDICauseDataSource ourInstance;


    public static EDICauseDataSource getInstance() {
        if (ourInstance == null) {
            synchronized (EDICauseDataSource.class) {
                if (ourInstance == null) {
                    ourInstance = new EDICauseDataSource();
                }
            }
        }
        return ourInstance;
    }

    public EDICauseDataSource() {
        super(DaoSessionHolder.getDaoSession().getEDICauseEntityDao());
    }

    @Override
    public List<EDICauseEntity> findByC(String c) {
        // Here the C lookup compares c with the Id property rather than a separate code column.
        return queryBuilder().where(EDICauseEntityDao.Properties.Id.eq(c)).list();
    }

    public List<EDICauseEntity> findByCauseKod(String c) {
        // Matches Kod exactly and returns every row with that code.
        return queryBuilder().where(EDICauseEntityDao.Properties.Kod.eq(c)).list();
    }


}
