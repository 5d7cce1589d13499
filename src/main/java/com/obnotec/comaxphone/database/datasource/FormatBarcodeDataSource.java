/*
 * Looks up barcode format definitions through greenDAO via a lazily created shared instance; the
 * Long-keyed findByC returns the first format with that C, or null when none matches.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntity;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntityDao;

import java.util.List;

public class FormatBarcodeDataSource extends AbstractDataSource<FormatBarcodeEntity, Long> {

    private static FormatBarcodeDataSource instance;

    public static FormatBarcodeDataSource getInstance() {
        if (instance == null) {
            synchronized (FormatBarcodeDataSource.class) {
                if (instance == null) {
                    instance = new FormatBarcodeDataSource();
                }
            }
        }
        return instance;
    }

    public FormatBarcodeDataSource() {
        super(DaoSessionHolder.getDaoSession().getFormatBarcodeEntityDao());
    }

    public FormatBarcodeEntity findByC(Long c) {
        List<FormatBarcodeEntity> itemList = queryBuilder().where(FormatBarcodeEntityDao.Properties.C.eq(c)).list();
        if (itemList != null && itemList.size() > 0) {
            return itemList.get(0);
        }
        return null;
    }

    /**
     * The inherited String-keyed lookup always returns null here, so callers must use the Long
     * overload.
     */
    @Override
    public List<FormatBarcodeEntity> findByC(String c) {
        return null;
    }

}
