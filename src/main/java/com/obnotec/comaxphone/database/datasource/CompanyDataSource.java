/*
 * Reads company rows through the CompanyEntity DAO of the shared DAO session, and adds only an
 * exact match on the C column.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.CompanyEntity;
import com.obnotec.comaxphone.database.entities.CompanyEntityDao;

import java.util.List;

/**
 * The type Company data source.
 */
public class CompanyDataSource extends AbstractDataSource<CompanyEntity, Long> {

    /**
     * Instantiates a new Company data source.
     */
    public CompanyDataSource() {
        super(DaoSessionHolder.getDaoSession().getCompanyEntityDao());
    }

    @Override
    public List<CompanyEntity> findByC(String c) {
        // Returns every row whose C equals the argument, as a list.
        return queryBuilder().where(CompanyEntityDao.Properties.C.eq(c)).list();
    }

}
