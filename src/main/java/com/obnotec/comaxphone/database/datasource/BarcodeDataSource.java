package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.BarcodeEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Barcode data source.
 */
public class BarcodeDataSource extends AbstractDataSource<BarcodeEntity, Long> {

    private static BarcodeDataSource instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static BarcodeDataSource getInstance() {
        // Checked again inside the lock, so racing callers still get a single instance.
        if (instance == null) {
            synchronized (BarcodeDataSource.class) {
                if (instance == null) {
                    instance = new BarcodeDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Instantiates a new Barcode data source.
     */
    public BarcodeDataSource() {
        super(DaoSessionHolder.getDaoSession().getBarcodeEntityDao());
    }

    /**
     * Find by prt.
     *
     * @param item_C the item c
     * @return the list
     */
    public List<BarcodeEntity> findByPrt(String item_C) {
        // Exact match of the Prt column against the item's c value.
        return queryBuilder().where(BarcodeEntityDao.Properties.Prt.eq(item_C)).list();
    }

    /**
     * Find by barcode.
     *
     * @param barCode the bar code
     * @return the list
     */
    public List<BarcodeEntity> findByBarcode(String barCode) {
        return queryBuilder().where(BarcodeEntityDao.Properties.BarKod.eq(barCode)).list();
    }

    /**
     * Find entities whose prt contains the given text, ignoring case.
     *
     * @param partOfName the text to search for
     * @return the list
     */
    public List<BarcodeEntity> findByPartialNm(String partOfName) {
        List<BarcodeEntity> result = new ArrayList<>();
        // Loads every barcode row and filters in memory, so the cost grows with the whole table.
        // Every row must have a non-null prt and partOfName must be non-null. Case is ignored by
        // lower-casing both sides.
        for (BarcodeEntity barcodeEntity : loadAll()) {
            if (barcodeEntity.getPrt().toLowerCase().contains(partOfName.toLowerCase()))
                result.add(barcodeEntity);
        }
        return result;
    }

    @Override
    public List<BarcodeEntity> findByC(String item_c) {
        return null;
    }
}
