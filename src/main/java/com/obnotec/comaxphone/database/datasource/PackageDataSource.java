/*
 * Reads package rows through the greenDAO package DAO, from a lazily built shared instance or a
 * new object; each finder runs one equality query on a single column and returns every match, or
 * an empty list when none match.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntityDao;

import java.util.List;

public class PackageDataSource extends AbstractDataSource<PackageEntity, Long> {
    private static PackageDataSource instance;

    /**
     * Double-checked creation under the class lock; the public constructor still allows other
     * instances.
     */
    public static PackageDataSource getInstance() {
        if (instance == null) {
            synchronized (PackageDataSource.class) {
                if (instance == null) {
                    instance = new PackageDataSource();
                }
            }
        }
        return instance;
    }

    public PackageDataSource() {
        super(DaoSessionHolder.getDaoSession().getPackageEntityDao());
    }

    @Override
    public List<PackageEntity> findByC(String C) {
       return queryBuilder().where(PackageEntityDao.Properties.C.eq(C)).list();
    }

    public List<PackageEntity> findByItemBarkod(String barkod) {
        return queryBuilder().where(PackageEntityDao.Properties.BarKod.eq(barkod)).list();
    }

    /**
     * Matches AspDate exactly against date, so date must use the stored text format.
     */
    public List<PackageEntity> findByAsp(String date,String day){
        return queryBuilder().where(PackageEntityDao.Properties.AspDate.eq(date)).list();
    }
}
