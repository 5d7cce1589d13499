/*
 * Provides a singleton greenDAO-backed data source for order-gathering item rows kept per surface.
 * It mixes typed QueryBuilder lookups with raw SQL over the item table, optionally joined to the
 * item location table. Raw SQL goes through a static Database handle set in the constructor, and
 * typed queries use the inherited queryBuilder and DAO. The cursor queries report quantities
 * collected but not yet transmitted, and deleteOrderLinesTranstision removes lines whose collected
 * quantity has been fully transmitted. searchItemInOrder turns scanned or typed text into a
 * filtered query through a chain of fallbacks, each restarting from refreshQuery, and runs the
 * final query asynchronously so the listener gets results on the main thread.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.OrderGatheringItemBySurfaceAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntityDao;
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

public class OrderGatheringItemBySurfaceDataSource extends AbstractDataSource<OrderGatheringItemBySurfaceEntity, Long> {

    /**
     * Shared by every instance and overwritten by each constructor call; all raw SQL methods below
     * read it.
     */
    static Database db;
    private static OrderGatheringItemBySurfaceDataSource instance;
    /**
     * Assigned only inside getInstance, so the location branch of deleteOrderLinesTranstision
     * needs getInstance to have run first.
     */
    private static OrderGatheringItemLocationDataSource locationDataSource;



    public static OrderGatheringItemBySurfaceDataSource getInstance() {

        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from creating two
        // instances.
        if (instance == null)
            synchronized (OrderGatheringItemBySurfaceDataSource.class) {
                if (instance == null) {
                    instance = new OrderGatheringItemBySurfaceDataSource();

                    // Created together with the singleton so both objects share one lifetime.
                    locationDataSource = new OrderGatheringItemLocationDataSource();

                }
            }

        return instance;
    }

    @Override
    public List<OrderGatheringItemBySurfaceEntity> findByC(String pickupDocC) {
        return null;
    }

    public OrderGatheringItemBySurfaceDataSource() {
        super(DaoSessionHolder.getDaoSession().getOrderGatheringItemBySurfaceEntityDao());
        // Reads the session's Database so the raw rawQuery and execSQL calls hit the same database
        // as the DAO.
        db= DaoSessionHolder.getDaoSession().getDatabase();

    }


    /**
     * Returns a cursor of one order's rows where collected exceeds transmitted, with Qty as the
     * difference. For example, collected 5 and transmitted 2 gives Qty 3. The caller owns the
     * cursor and must close it. orderC is formatted into the SQL text, so a null prints as "null"
     * in the where clause.
     */
    public Cursor findByOrderCNoTransmitted(Long orderC, Boolean WithLocation){
        String strQuery;

        // The WHERE clause tests location columns, so item rows with no matching location give
        // NULL comparisons and drop out even though the join is a left join.
        if(WithLocation) {
            strQuery = String.format(" select  item.orderLineC , " +
                            " item.ITEM_C , location.LINE ,location.Column ,location.Height ," +
                            "(location.COLLECTED_QTY - location.TRANSMITTED_QTY) Qty, " +
                            "  item.surface , location._id  from %s item " +
                            " left join %s location on location.ORDER_LINE_C = item." + OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.columnName +
                            " where ORDER_C= %s and location.COLLECTED_QTY > location.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY", orderC);
        }else{

            // Without locations, empty-string LINE, Column and Height columns keep the cursor
            // shape the same as the location branch, so readers can use the same column names.
            strQuery = String.format(" select  item.orderLineC , " +
                            " item.ITEM_C , '' LINE , '' Column , '' Height ," +
                            "(item.COLLECTED_QUANTITY - item.TRANSMITTED_QTY) Qty, " +
                            "  item.surface , item.id  from %s item " +
                            " where ORDER_C= %s and item.COLLECTED_QUANTITY > item.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY", orderC);
        }

        return db.rawQuery(strQuery, null);
    }


    /**
     * Same projection as findByOrderCNoTransmitted but across all orders. The id column is the
     * location _id with locations and the item's orderLineC without them, so its meaning depends
     * on the flag.
     */
    public Cursor findByNoTransmitted(Boolean WithLocation){
        String strQuery;

        if(WithLocation) {
            strQuery = String.format(" select  item.orderLineC , " +
                            " item.ITEM_C , location.LINE ,location.Column ,location.Height ," +
                            "(location.COLLECTED_QTY - location.TRANSMITTED_QTY) Qty, " +
                            "  item.surface , location._id as id  from %s item " +
                            " left join %s location on location.ORDER_LINE_C = item." + OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.columnName +
                            " where location.COLLECTED_QTY > location.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY");
        }else{

            strQuery = String.format(" select  item.orderLineC , " +
                            " item.ITEM_C ,  '' LINE , '' COLUMN , '' HEIGHT , " +
                            "(item.COLLECTED_QUANTITY - item.TRANSMITTED_QTY) Qty, " +
                            "  item.surface , item.orderLineC as id  from %s item " +
                            " where item.COLLECTED_QUANTITY > item.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY");
        }

        return db.rawQuery(strQuery, null);
    }



    /**
     * Returns true when no row of the order has CollectedQuantityFromPreviousPickup differing from
     * OrginalQuantityInOrder. An order with no rows at all also yields true.
     */
    public boolean isFullGathering10(Long orderC) {
        boolean isFullCollect = false;
        String strQuery = String.format(" select  *  from %s item " +
                        " where ORDER_C = " + orderC + " and item.%s <> item.%s ",
                "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY",
                OrderGatheringItemBySurfaceEntityDao.Properties.CollectedQuantityFromPreviousPickup.columnName ,
                OrderGatheringItemBySurfaceEntityDao.Properties.OrginalQuantityInOrder.columnName);

        Cursor cursor = db.rawQuery(strQuery, null);

        // Only the row count matters, so the cursor is closed right after counting without reading
        // any row.
        if (cursor.getCount() <= 0)
            isFullCollect = true;
        cursor.close();


        return isFullCollect;
    }

    /**
     * Same test as isFullGathering10 but compares COLLECTED_QUANTITY with QUANTITY_IN_ORDER. A
     * line with 3 of 4 collected makes the result false.
     */
    public boolean isFullGathering(Long orderC) {
        boolean isFullCollect = false;
        String strQuery = String.format(" select  *  from %s item " +
                        " where ORDER_C = " + orderC + " and item.COLLECTED_QUANTITY <> item.QUANTITY_IN_ORDER ",
                "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY");

        Cursor cursor = db.rawQuery(strQuery, null);

        if (cursor.getCount() <= 0)
            isFullCollect = true;
        cursor.close();


        return isFullCollect;
    }

    /**
     * With locations, finds item lines whose location for the same order line and surface is
     * missing or has COLLECTED_QTY equal to TRANSMITTED_QTY. For each one it deletes the location
     * rows and then the item rows for that order line and surface. Without locations, it deletes
     * item rows whose collected quantity equals transmitted.
     */
    public void deleteOrderLinesTranstision(Boolean withLocation) {

        if(withLocation) {
            String strQuery = String.format(" select  item." + OrderGatheringItemLocationEntityDao.Properties.OrderLineC.columnName + " as orderLineC , " +
                            "  item." + OrderGatheringItemBySurfaceEntityDao.Properties.Surface.columnName + " as surface " +
                            "   from %s item " +
                            " left join %s location on location.ORDER_LINE_C = item." + OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.columnName +
                            " and location." + OrderGatheringItemLocationEntityDao.Properties.Surface.columnName + " = item." + OrderGatheringItemBySurfaceEntityDao.Properties.Surface.columnName +
                            " where location." + OrderGatheringItemLocationEntityDao.Properties.Id.columnName + " is null or "
                            + " " + " location.COLLECTED_QTY = location.TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY", "ORDER_GATHERING_ITEM_LOCATION_ENTITY");


            Cursor cursor = db.rawQuery(strQuery, null);
            try {

                // moveToFirst returns false on an empty result, which skips the loop.
                if (cursor.moveToFirst()) {

                    do {
                        Long orderLineC = cursor.getLong(cursor.getColumnIndex("orderLineC"));
                        int surface = cursor.getInt(cursor.getColumnIndex("surface"));
                        // Location rows are removed before the item rows for the same order line
                        // and surface, so no location is left pointing at a deleted item line.
                        locationDataSource.deleteInTx(locationDataSource.findByLineC(orderLineC, surface));

                        for (OrderGatheringItemBySurfaceEntity entity : queryBuilder()
                                .where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(orderLineC))
                                .where(OrderGatheringItemBySurfaceEntityDao.Properties.Surface.eq(surface))
                                .list()) {
                            delete(entity);
                        }

                    } while (cursor.moveToNext());
                }

            } catch (Exception ignored) {

            } finally {
                cursor.close();
            }
        }else{
            // Removes every fully transmitted row across all orders, not only those of one order.
            String strQuery =  String.format(" delete from %s  where COLLECTED_QUANTITY = TRANSMITTED_QTY",
                    "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY",  "ORDER_GATHERING_ITEM_LOCATION_ENTITY");

            db.execSQL(strQuery);
        }

    }

    /**
     * Keeps only rows where none of line, column or height holds the string "-1", ordered by
     * picking route.
     */
    public  List<OrderGatheringItemBySurfaceEntity> findAllOrderItemsWithLocation(Long orderC) {

        return queryBuilder()
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderC.eq(orderC))
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.LocationLine.notEq("-1"))
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.LocationColumn.notEq("-1"))
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.LocationHeight.notEq("-1"))
                .orderAsc(OrderGatheringItemBySurfaceEntityDao.Properties.OrderRoute)
                .list();
    }

    public List<OrderGatheringItemBySurfaceEntity> findByOrderC(final Long orderC) {

        return queryBuilder()
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderC.eq(orderC))
                .list();
    }

    public List<OrderGatheringItemBySurfaceEntity> allLinesOrderByRoute() {
        return queryBuilder()
                .orderAsc(OrderGatheringItemBySurfaceEntityDao.Properties.OrderRoute)
                .list();
    }

    /**
     * Orders by row number, with Id breaking ties so rows that share a row number come back in a
     * stable order.
     */
    public List<OrderGatheringItemBySurfaceEntity> findByOrderCOrderbyRowNaumber(Long orderC) {

        return queryBuilder()
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderC.eq(orderC))
                .orderAsc(OrderGatheringItemBySurfaceEntityDao.Properties.RowNumber, OrderGatheringItemBySurfaceEntityDao.Properties.Id)
                .list();
    }

    /**
     * Returns the first row for the order line, or null when there is none; any other rows for the
     * same line are ignored.
     */
    public OrderGatheringItemBySurfaceEntity findByOrderLineC(final Long orderLineC) {

        List<OrderGatheringItemBySurfaceEntity> list = queryBuilder()
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(orderLineC))
                .list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Lists the other rows with the same order line and surface, leaving out the row whose Id is
     * given.
     */
    public List<OrderGatheringItemBySurfaceEntity> findByOrderLineCAndSurface(final Long orderLineC, int surface, Long id) {

        List<OrderGatheringItemBySurfaceEntity> list = queryBuilder()
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(orderLineC))
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.Surface.eq(surface))
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.Id.notEq(id))
                .list();

        return list;

    }

    /**
     * search Item by barcode, item code or name
     */
    public void searchItemInOrder(final CharSequence constraint, final Long orderC, final Long orderLineC, final int statusItem, OrderGatheringItemBySurfaceAsyncListener callback) {


        // isFind means the text was resolved to a search key, or matched. isBreak means mQuery
        // already holds the final filter and later fallbacks must be skipped.
        boolean isFind = false;
        boolean isBreak = false;

        // Holds the item key extracted from a formatted barcode. Qty holds the quantity read from
        // the barcode, applied through setmAdditionalCmt.
        CharSequence charSequence = "";
        Double Qty = 0.0;

        CharSequence charSequenceBarcode = constraint;

        // Base query: an empty constraint sends this unfiltered status query straight to the async
        // run at the end.
        QueryBuilder<OrderGatheringItemBySurfaceEntity> mQuery = refreshQuery(orderC, orderLineC, statusItem);

        if (TextUtils.isEmpty(constraint) == false) {


            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {//חיפוש מק"ט חליפי

                // Adds to the base query. If nothing matches, the alternative-item filter stays on
                // mQuery until a later branch replaces it through refreshQuery or
                // findWeightBarcode.
                mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.AlternativeItem.eq(constraint));
                if (!mQuery.list().isEmpty()) {
                    isFind = true;
                    isBreak = true;
                }


            }

            // When any barcode formats are stored, only they are tried, and the fixed-length rules
            // in the else branch are skipped.
            if (FormatBarcodeDataSource.getInstance().count() > 0) {// פורמט ברקוד משוקלל

                if (!isFind) {//לא נמצא מוצר עדיין

                    List<FormatBarcodeEntity> list = new ArrayList<>();
                    list.addAll(FormatBarcodeDataSource.getInstance().loadAll());

                    charSequence = constraint.toString();

                    for (FormatBarcodeEntity fb : list) {

                        // Only formats whose length equals the scanned length are tried, so a
                        // 13-character scan never uses a 26-character format.
                        if (fb.getLenBarKod().equals(constraint.length()) == false) {
                            continue;
                        }

                        if (fb.getPrefix() > 0) {


                            int mPrefix;

                            try {
                                // Positions are 1-based and inclusive. Prefix from 1 to 2 on
                                // "2912345678901" takes subSequence(0, 2), which is "29". A parse
                                // failure gives -1, which never equals a positive prefix, so that
                                // format is skipped.
                                mPrefix = Integer.parseInt(constraint.subSequence(fb.getPrefixFrom() - 1, fb.getPrefixTo()).toString());

                            } catch (Exception eMprefix) {
                                mPrefix = -1;
                            }


                            if (mPrefix != fb.getPrefix()) {
                                continue;
                            }
                        }

                        try {

                            // Extracts the item key the same way; kod from 2 to 7 takes characters
                            // 2 to 7. Parsing as a long strips leading zeros, so "012345" becomes
                            // "12345". If parsing fails, the raw substring is kept; if the
                            // substring fails too, the whole scan set at 285 is kept.
                            charSequence = constraint.subSequence(fb.getKodFrom() - 1, fb.getKodTo()).toString();


                            charSequence = String.valueOf(Long.parseLong(charSequence.toString()));


                        } catch (Exception ignored) {

                        }

                        // findWeightBarcode rebuilds the query, so a format that matches nothing
                        // leaves an empty query and the loop moves on to the next format.
                        mQuery = findWeightBarcode(charSequence, mQuery, orderC, orderLineC, statusItem);
                        if (mQuery.list().isEmpty() == false) {

                            //כמות חוליות
                            if (fb.getCmtFrom() > 0 && fb.getCmtTo() > 0) {
                                try {
                                    final String numAdef = constraint.subSequence(fb.getCmtFrom() - 1, fb.getCmtTo()).toString();

                                    // The quantity digits are scaled down by NumDigit decimal
                                    // places. Digits "01250" with NumDigit 3 give 1250 / 10 / 10 /
                                    // 10 = 1.25. A parse failure leaves Qty at 0.0.
                                    Double qty = Double.parseDouble(numAdef);

                                    for (int i = 0; i < fb.getNumDigit(); i++) {
                                        qty /= 10;
                                    }

                                    Qty = qty;

                                } catch (Exception ignored) {
                                }
                            }


                            mQuery.list().get(0).setmAdditionalCmt(Qty);
                            isFind = true;
                            isBreak = true;
                            // The first format that finds a row wins; later formats are not tried.
                            break;

                        }


                    }


                }

            } else {//ברקוד 26 ספיגה

                // For 26 or 22 characters, a non-empty key from Utils.getShakilBarcode_new sets
                // the key and quantity. The search itself happens in the isFind block below.
                if (constraint.length() == 26 || constraint.length() == 22) {

                    if (!Utils.getShakilBarcode_new(constraint.toString()).equals("")) {
                        Qty = Utils.getShakilQty(constraint.toString());
                        charSequence = Utils.getShakilBarcode_new(constraint.toString());
                        isFind = true;

                    }
                }

                // Applies to 13 or 17 characters starting with "2". The 26/22 rule above and this
                // rule never both match, because they test different lengths.
                if ((constraint.length() == 13 || constraint.length() == 17) && constraint.subSequence(0, 1).equals("2")) {//ברקוד 13 שקיל
                    if (!Utils.getShakilBarcode_new(constraint.toString()).equals("")) {


                        if (Cache.getInstance().getMesofon_SwShakil().equals("1")) {

                            // Tries an exact match on the full scanned code first. If it is found,
                            // the query is pinned to that order line and isBreak skips the
                            // extracted-key search, even though Qty and the key are still filled
                            // in below.
                            mQuery = refreshQuery(orderC, orderLineC, statusItem);

                            mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.eq(constraint));
                            // limit(1) replaces the 101 limit from refreshQuery on this same
                            // builder, so the list call at 384 also reads at most one row.
                            List<OrderGatheringItemBySurfaceEntity> listTemp = mQuery.limit(1).list();

                            try {

                                if (!listTemp.isEmpty()) {

                                    mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(mQuery.list().get(0).getOrderLineC()));
                                    isBreak = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Qty = Utils.getShakilQty(constraint.toString());
                        charSequence = Utils.getShakilBarcode_new(constraint.toString());

                        isFind = true;
                    }
                }
            }

            // Searches with the extracted key in this order: the item barcode plus exactly one
            // more character, then any barcode ending with the key, then the shared barcode table,
            // then the box barcode. Each step after the first starts only when the previous one
            // found nothing.
            if (isFind && !isBreak) {

                mQuery = refreshQuery(orderC, orderLineC, statusItem);
                // The SQL LIKE "_" wildcard matches exactly one character, so key "12345" matches
                // item barcode "123456" but not "12345".
                mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.like(charSequence + "_"));

                try {
                    if (!mQuery.list().isEmpty()) {
                        mQuery.list().get(0).setmAdditionalCmt(Qty);
                        // Narrows to the first match's order line, so only rows of one line reach
                        // the callback.
                        mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(mQuery.list().get(0).getOrderLineC()));
                        isBreak = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {

                    if (mQuery.list().isEmpty()) {

                        mQuery = refreshQuery(orderC, orderLineC, statusItem);
                        // The leading "%" matches any barcode ending with the key, for example
                        // "7290012345" for key "12345".
                        mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.like("%" + charSequence.toString()));
                        if (!mQuery.list().isEmpty()) {
                            mQuery.list().get(0).setmAdditionalCmt(Qty);
                        }
                    }
                } catch (Exception ignored) {

                }

                if (mQuery.list().isEmpty()) {
                    // Looks up the key in the barcode table and searches by the item reference of
                    // the first hit. The scanned barcode is stored on the row through
                    // setScanBarcode.
                    List<BarcodeEntity> listBarcode = BarcodeDataSource.getInstance().findByBarcode(charSequence.toString().trim());
                    if (listBarcode != null && listBarcode.isEmpty() == false) {
                        mQuery = refreshQuery(orderC, orderLineC, statusItem);
                        mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemC.eq(listBarcode.get(0).getPrt()));

                        if (!mQuery.list().isEmpty()) {
                            mQuery.list().get(0).setmAdditionalCmt(Qty);
                            mQuery.list().get(0).setScanBarcode(listBarcode.get(0).getBarKod());
                        }
                    }
                }

                if (mQuery.list().isEmpty()) {
                    mQuery = refreshQuery(orderC, orderLineC, statusItem);
                    // LIKE without wildcards compares the box barcode against the whole trimmed
                    // key.
                    mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.BarcodeBox.like(charSequence.toString().trim()));

                    try {
                        if (!mQuery.list().isEmpty()) {
                            mQuery.list().get(0).setmAdditionalCmt(Qty);
                            mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(mQuery.list().get(0).getOrderLineC()));
                            isBreak = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Plain search for text that no rule resolved. Digits-only input, with dashes ignored
            // for this test, is tried as a barcode and then as a code; any other text is matched
            // against item names.
            if (!isFind && !isBreak) {

                mQuery = refreshQuery(orderC, orderLineC, statusItem);
                if (TextUtils.isDigitsOnly(charSequenceBarcode.toString().replace("-", ""))) {

                    try {
                        // Strips leading zeros, for example "00123" becomes "123". Input that
                        // still contains dashes fails to parse and is kept as typed.
                        charSequenceBarcode = String.valueOf(Long.parseLong(charSequenceBarcode.toString().trim()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Exact item barcode first, then exact item code, then the barcode table, each
                    // tried only when the previous one found nothing.
                    mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.eq(charSequenceBarcode));

                    if (mQuery.list().isEmpty()) {
                        mQuery = refreshQuery(orderC, orderLineC, statusItem);
                        mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemCode.eq(charSequenceBarcode));
                    }

                    if (mQuery.list().isEmpty()) {
                        List<BarcodeEntity> listBarcode = BarcodeDataSource.getInstance().findByBarcode(charSequenceBarcode.toString().trim());
                        if (listBarcode != null && listBarcode.isEmpty() == false) {
                            mQuery = refreshQuery(orderC, orderLineC, statusItem);
                            mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemC.eq(listBarcode.get(0).getPrt()));

                            if (!mQuery.list().isEmpty()) {
                                mQuery.list().get(0).setScanBarcode(listBarcode.get(0).getBarKod());
                            }
                        }
                    }

                    // Drops a leading "729" and the zeros after it: "7290012345" becomes "0012345"
                    // and then "12345". The length check keeps substring(0, 3) in range.
                    if (mQuery.list().isEmpty() && charSequenceBarcode.length() >= 4 && charSequenceBarcode.toString().substring(0, 3).equals("729")) {
                        mQuery = refreshQuery(orderC, orderLineC, statusItem);
                        String barcodeWithoutPrefix = charSequenceBarcode.toString();

                        try {


                            barcodeWithoutPrefix = charSequenceBarcode.subSequence(3, charSequenceBarcode.length()).toString();


                            barcodeWithoutPrefix = String.valueOf(Long.parseLong(barcodeWithoutPrefix));


                        } catch (Exception ignored) {

                        }

                        mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.eq(barcodeWithoutPrefix));
                    }

                    // Last fallback: an exact match on the final six characters, for example
                    // "123456" from "7290123456".
                    if (mQuery.list().isEmpty() && charSequenceBarcode.length() > 6) {
                        mQuery = refreshQuery(orderC, orderLineC, statusItem);
                        mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.eq(charSequenceBarcode.toString().substring(charSequenceBarcode.length() - 6)));
                    }

                } else {
                    // Name search uses a contains match on the raw text.
                    mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemName.like("%" + charSequenceBarcode + "%"));
                }
            }
        }

        // The query runs asynchronously on a new session, and setListenerMainThread makes greenDAO
        // call the listener on the Android main thread.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(callback);
        asyncSession.queryList(mQuery.build());

    }


    /**
     * Rebuilds the base query from refreshQuery, ignoring the query passed in. It tries the item
     * barcode plus one character, pinned to the first match's order line, then barcodes ending
     * with the key, then the barcode table by item reference. It returns whichever query was built
     * last, which may be empty.
     */
    private QueryBuilder<OrderGatheringItemBySurfaceEntity> findWeightBarcode(final CharSequence barcode, QueryBuilder<OrderGatheringItemBySurfaceEntity> mQuery,
                                                                              final Long orderC, final Long orderLineC, final int statusItem) {


        mQuery = refreshQuery(orderC, orderLineC, statusItem);
        mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.like(barcode + "_"));
        try {
            if (!mQuery.list().isEmpty()) {
                mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(mQuery.list().get(0).getOrderLineC()));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            if (mQuery.list().isEmpty()) {

                mQuery = refreshQuery(orderC, orderLineC, statusItem);

                mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode.like("%" + barcode.toString()));
            }
        } catch (Exception ignored) {

        }


        if (mQuery.list().isEmpty()) {
            List<BarcodeEntity> listBarcode = BarcodeDataSource.getInstance().findByBarcode(barcode.toString().trim());
            if (listBarcode != null && listBarcode.isEmpty() == false) {//לפי מק"ט
                mQuery = refreshQuery(orderC, orderLineC, statusItem);
                mQuery.where(OrderGatheringItemBySurfaceEntityDao.Properties.ItemC.eq(listBarcode.get(0).getPrt()));
            }

        }


        return mQuery;

    }

    /**
     * orderC and orderLineC are unboxed for the comparisons, so both must be non-null. A value of
     * zero or less skips that filter.
     */
    private QueryBuilder<OrderGatheringItemBySurfaceEntity> refreshQuery(final Long orderC, final Long orderLineC, final int statusItem) {

        QueryBuilder<OrderGatheringItemBySurfaceEntity> query = queryBuilder();

        if (orderC > 0) {
            query.where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderC.eq(orderC));
        }
        // A specific order line overrides the status filter; status applies only when no line is
        // given.
        if (orderLineC > 0) {
            query.where(OrderGatheringItemBySurfaceEntityDao.Properties.OrderLineC.eq(orderLineC));
        } else {
            // Status codes 0, 2, 1 and 3 each add their own filter; any other code adds none.
            switch (statusItem) {

                case 0: // not gathered yet
                    query.where(OrderGatheringItemBySurfaceEntityDao.Properties.CollectedQuantity.eq(0.0))
                            .where(OrderGatheringItemBySurfaceEntityDao.Properties.StatusItem.eq(0.0));
                    break;

                case 2: // partially gathered

                    // Partially gathered means more than 0 collected and less than ordered, for
                    // example 2 of 5, with no status set.
                    query.where(OrderGatheringItemBySurfaceEntityDao.Properties.CollectedQuantity.gt(0.0))
                            .where(new WhereCondition.StringCondition(OrderGatheringItemBySurfaceEntityDao.Properties.CollectedQuantity.columnName + " < " + OrderGatheringItemBySurfaceEntityDao.Properties.QuantityInOrder.columnName))
                            .where(OrderGatheringItemBySurfaceEntityDao.Properties.StatusItem.eq(0));

                    break;

                case 1: // fully gathered

                    // Compares the two columns as raw SQL, because typed properties compare only
                    // with constants. Over-collection, such as 6 of 5, also counts as fully
                    // gathered.
                    query.where(new WhereCondition.StringCondition(OrderGatheringItemBySurfaceEntityDao.Properties.CollectedQuantity.columnName + " >= " + OrderGatheringItemBySurfaceEntityDao.Properties.QuantityInOrder.columnName));
                    break;

                case 3: // items with a status set

                    query.where(OrderGatheringItemBySurfaceEntityDao.Properties.StatusItem.notEq(0.0));

                    break;

            }
        }

        // Caps each search at 101 rows from the start, sorted by item barcode.
        query.limit(101);
        query.offset(0);
        query.orderAsc(OrderGatheringItemBySurfaceEntityDao.Properties.ItemBarcode);


        return query;
    }


    /**
     * Returns the row with the given Id, or null when there is none.
     */
    public OrderGatheringItemBySurfaceEntity findById(Long id) {

        List<OrderGatheringItemBySurfaceEntity> list = queryBuilder()
                .where(OrderGatheringItemBySurfaceEntityDao.Properties.Id.eq(id))
                .list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


}
