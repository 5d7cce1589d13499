/*
 * Reads and maintains order-picking item rows through a greenDAO DAO, and uses raw SQL over the
 * item table and its location table for transmission work. The raw-SQL methods return cursors of
 * quantities collected but not yet transmitted, test whether an order is fully picked, and delete
 * lines with nothing left to transmit. The deletion uses the location data source that getInstance
 * assigns. searchItemInOrder turns scanned text into a query through a chain of fallbacks, each
 * rebuilt from refreshQuery's order, line and status filters, then runs it asynchronously for a
 * main-thread listener. Raw SQL goes through the static db handle that the constructor sets.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.OrderGatheringItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class OrderGatheringItemDataSource extends AbstractDataSource<OrderGatheringItemEntity, Long> {

    private static OrderGatheringItemDataSource instance;
    /**
     * Assigned only in getInstance when the singleton is first created; the location branch of
     * deleteOrderLinesTranstision calls it.
     */
    private static OrderGatheringItemLocationDataSource locationDataSource;
    /**
     * Static handle shared by all raw-SQL methods; every constructor call overwrites it with the
     * current session's database.
     */
    static Database db;

    /**
     * Creates the singleton and its location data source together on first use; the second null
     * check inside the lock keeps a thread that waited on the lock from building another pair.
     */
    public static OrderGatheringItemDataSource getInstance() {

        if (instance == null) {
            synchronized (OrderGatheringItemDataSource.class) {
                if (instance == null) {
                    instance = new OrderGatheringItemDataSource();
                    locationDataSource = new OrderGatheringItemLocationDataSource();
                }
            }
        }
        return instance;
    }


    /**
     * Each call hands the item DAO to the base class and refreshes the static db handle.
     */
    public OrderGatheringItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getOrderGatheringItemEntityDao());
        db = DaoSessionHolder.getDaoSession().getDatabase();
    }

    /**
     * Returns a cursor of one order's lines with untransmitted quantity, with columns orderLineC,
     * ITEM_C, LINE, Column, Height, Qty, surface and a row id; the caller must close it. Qty is
     * collected minus transmitted, so 5 collected and 2 transmitted gives 3. hasLocation is
     * unboxed, so it must not be null.
     */
    public Cursor findByOrderCNoTransmitted(Long orderC, Boolean hasLocation) {
        String sql;
        if (hasLocation) {
            // Gives one row per location row; the WHERE test on location columns drops items that
            // have no location row, since a comparison with null is not true.
            sql = String.format(" select  item.orderLineC ,  item.ITEM_C , location.LINE ,location.Column ,location.Height ,(location.COLLECTED_QTY - location.TRANSMITTED_QTY) Qty,   item.surface , location._id  from %s item  left join %s location on location.ORDER_LINE_C = item."
                            + OrderGatheringItemEntityDao.Properties.OrderLineC.columnName
                            + " where ORDER_C= %s and location.COLLECTED_QTY > location.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY", orderC);

        } else {

            // Without locations the three location columns are empty strings, so the cursor layout
            // matches the location query, and the id is the item row id.
            sql = String.format(" select  item.orderLineC ,  item.ITEM_C , '' LINE , '' Column , '' Height ,(item.COLLECTED_QUANTITY - item.TRANSMITTED_QTY) Qty,   item.surface , item.id  from %s item  where ORDER_C= %s and item.COLLECTED_QUANTITY > item.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_ENTITY",
                    orderC);
        }


        return db.rawQuery(sql, null);


    }

    /**
     * Same layout as findByOrderCNoTransmitted but across all orders; the id column is the
     * location row id, or the orderLineC when hasLocation is false.
     */
    public Cursor findByNoTransmitted(Boolean hasLocation) {
        String sql;
        if (hasLocation) {
            sql = String.format(" select  item.orderLineC ,  item.ITEM_C , location.LINE ,location.Column ,location.Height ,(location.COLLECTED_QTY - location.TRANSMITTED_QTY) Qty,   item.surface , location._id as id  from %s item  left join %s location on location.ORDER_LINE_C = item."
                            + OrderGatheringItemEntityDao.Properties.OrderLineC.columnName
                            + " where location.COLLECTED_QTY > location.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY");
        } else {
            sql = String.format(" select  item.orderLineC ,  item.ITEM_C ,  '' LINE , '' COLUMN , '' HEIGHT ,(item.COLLECTED_QUANTITY - item.TRANSMITTED_QTY) Qty,   item.surface , item.orderLineC as id  from %s item  where item.COLLECTED_QUANTITY > item.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY");
        }

        return db.rawQuery(sql, null);

    }


    /**
     * True when no row of the order has CollectedQuantityFromPreviousPickup different from
     * OrginalQuantityInOrder; an order with no rows also counts as full. orderC is concatenated
     * into the SQL text.
     */
    public boolean isFullGathering10(Long orderC) {
        String sql = String.format(" select  *  from %s item  where ORDER_C = " + orderC + " and item.%s <> item.%s ",
                "ORDER_GATHERING_ITEM_ENTITY",
                OrderGatheringItemEntityDao.Properties.CollectedQuantityFromPreviousPickup.columnName,
                OrderGatheringItemEntityDao.Properties.OrginalQuantityInOrder.columnName);

        Cursor cursor = db.rawQuery(sql, null);
        boolean isFullGathering = cursor.getCount() <= 0;
        cursor.close();
        return isFullGathering;
    }

    /**
     * Same test on COLLECTED_QUANTITY against QUANTITY_IN_ORDER: a single line with 4 collected of
     * 5 ordered makes the count 1 and the result false.
     */
    public boolean isFullGathering(Long orderC) {
        String sql = String.format(" select  *  from %s item  where ORDER_C = " + orderC + " and item.COLLECTED_QUANTITY <> item.QUANTITY_IN_ORDER ",
                "ORDER_GATHERING_ITEM_ENTITY");

        Cursor cursor = db.rawQuery(sql, null);
        boolean isFullGathering = cursor.getCount() <= 0;
        cursor.close();
        return isFullGathering;
    }


    /**
     * Removes order lines that have nothing left to transmit. With locations it first lists item
     * lines whose joined location row is missing or fully transmitted and that have no location
     * row with collected above transmitted. It then deletes each listed line's surface 0 location
     * rows and the item row. Without locations it deletes item rows directly in SQL.
     */
    public void deleteOrderLinesTranstision(Boolean hasLocation) {
        if (hasLocation) {
            String sql = String.format(" select  item.orderLineC   from %s item  left join %s location on location.ORDER_LINE_C = item."
                            + OrderGatheringItemEntityDao.Properties.OrderLineC.columnName
                            + " where (location." + OrderGatheringItemLocationEntityDao.Properties.Id.columnName
                            + " is null or  location.COLLECTED_QTY = location.TRANSMITTED_QTY)"
                            + " and not exists (select 1 from %s pending where pending.ORDER_LINE_C = item."
                            + OrderGatheringItemEntityDao.Properties.OrderLineC.columnName
                            + " and pending.COLLECTED_QTY > pending.TRANSMITTED_QTY)",
                    "ORDER_GATHERING_ITEM_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY");
            android.database.Cursor cursor = db.rawQuery(sql, null);
            // Any exception ends the loop silently, so lines not yet reached stay in place; the
            // finally block still closes the cursor.
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Long orderLineC = cursor.getLong(cursor.getColumnIndex("orderLineC"));

                        // Only location rows with surface 0 are removed here, and they go before
                        // the item row itself.
                        locationDataSource.deleteInTx(locationDataSource.findByLineC(orderLineC, 0));
                        delete(findByOrderLineC(orderLineC));

                    } while (cursor.moveToNext());
                }

            } catch (Exception ex) {

            } finally {
                cursor.close();
            }


        } else {
            // Rows where collected equals transmitted are deleted, including lines with 0
            // collected and 0 transmitted; the second format argument is not used by this pattern.
            String sql = String.format(" delete from %s  where COLLECTED_QUANTITY = TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY");

            db.execSQL(sql);
        }

    }


    /**
     * A value of "-1" in any of the three location fields excludes the line; results follow the
     * picking route order.
     */
    public List<OrderGatheringItemEntity> findAllOrderItemsWithLocation(final Long orderC) {

        return queryBuilder().
                where(OrderGatheringItemEntityDao.Properties.OrderC.eq(orderC)).
                where(OrderGatheringItemEntityDao.Properties.LocationLine.notEq("-1")).
                where(OrderGatheringItemEntityDao.Properties.LocationColumn.notEq("-1")).
                where(OrderGatheringItemEntityDao.Properties.LocationHeight.notEq("-1")).
                orderAsc(OrderGatheringItemEntityDao.Properties.OrderRoute).
                list();
    }


    public List<OrderGatheringItemEntity> findByOrderC(final Long orderC) {

        return queryBuilder().
                where(OrderGatheringItemEntityDao.Properties.OrderC.eq(orderC)).
                list();
    }


    /**
     * Every line of every order, ascending by route.
     */
    public List<OrderGatheringItemEntity> allLinesOrderByRoute() {

        return queryBuilder().
                orderAsc(OrderGatheringItemEntityDao.Properties.OrderRoute).
                list();
    }

    /**
     * Sorted by row number; lines with equal row numbers are listed higher id first.
     */
    public List<OrderGatheringItemEntity> findByOrderCOrderbyRowNaumber(final Long orderC) {

        return queryBuilder().
                where(OrderGatheringItemEntityDao.Properties.OrderC.eq(orderC)).
                orderAsc(OrderGatheringItemEntityDao.Properties.RowNumber).
                orderDesc(OrderGatheringItemEntityDao.Properties.Id).
                list();
    }

    /**
     * The parameter is matched against OrderLineC, not OrderC; the first match is returned, or
     * null when there is none.
     */
    public OrderGatheringItemEntity findByOrderLineC(final Long orderC) {

        List<OrderGatheringItemEntity> list = queryBuilder().
                where(OrderGatheringItemEntityDao.Properties.OrderLineC.eq(orderC)).
                list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Lookup by a string key is not supported here and always yields null.
     */
    @Override
    public List<OrderGatheringItemEntity> findByC(String orderC) {
        return null;
    }


    /**
     * search order item by barcode
     *
     * @param barcode the barcode
     * The result is delivered to the listener on the main thread.
     */
    public void searchItemInOrder(CharSequence barcode,
                                  Long orderC, Long orderLineC,
                                  final int statusFilter, OrderGatheringItemAsyncListener listener) {

        // found means a query that already matches rows is ready. flag means the scan was read as
        // a weighed barcode with a quantity in mAdditionalCmt, which routes it to the weighted
        // lookup below instead of the plain one. An empty barcode skips all matching and runs the
        // bare refreshQuery filters.
        boolean found = false;
        boolean flag = false;
        Double mAdditionalCmt = 0.0;
        QueryBuilder<OrderGatheringItemEntity> queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);

        if (!TextUtils.isEmpty(barcode)) {

            //Search by alternative item
            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                queryBuilder.where(OrderGatheringItemEntityDao.Properties.AlternativeItem.eq(barcode));
                if (!queryBuilder.list().isEmpty()) {
                    found = true;
                }
            }

            // When any barcode format is defined, the formats alone decode the scan; the
            // fixed-length weighed rules in the else branch apply only when no formats exist.
            if (FormatBarcodeDataSource.getInstance().count() > 0) {
                // check if barcode is in format
                if (!found) {
                    List<FormatBarcodeEntity> formatBarcodeEntities = new ArrayList<>();
                    formatBarcodeEntities.addAll(FormatBarcodeDataSource.getInstance().loadAll());

                    String shortBarcode = barcode.toString();
                    for (FormatBarcodeEntity formatBarcodeEntity : formatBarcodeEntities) {
                        // Only formats whose LenBarKod equals the scan length are tried, in
                        // loadAll order, and the first one whose code leads to a matching line
                        // ends the loop.
                        if (formatBarcodeEntity.getLenBarKod().equals(barcode.length())) {
                            // check prefix
                            int prefix = -1;
                            if (formatBarcodeEntity.getPrefix() > 0) {
                                try {
                                    // Prefix positions are 1-based and inclusive: PrefixFrom 1 and
                                    // PrefixTo 2 on a scan starting with 29 give 29. A parse
                                    // failure leaves -1, which cannot equal a positive prefix, so
                                    // the format is skipped.
                                    prefix = Integer.parseInt(barcode.subSequence(formatBarcodeEntity.getPrefixFrom() - 1, formatBarcodeEntity.getPrefixTo()).toString());
                                } catch (Exception e) {

                                }
                                if (prefix != formatBarcodeEntity.getPrefix()) {
                                    continue;
                                }
                            }


                            try {
                                // The item code sits at KodFrom..KodTo, 1-based and inclusive;
                                // parsing it as a Long drops leading zeros, so 00123 becomes 123.
                                // If parsing fails the unparsed substring is kept, and if slicing
                                // fails the previous value stays.
                                shortBarcode = barcode.subSequence(formatBarcodeEntity.getKodFrom() - 1, formatBarcodeEntity.getKodTo()).toString();
                                shortBarcode = String.valueOf(Long.parseLong(shortBarcode));


                            } catch (Exception ex) {

                            }


                            // findWeightBarcode builds a fresh query for the code; a format whose
                            // code finds no line moves on to the next format.
                            queryBuilder = findWeightBarcode(shortBarcode, queryBuilder, orderC, orderLineC, statusFilter);

                            if (queryBuilder.list().isEmpty()) {
                                continue;

                            }


                            // The quantity field is optional, and both bounds must be positive.
                            // NumDigit shifts the decimal point: 01250 with NumDigit 3 parses to
                            // 1250, then becomes 1.25.
                            if (formatBarcodeEntity.getCmtFrom() > 0 && formatBarcodeEntity.getCmtTo() > 0) {

                                try {
                                    Double cmt = Double.parseDouble(barcode.subSequence(formatBarcodeEntity.getCmtFrom() - 1, formatBarcodeEntity.getCmtTo()).toString());

                                    for (int i = 0; i < formatBarcodeEntity.getNumDigit(); i++) {
                                        cmt = cmt / 10;
                                    }
                                    mAdditionalCmt = cmt;


                                } catch (Exception e) {

                                }

                            }

                            // Attaches the decoded quantity to the first matched line; setting
                            // flag and found together skips both fallback blocks below.
                            queryBuilder.list().get(0).setmAdditionalCmt(mAdditionalCmt);
                            found = true;
                            flag = true;
                            break;


                        }

                    }
                }

            } else {

                // weighted item barcode
                if (barcode.length() == 26 || barcode.length() == 22) {

                    // A 26- or 22-character scan counts as a weighed code only when
                    // Utils.getShakilBarcode_new extracts a non-empty barcode. The quantity then
                    // comes from Utils.getShakilQty, and the barcode is replaced before the
                    // weighted lookup.
                    if (!Utils.getShakilBarcode_new(barcode.toString()).equals("")) {
                        mAdditionalCmt = Utils.getShakilQty(barcode.toString());
                        barcode = Utils.getShakilBarcode_new(barcode.toString());
                        flag = true;
                    }
                } else if ((barcode.length() == 13 || barcode.length() == 17) && barcode.subSequence(0, 1).equals("2")
                        && !Utils.getShakilBarcode_new(barcode.toString()).equals("")) {

                    // For 13 or 17 characters starting with 2, setting 1 first tries the full scan
                    // as an exact barcode. A hit narrows the query to that line and sets found, so
                    // the weighted lookup below is skipped. Either way the scan is then split into
                    // barcode and quantity.
                    if (Cache.getInstance().getMesofon_SwShakil().equals("1")) {
                        queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);
                        queryBuilder.where(
                                OrderGatheringItemEntityDao.Properties.ItemBarcode.eq(barcode));
                        List<OrderGatheringItemEntity> list = queryBuilder.limit(1).list();
                        try {
                            if (!list.isEmpty()) {
                                queryBuilder.where(OrderGatheringItemEntityDao.Properties.OrderLineC.eq(queryBuilder.list().get(0).getOrderLineC()));
                                found = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    mAdditionalCmt = Utils.getShakilQty(barcode.toString());
                    barcode = Utils.getShakilBarcode_new(barcode.toString());
                    flag = true;
                }
            }

            if (flag && !found) {
                queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);
                // First weighted step: the extracted barcode followed by exactly one more
                // character, since the like pattern's _ matches one character. A hit pins the
                // query to that line's orderLineC.
                queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemBarcode.like(barcode + "_"));

                try {

                    if (!queryBuilder.list().isEmpty()) {
                        queryBuilder.list().get(0).setmAdditionalCmt(mAdditionalCmt);
                        queryBuilder.where(OrderGatheringItemEntityDao.Properties.OrderLineC.eq(queryBuilder.list().get(0).getOrderLineC()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (queryBuilder.list().isEmpty()) {
                        queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);
                        queryBuilder.list().get(0).setmAdditionalCmt(mAdditionalCmt);
                        // Second step: stored barcodes ending with the extracted one, so 12345
                        // matches 7290012345.
                        queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemBarcode.like("%" + barcode.toString()));
                    }

                } catch (Exception e) {

                }


                // Last step: map the barcode through the barcodes table to an item code and match
                // on ItemC, recording the scanned barcode on the first line.
                if (queryBuilder.list().isEmpty()) {

                    List<BarcodeEntity> barcodeEntities = BarcodeDataSource.getInstance().findByBarcode(barcode.toString().trim());

                    if (barcodeEntities != null && !barcodeEntities.isEmpty()) {
                        queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);
                        queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemC.eq(barcodeEntities.get(0).getPrt()));
                        if (!queryBuilder.list().isEmpty()) {
                            queryBuilder.list().get(0).setmAdditionalCmt(mAdditionalCmt);
                            queryBuilder.list().get(0)
                                    .setScanBarcode(barcodeEntities.get(0).getBarKod());
                        }
                    }
                }
                if (!queryBuilder.list().isEmpty()) {
                    found = true;
                }
            }


            // Plain lookup for scans not read as weighed. Text with anything but digits and dashes
            // searches item names by substring; digit strings try each step below only while the
            // previous step matched nothing.
            if (!found && !flag) {
                queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);

                if (!TextUtils.isDigitsOnly(barcode.toString().replace("-", ""))) {

                    queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemName.like("%" + barcode + "%"));
                } else {
                    try {
                        // Leading zeros are dropped, so 00712 becomes 712; a value too long for a
                        // Long keeps its text.
                        barcode = String.valueOf(Long.parseLong(barcode.toString().trim()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Exact barcode first, then item code.
                    queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemBarcode.eq(barcode));
                    if (queryBuilder.list().isEmpty()) {
                        queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);

                        queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemCode.eq(barcode));
                    }


                    if (queryBuilder.list().isEmpty()) {

                        List<BarcodeEntity> barcodeEntities = BarcodeDataSource.getInstance().findByBarcode(barcode.toString().trim());

                        if (barcodeEntities != null && !barcodeEntities.isEmpty()) {
                            queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);
                            queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemC.eq(barcodeEntities.get(0).getPrt()));
                            if (!queryBuilder.list().isEmpty()) {
                                queryBuilder.list().get(0)
                                        .setScanBarcode(barcodeEntities.get(0).getBarKod());
                            }
                        }
                    }

                    // Strips a leading 729 and the zeros after it: 7290001234 becomes 1234.
                    if (queryBuilder.list().isEmpty() && barcode.length() >= 4 && barcode.toString().substring(0, 3).equals("729")) {
                        queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);

                        String shortBarcode = barcode.toString();
                        try {
                            shortBarcode = barcode.subSequence(3, barcode.length()).toString();
                            shortBarcode = String.valueOf(Long.parseLong(shortBarcode));
                        } catch (Exception e) {

                        }
                        queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemBarcode.eq(shortBarcode));

                    }

                    // Finally the last six digits alone: 1234567890 becomes 567890.
                    if (queryBuilder.list().isEmpty() && barcode.length() > 6) {
                        queryBuilder = refreshQuery(orderC, orderLineC, statusFilter);
                        queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemBarcode.eq(barcode.toString().substring(barcode.length() - 6)));
                    }

                }


            }
        }


        // The query runs on greenDAO's async session and the listener receives the list on the
        // main thread; the method itself returns before any results exist.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(listener);
        asyncSession.queryList(queryBuilder.build());
    }


    /**
     * Rebuilds the query from refreshQuery, ignoring the builder passed in. It then applies the
     * same three steps as the weighted lookup in searchItemInOrder: barcode plus one character,
     * barcode as suffix, then the barcodes table. It returns the last builder tried, which may
     * match nothing.
     */
    private QueryBuilder<OrderGatheringItemEntity> findWeightBarcode(CharSequence shortBarcode, QueryBuilder<OrderGatheringItemEntity> queryBuilder, Long orederC, Long orderLineC, int statusFilter) {

        queryBuilder = refreshQuery(orederC, orderLineC, statusFilter);
        queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemBarcode.like(shortBarcode + "_"));

        try {

            if (!queryBuilder.list().isEmpty()) {
                queryBuilder.where(OrderGatheringItemEntityDao.Properties.OrderLineC.eq(queryBuilder.list().get(0).getOrderLineC()));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (queryBuilder.list().isEmpty()) {
                queryBuilder = refreshQuery(orederC, orderLineC, statusFilter);
                queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemBarcode.like("%" + shortBarcode.toString()));
            }

        } catch (Exception ex) {

        }

        if (queryBuilder.list().isEmpty()) {

            List<BarcodeEntity> barcodeEntities = BarcodeDataSource.getInstance().findByBarcode(shortBarcode.toString().trim());

            if (barcodeEntities != null && !barcodeEntities.isEmpty()) {
                queryBuilder = refreshQuery(orederC, orderLineC, statusFilter);

                queryBuilder.where(OrderGatheringItemEntityDao.Properties.ItemC.eq(barcodeEntities.get(0).getPrt()));

            }
        }

        return queryBuilder;

    }

    /**
     * Base query for every search step. A positive orderC limits results to that order, and a
     * positive orderLineC limits them to that line and ignores statusFilter. Otherwise
     * statusFilter 0 to 3 picks untouched, fully collected, partially collected or status-flagged
     * lines, and any other value adds no status condition. Conditions added later are ANDed on
     * top.
     */
    private QueryBuilder<OrderGatheringItemEntity> refreshQuery(Long orderC, Long orderLineC, int statusFilter) {

        QueryBuilder<OrderGatheringItemEntity> queryBuilder = queryBuilder();

        if (orderC > 0) {
            queryBuilder.where(OrderGatheringItemEntityDao.Properties.OrderC.eq(orderC));
        }

        if (orderLineC > 0) {
            queryBuilder.where(OrderGatheringItemEntityDao.Properties.OrderLineC.eq(orderLineC));
        } else {
            switch (statusFilter) {
                case 0: // nothing collected yet
                    queryBuilder.where(OrderGatheringItemEntityDao.Properties.CollectedQuantity.eq(0.0)).
                            where(OrderGatheringItemEntityDao.Properties.StatusItem.eq(0.0));

                    break;
                case 1: // fully collected

                    // The comparison is between two columns, so it is written as a raw SQL
                    // condition.
                    queryBuilder.where(new WhereCondition.StringCondition(OrderGatheringItemEntityDao.Properties.CollectedQuantity.columnName
                            + " >= " + OrderGatheringItemEntityDao.Properties.QuantityInOrder.columnName));

                    break;
                case 2: // partially collected
                    queryBuilder.where(OrderGatheringItemEntityDao.Properties.CollectedQuantity.gt(0.0)).
                            where(new WhereCondition.StringCondition(OrderGatheringItemEntityDao.Properties.CollectedQuantity.columnName
                                    + " < " + OrderGatheringItemEntityDao.Properties.QuantityInOrder.columnName))
                            .where(OrderGatheringItemEntityDao.Properties.StatusItem.eq(0));

                    break;
                case 3: // items with a status set

                    queryBuilder.where(
                            OrderGatheringItemEntityDao.Properties.StatusItem.notEq(0.0));
                    break;

            }
        }
        // At most 101 rows, sorted by barcode, so list().get(0) elsewhere means the lowest barcode
        // among the matches.
        queryBuilder.limit(101);
        queryBuilder.offset(0);

        queryBuilder.orderAsc(OrderGatheringItemEntityDao.Properties.ItemBarcode);
        return queryBuilder;

    }

    /**
     * First row with this id, or null.
     */
    public OrderGatheringItemEntity findById(final Long id) {
        List<OrderGatheringItemEntity> list = queryBuilder().
                where(OrderGatheringItemEntityDao.Properties.Id.eq(id)).
                list();

        if (list != null && list.size() > 0)
            return list.get(0);

        return null;
    }

}
