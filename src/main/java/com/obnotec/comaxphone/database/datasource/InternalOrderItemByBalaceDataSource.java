/*
 * Queries the by-balance internal order item table: lookups by item code, sorted lists limited to
 * chosen suppliers, quantity updates, and a paged search that turns scanned or typed text into
 * barcode, item-code or product-name filters. The search tries one filter after another, each time
 * from a fresh paged query built by refreshQuery, and moves on only while the current filter
 * returns no rows. The final query runs on a greenDAO AsyncSession whose listener is called on the
 * main thread.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.ItemByBalaceAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class InternalOrderItemByBalaceDataSource extends AbstractDataSource<InternalOrderByBalanceItemEntity, Long> {
    private static volatile InternalOrderItemByBalaceDataSource instance;



    public static InternalOrderItemByBalaceDataSource getInstance() {
        if (instance == null) {
            synchronized (InternalOrderItemByBalaceDataSource.class) {
                if (instance == null) {
                    instance = new InternalOrderItemByBalaceDataSource();
                }
            }
        }
        return instance;
    }

    public InternalOrderItemByBalaceDataSource() {
        super(DaoSessionHolder.getDaoSession().getInternalOrderByBalanceItemEntityDao());
    }

    @Override
    public List<InternalOrderByBalanceItemEntity> findByC(String c) {
        return queryBuilder().where(InternalOrderByBalanceItemEntityDao.Properties.Item_C.eq(c)).list();
    }


    /**
     * First row for the item code, or null when none match.
     */
    public InternalOrderByBalanceItemEntity findByItemC(Long itemC) {
        List<InternalOrderByBalanceItemEntity> result = queryBuilder().where(InternalOrderByBalanceItemEntityDao.Properties.Item_C.eq(itemC)).list();
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Rows whose quantity is not zero, ascending by sort; an empty supplierCs list applies no
     * supplier filter.
     */
    public List<InternalOrderByBalanceItemEntity> findByQty(Property sort, List<Long> supplierCs) {
        List<InternalOrderByBalanceItemEntity> result;
        QueryBuilder<InternalOrderByBalanceItemEntity> queryBuilder = queryBuilder().where(InternalOrderByBalanceItemEntityDao.Properties.Quantity.notEq(0D));
        if (supplierCs.size() > 0) {
            queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.SupplierC.in(supplierCs));
        }
        result = queryBuilder.orderAsc(sort).list();
        return result;
    }

    public List<InternalOrderByBalanceItemEntity> getAllListWithSort(Property sort, List<Long> supplierCs) {
        QueryBuilder<InternalOrderByBalanceItemEntity> queryBuilder = queryBuilder();
        if (supplierCs.size() > 0) {
            queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.SupplierC.in(supplierCs));
        }
        return queryBuilder.orderAsc(sort).list();
    }


    /**
     * A row for itemC must exist; only the first match is changed and written back.
     */
    public void updateQty(double qty, Long itemC) {
        InternalOrderByBalanceItemEntity item = findByItemC(itemC);
        item.setQuantity(qty);
        update(item);
    }


    /**
     * Loads up to 101 rows starting at offset first. Empty search text keeps the unfiltered page
     * built below; any other text is narrowed into a filter by the steps that follow.
     */
    public void getItemsBulkEQ_All(int first, final CharSequence searchString, final Property sort, final List<Long> supplierCs, final ItemByBalaceAsyncListener listener) {

        QueryBuilder<InternalOrderByBalanceItemEntity> queryBuilder;

        queryBuilder = queryBuilder();
        queryBuilder.limit(101);
        queryBuilder.offset(first);
        queryBuilder.orderAsc(sort);
        if (supplierCs.size() > 0) {
            queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.SupplierC.in(supplierCs));
        }
        CharSequence stringSearch = searchString;
        if (!TextUtils.isEmpty(stringSearch)) {
            try {
                // Numeric text loses surrounding spaces and leading zeros, e.g. " 00123" becomes
                // "123"; text that does not parse, such as "12-34", stays as it was.
                stringSearch = String.valueOf(Long.parseLong(stringSearch.toString().trim()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            boolean isScaleBarcode=false;
            // A 22 or 26 character code is replaced by what Utils.getShakilBarcode_new returns
            // when that is non-empty, and is then searched as a scale barcode.
            if(stringSearch.length()==26||stringSearch.length()==22){
                if(!Utils.getShakilBarcode_new(stringSearch.toString()).equals("")){
                    stringSearch = Utils.getShakilBarcode_new(stringSearch.toString());
                    isScaleBarcode=true;
                }
            } else if (stringSearch.length() == 13||stringSearch.length() == 17) {
                // 13 or 17 character codes are decoded only when they start with "2" and the
                // decoder returns a non-empty value.
                if (stringSearch.subSequence(0, 1).equals("2")&&!Utils.getShakilBarcode_new(stringSearch.toString()).equals("")) {
                    // With the scale-barcode setting on, a line whose barcode is the whole code is
                    // found by the barcode search below and the code is not decoded.
                    boolean found = false;
                    if(Cache.getInstance().getMesofon_SwShakil().equals("1")) {
                        queryBuilder = refreshQuery(first,sort,supplierCs);
                        queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.eq(stringSearch));
                        found = !queryBuilder.list().isEmpty();
                    }
                    if (!found) {
                        stringSearch = Utils.getShakilBarcode_new(stringSearch.toString());
                        isScaleBarcode = true;
                    }
                }
            }

            boolean queryCompleted = false;
            if (isScaleBarcode) {
                // Scale search on rows with Foreseeable 1: first a barcode made of the decoded
                // text plus exactly one more character, then any barcode ending in it.
                queryBuilder = refreshQuery(first,sort,supplierCs);
                queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Foreseeable.eq(1));
                queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.like(stringSearch + "_"));
                try {
                    if (queryBuilder.list().isEmpty()) {
                        queryBuilder = refreshQuery(first,sort,supplierCs);
                        queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Foreseeable.eq(1));
                        queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.like("%" + stringSearch.toString()));
                    }
                } catch (Exception e) {
                }
                if (!queryBuilder.list().isEmpty()) {
                    queryCompleted = true;
                }
            }
            // If a decoded scale code matched nothing, the inner branch is skipped and the last,
            // empty scale query is the one that runs.
            if (!queryCompleted) {
                if (!isScaleBarcode) {
                    queryBuilder = refreshQuery(first,sort,supplierCs);
                    // Hyphens are ignored for this digit test, so "12-34" is searched as a
                    // barcode, while text with letters falls to the product-name search.
                    if (TextUtils.isDigitsOnly(stringSearch.toString().replace("-", ""))) {
                        queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.eq(stringSearch));
                        if (queryBuilder.list().isEmpty()) {
                            queryBuilder = refreshQuery(first,sort,supplierCs);
                            // Retries with the raw trimmed input, which keeps any leading zeros
                            // the parse removed.
                            queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.eq(searchString.toString().trim()));
                        }
                        if (queryBuilder.list().isEmpty()) {
                            // Falls back to the separate barcode table and filters by the item
                            // code from the first match's getPrt().
                            List<BarcodeEntity> barcodes = BarcodeDataSource.getInstance().findByBarcode(stringSearch.toString().trim());
                            if (barcodes != null && !barcodes.isEmpty()) {
                                queryBuilder = refreshQuery(first,sort,supplierCs);
                                queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Item_C.eq(barcodes.get(0).getPrt()));
                            }
                        }
                        if (!stringSearch.toString().contains("-")) {
                            try {
                                if (queryBuilder.list().isEmpty() && stringSearch.subSequence(0, 1) == "0") {
                                    queryBuilder = refreshQuery(first,sort,supplierCs);
                                    queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.eq(Long.parseLong(stringSearch.toString())));
                                }
                            } catch (Exception ignore) {

                            }
                            // Drops the first three characters and then leading zeros, e.g.
                            // "7290001234" is searched as "1234".
                            if (queryBuilder.list().isEmpty() && stringSearch.length() >= 4 && stringSearch.toString().substring(0, 3).equals("729")) {
                                queryBuilder = refreshQuery(first,sort,supplierCs);
                                String barcode = stringSearch.toString();
                                try {
                                    barcode = stringSearch.subSequence(3, stringSearch.length()).toString();
                                    barcode = String.valueOf(Long.parseLong(barcode));
                                } catch (Exception ignore) {

                                }
                                queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.eq(barcode));
                            }
                            if (queryBuilder.list().isEmpty() && stringSearch.length() <= 10) {
                                // Short codes get the constant added, e.g. "1234" becomes
                                // "7290000001234", which is tried as a barcode and then through
                                // the barcode table.
                                String barcode = String.valueOf(Long.parseLong(stringSearch.toString()) + 7290000000000L);
                                queryBuilder = refreshQuery(first,sort,supplierCs);
                                queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.eq(barcode));
                                if (queryBuilder.list().isEmpty()) {
                                    List<BarcodeEntity> barcodes = BarcodeDataSource.getInstance().findByBarcode(barcode);
                                    if (barcodes != null && !barcodes.isEmpty()) {
                                        queryBuilder = refreshQuery(first,sort,supplierCs);
                                        queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Item_C.eq(barcodes.get(0).getPrt()));
                                    }
                                }
                            }
                        }
                        // Last numeric try: the final six characters, e.g. "1234567890" is
                        // searched as "567890".
                        if (queryBuilder.list().isEmpty() && stringSearch.length() > 6) {
                            queryBuilder = refreshQuery(first,sort,supplierCs);
                            queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.Barcode.eq(stringSearch.toString().substring(stringSearch.length() - 6)));
                        }
                    } else {
                        // Text that is not digits matches product names containing it.
                        queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.ProductName.like("%" + stringSearch + "%"));
                    }
                }
            }
        }

        // The query runs in the background and the listener receives the result list on the main
        // thread.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(listener);
        asyncSession.queryList(queryBuilder.build());
    }

    /**
     * Builds a fresh page query with the same limit, offset, supplier filter and sort, so
     * conditions from an earlier try are not ANDed into the next one.
     */
    private QueryBuilder<InternalOrderByBalanceItemEntity> refreshQuery(int first,Property sort, List<Long> supplierCs) {
        QueryBuilder<InternalOrderByBalanceItemEntity> queryBuilder = queryBuilder();
        queryBuilder.limit(101);
        queryBuilder.offset(first);
        if (supplierCs.size() > 0) {
            queryBuilder.where(InternalOrderByBalanceItemEntityDao.Properties.SupplierC.in(supplierCs));
        }
        return queryBuilder.orderAsc(sort);
    }


}
