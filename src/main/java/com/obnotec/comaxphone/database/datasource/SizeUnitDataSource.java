/*
 * Looks up size-unit records through greenDAO by their C code or by their Kod value, each time
 * returning every matching row as a list from a lazily created shared instance.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SizeUnitEntity;
import com.obnotec.comaxphone.database.entities.SizeUnitEntityDao;

import java.util.List;

public class SizeUnitDataSource extends AbstractDataSource<SizeUnitEntity, Long> {
    private static SizeUnitDataSource instance;

    public static SizeUnitDataSource getInstance() {
        if (instance == null) {
            synchronized (SizeUnitDataSource.class) {
                if (instance == null) {
                    instance = new SizeUnitDataSource();
                }
            }
        }
        return instance;
    }

    public SizeUnitDataSource() {
        super(DaoSessionHolder.getDaoSession().getSizeUnitEntityDao());
    }

    @Override
    public List<SizeUnitEntity> findByC(String c) {
        return queryBuilder()
                .where(SizeUnitEntityDao.Properties.C.eq(c))
                .list();
    }

    /**
     * Same list form as findByC but filtered on the Kod column; a value with no match gives an
     * empty list.
     */
    public List<SizeUnitEntity> findByKod(String kod) {
        return queryBuilder()
                .where(SizeUnitEntityDao.Properties.Kod.eq(kod))
                .list();
    }
}
