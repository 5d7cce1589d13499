/*
 * Offers singleton access to deposit detail rows through their greenDAO DAO, with two exact-match
 * lookups, one on ItemC and one on DepositC, each returning every matching row as a list.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.DepositDetailEntity;
import com.obnotec.comaxphone.database.entities.DepositDetailEntityDao;

import java.util.List;

public class DepositDetailDataSource extends AbstractDataSource<DepositDetailEntity, Long> {

    private static DepositDetailDataSource ourInstance;


    public static DepositDetailDataSource getInstance() {
        if (ourInstance == null) {
            synchronized (DepositDetailDataSource.class) {
                if (ourInstance == null) {
                    ourInstance = new DepositDetailDataSource();
                }
            }
        }
        return ourInstance;
    }

    public DepositDetailDataSource() {
        super(DaoSessionHolder.getDaoSession().getDepositDetailEntityDao());
    }

    /**
     * Every deposit detail with the given ItemC; an unknown value gives an empty list.
     */
    public List<DepositDetailEntity> findByItemC(String item_c) {
        return queryBuilder()
                .where(DepositDetailEntityDao.Properties.ItemC.eq(item_c))
                .list();
    }

    /**
     * Inverse lookup: all details attached to one DepositC.
     */
    public List<DepositDetailEntity> findByDepositC(String deposit_c) {
        return queryBuilder()
                .where(DepositDetailEntityDao.Properties.DepositC.eq(deposit_c))
                .list();
    }

    @Override
    public List<DepositDetailEntity> findByC(String c) {
        return null;
    }
}
