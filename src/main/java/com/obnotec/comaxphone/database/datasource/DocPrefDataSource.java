/*
 * Gives singleton access to document preference rows through their greenDAO DAO and lets callers
 * fetch them by Type.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.DocPrefsEntityDao;

import java.util.List;

public class DocPrefDataSource extends AbstractDataSource<DocPrefsEntity, Long> {

    private static DocPrefDataSource ourInstance;


    public static DocPrefDataSource getInstance() {
        if (ourInstance == null) {
            synchronized (DocPrefDataSource.class) {
                if (ourInstance == null) {
                    ourInstance = new DocPrefDataSource();
                }
            }
        }
        return ourInstance;
    }

    public DocPrefDataSource() {
        super(DaoSessionHolder.getDaoSession().getDocPrefsEntityDao());
    }

    /**
     * Returns all preference rows whose Type equals type exactly, possibly several, or an empty
     * list.
     */
    public List<DocPrefsEntity> findByType(String type) {
        return queryBuilder()
                .where(DocPrefsEntityDao.Properties.Type.eq(type))
                .list();
    }

    @Override
    public List<DocPrefsEntity> findByC(String c) {
        return null;
    }
}
