/*
 * Queries stocktaking lines, always scoped by the UniqueIdReference value passed in. The find
 * methods look for another line that clashes with a given one, leaving out that line's own id.
 * searchItemInStocktakingByBarcode tries a chain of lookups, each on a fresh builder from
 * refreshQuery, and keeps the first one that returns rows. It then hands that final query to a
 * greenDAO async session, whose result reaches the listener on the main thread.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.StocktakingItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntityDao;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class StockTakingItemNewDataSource extends AbstractDataSource<StockTakingItemNewEntity, Long> {
    private static StockTakingItemNewDataSource instance;

    public StockTakingItemNewDataSource() {
        super(DaoSessionHolder.getDaoSession().getStockTakingItemNewEntityDao());
    }

    public static StockTakingItemNewDataSource getInstance() {
        if (instance == null) {
            synchronized (StockTakingItemNewDataSource.class) {
                if (instance == null) {
                    instance = new StockTakingItemNewDataSource();
                }
            }
        }
        return instance;
    }


    /**
     * Matches c against the Id column rather than an item code.
     */
    @Override
    public List<StockTakingItemNewEntity> findByC(String c) {
        return queryBuilder()
                .where(StockTakingItemNewEntityDao.Properties.Id.eq(c))
                .list();
    }

    /**
     * Finds another line in the same scope with the same item, line, column, level and expiration
     * date, whose SidraC is 0 or equals sidraC. A null id becomes 0, so a line without an id
     * excludes only id 0. Returns the first match, or null. location must not be null.
     */
    public StockTakingItemNewEntity findByLocation(Long uniqueIdReference, Long id, ItemLocation location, String expirationDate, Long sidraC) {
        List<StockTakingItemNewEntity> list = queryBuilder()
                .where(StockTakingItemNewEntityDao.Properties.UniqueIdReference.eq(uniqueIdReference))
                .where(StockTakingItemNewEntityDao.Properties.Id.notEq(id != null ? id.longValue() : 0L))
                .where(StockTakingItemNewEntityDao.Properties.Item_C.eq(location.getItemC()))
                .where(StockTakingItemNewEntityDao.Properties.Line.eq(location.getLine()))
                .where(StockTakingItemNewEntityDao.Properties.Column.eq(location.getColumn()))
                .where(StockTakingItemNewEntityDao.Properties.Level.eq(location.getLevel()))
                .where(StockTakingItemNewEntityDao.Properties.ExpirationDate.eq(expirationDate))
                .whereOr(StockTakingItemNewEntityDao.Properties.SidraC.eq(0L),
                        StockTakingItemNewEntityDao.Properties.SidraC.eq(sidraC))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Lines in the same scope that share mishtachNo, except the line with the given id.
     */
    public List<StockTakingItemNewEntity> findByMishtachNo(Long mishtachNo, Long uniqueIdReference, Long id) {
        return queryBuilder()
                .where(StockTakingItemNewEntityDao.Properties.MishtachNo.eq(mishtachNo))
                .where(StockTakingItemNewEntityDao.Properties.UniqueIdReference.eq(uniqueIdReference))
                .where(StockTakingItemNewEntityDao.Properties.Id.notEq(id))
                .list();
    }

    /**
     * Returns only the first match, or null, even when several lines share sidra_c.
     */
    public StockTakingItemNewEntity findBySidra(Long sidra_c, Long uniqueIdReference, Long id) {
        List<StockTakingItemNewEntity> list = queryBuilder()
                .where(StockTakingItemNewEntityDao.Properties.SidraC.eq(sidra_c))
                .where(StockTakingItemNewEntityDao.Properties.UniqueIdReference.eq(uniqueIdReference))
                .where(StockTakingItemNewEntityDao.Properties.Id.notEq(id))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * True when the scope already has a line whose SourceBarcode equals barcode.
     */
    public boolean checkIfBarcodePackageExist(Long uniqueIdReference, String barcode) {
        List<StockTakingItemNewEntity> list = queryBuilder()
                .where(StockTakingItemNewEntityDao.Properties.UniqueIdReference.eq(uniqueIdReference))
                .where(StockTakingItemNewEntityDao.Properties.SourceBarcode.eq(barcode))
                .list();
        return list != null && list.size() > 0;
    }

    /**
     * Builds a single final query from the input, using synchronous list() probes on the caller's
     * thread to choose between fallbacks, and returns nothing directly. An empty input keeps the
     * plain scoped query, so the whole count is returned, up to the limit.
     */
    public void searchItemInStocktakingByBarcode(CharSequence barcode, Long uniqueId, StocktakingItemAsyncListener listener) {
        QueryBuilder<StockTakingItemNewEntity> builder = queryBuilder()
                .where(StockTakingItemNewEntityDao.Properties.UniqueIdReference.eq(uniqueId));
        // At most 101 rows, sorted by barcode; refreshQuery repeats these settings for every
        // fallback.
        builder.limit(101);
        builder.offset(0);
        builder.orderAsc(StockTakingItemNewEntityDao.Properties.Barcode);
        boolean isQualitasSearch = false;
        if (!TextUtils.isEmpty(barcode)) {
            try {
                // Drops surrounding spaces and leading zeros from numeric input, e.g. " 00123"
                // becomes "123"; non-numeric input stays unchanged.
                barcode = String.valueOf(Long.parseLong(barcode.toString().trim()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With SwPrtHalufi at 1, the AlternativeItem filter goes on the original builder. If
            // that finds rows, this builder is the final query and every later step is skipped.
            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                builder.where(StockTakingItemNewEntityDao.Properties.AlternativeItem.eq(barcode));
                if (!builder.list().isEmpty()) {
                    isQualitasSearch = true;
                }
            }

            boolean isShakilBarcode = false;
            // shakil barcode
            if (!isQualitasSearch && (barcode.length() == 26 || barcode.length() == 22)) {
                if (!Utils.getShakilBarcode_new(barcode.toString()).equals("")) {
                    isShakilBarcode = true;
                    barcode = Utils.getShakilBarcode_new(barcode.toString());
                }
                builder = refreshQuery(uniqueId);
                builder.where(StockTakingItemNewEntityDao.Properties.Barcode.like(barcode + "_"));
            }

            if (!isQualitasSearch && !isShakilBarcode) {
                // try to search by barcode
                builder = refreshQuery(uniqueId);
                // Only input made of digits, ignoring dashes, takes the barcode path; any other
                // text is searched inside ProductName.
                if (TextUtils.isDigitsOnly(barcode.toString().replace("-", ""))) {
                    try {
                        barcode = String.valueOf(Long.parseLong(barcode.toString().trim()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.where(StockTakingItemNewEntityDao.Properties.Barcode.eq(barcode));

                    // Each fallback runs only while the previous query returned nothing, so the
                    // first non-empty step wins: exact barcode, barcode substring, item code from
                    // the first BarcodeEntity's Prt, barcode without a leading 729, then the last
                    // six digits.
                    if (builder.list().isEmpty()) {
                        // try to search by barcode -> contains text
                        builder = refreshQuery(uniqueId);
                        builder.where(StockTakingItemNewEntityDao.Properties.Barcode.like("%" + barcode + "%"));
                    }

                    if (builder.list().isEmpty()) {
                        // search ItemEntity by BarcodeEntity
                        List<BarcodeEntity> barcodes = BarcodeDataSource.getInstance().findByBarcode(barcode.toString().trim());
                        if (barcodes != null && !barcodes.isEmpty()) {
                            builder = refreshQuery(uniqueId);
                            builder.where(StockTakingItemNewEntityDao.Properties.Item_C.eq(barcodes.get(0).getPrt()));
                        }
                    }

                    // remove first 3 chars if starts with 729
                    if (builder.list().isEmpty() && barcode.length() >= 4 && barcode.toString().substring(0, 3).equals("729")) {
                        builder = refreshQuery(uniqueId);
                        String substring = barcode.toString();
                        try {
                            // Example: "7290012" becomes "0012" and then "12". If the remainder is
                            // not numeric, it is used unparsed.
                            substring = barcode.subSequence(3, barcode.length()).toString();
                            substring = String.valueOf(Long.parseLong(substring));
                        } catch (Exception ignore) {
                        }

                        builder.where(StockTakingItemNewEntityDao.Properties.Barcode.eq(substring));
                    }

                    // search by last 6 digits
                    if (builder.list().isEmpty() && barcode.length() > 6) {
                        builder = refreshQuery(uniqueId);
                        // Example: "1234567890" is matched as "567890"; leading zeros were already
                        // stripped earlier.
                        builder.where(StockTakingItemNewEntityDao.Properties.Barcode.eq(barcode.toString().substring(barcode.length() - 6)));
                    }
                } else {
                    // search by item name
                    builder.where(StockTakingItemNewEntityDao.Properties.ProductName.like("%" + barcode + "%"));
                }
            }
        }

        // Only this final query runs asynchronously; the listener receives its result list on the
        // main thread.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(listener);
        asyncSession.queryList(builder.build());
    }

    /**
     * Supplies a clean base query for each fallback, since where() only adds conditions to an
     * existing builder.
     */
    private QueryBuilder<StockTakingItemNewEntity> refreshQuery(Long uniqueId) {
        QueryBuilder<StockTakingItemNewEntity> builder = queryBuilder()
                .where(StockTakingItemNewEntityDao.Properties.UniqueIdReference.eq(uniqueId));
        builder.limit(101);
        builder.offset(0);
        builder.orderAsc(StockTakingItemNewEntityDao.Properties.Barcode);
        return builder;
    }
}
