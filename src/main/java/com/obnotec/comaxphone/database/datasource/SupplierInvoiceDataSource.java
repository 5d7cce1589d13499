/*
 * Queries and cleans up supplier invoice headers through greenDAO, as a lazily created singleton
 * that also keeps a static raw Database handle for hand-written SQL. Most lookups start from the
 * inherited queryBuilder() and filter on reference, id, the Transmitted and Finished flags or the
 * current store, and chained where calls are combined with AND. The two counting methods take
 * either an exact date or two two-character prefixes of the date column, and return -1 when
 * neither is usable. deleteOldTransmittedDocs removes old transmitted headers together with their
 * item rows, and the items must go first.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class SupplierInvoiceDataSource extends AbstractDataSource<SupplierInvoiceEntity, Long> {


    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads once
     * the second null check inside the lock has passed.
     */
    private static volatile SupplierInvoiceDataSource instance;

    public static SupplierInvoiceDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierInvoiceDataSource.class) {
                if (instance == null) {
                    // The shared static db is set before the instance is built, so the raw-SQL
                    // methods normally find it ready; they still reassign it themselves if it is
                    // null.
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new SupplierInvoiceDataSource();
                }
            }
        }
        return instance;
    }
    /**
     * Static, package-visible raw database handle used by the counting queries, shared by every
     * caller.
     */
    static Database db;

    public SupplierInvoiceDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierInvoiceEntityDao());
    }

    @Override
    public List<SupplierInvoiceEntity> findByC(String C) {
        return null;
    }

    /**
     * Returns every header when TextUtils reports the reference empty or not digits-only;
     * otherwise it does a substring match, so "12" becomes LIKE '%12%' and also matches a
     * reference such as "5120".
     */
    public List<SupplierInvoiceEntity> queryByReference(String reference) {
        QueryBuilder<SupplierInvoiceEntity> queryBuilder = queryBuilder();

        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference)) {
            queryBuilder = queryBuilder.where(SupplierInvoiceEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        }
        return queryBuilder.list();
    }

    /**
     * Exact match on Reference, unlike the LIKE search in queryByReference.
     */
    public List<SupplierInvoiceEntity> findByReference(String reference) {
        return queryBuilder()
                .where(SupplierInvoiceEntityDao.Properties.Reference.eq(reference))
                .list();
    }

    public List<SupplierInvoiceEntity>  findById(Long _id) {
        return queryBuilder()
                .where(SupplierInvoiceEntityDao.Properties.Id.eq(_id))
                .list();
    }

    public List<SupplierInvoiceEntity> findTransmittedDocs() {
        return queryBuilder()
                .where(SupplierInvoiceEntityDao.Properties.Transmitted.eq(true))
                .list();
    }

    /**
     * Limited to the store currently held in UniRequest.store, so that field must be set before
     * this is called; only untransmitted headers are returned.
     */
    public List<SupplierInvoiceEntity> findOpenDocs() {
        return queryBuilder()
                .where(SupplierInvoiceEntityDao.Properties.StoreC.eq(UniRequest.store.getC()))
                .where(SupplierInvoiceEntityDao.Properties.Transmitted.eq(false))
                .list();
    }

    /**
     * The argument is compared with the Id column, and only headers with Finished set are
     * returned.
     */
    public List<SupplierInvoiceEntity> findByReferenceNTramsmitted(String _id) {
        return queryBuilder()
                .where(SupplierInvoiceEntityDao.Properties.Finished.eq(true))
                .where(SupplierInvoiceEntityDao.Properties.Id.eq(_id))
                .list();
    }

    /**
     * Finished headers that are not yet transmitted, that is, saved locally and still waiting to
     * be sent.
     */
    public List<SupplierInvoiceEntity>findByLocalSaved() {
        return queryBuilder()
                .where(SupplierInvoiceEntityDao.Properties.Transmitted.eq(false))
                .where(SupplierInvoiceEntityDao.Properties.Finished.eq(true))
                .list();
    }

    /**
     * Counts finished headers. A non-null date wins and is matched exactly; otherwise start and
     * finish are compared with the first two characters of the date column, so "03" and "04" count
     * headers whose date text begins with either.
     */
    public int findByLocalSaved(String date, String start, String finish) {
        List<SupplierInvoiceEntity> supplierInvoiceEntities=new ArrayList<>();

        if (date!=null){
            supplierInvoiceEntities= queryBuilder()
                    .where(SupplierInvoiceEntityDao.Properties.Finished.eq(true))
                    .where(SupplierInvoiceEntityDao.Properties.Date.eq(date))
                    .list();
            return supplierInvoiceEntities.size();
        } else if (!start.equals("0")&&!finish.equals("0") ) {
            // The two prefixes are bound as parameters, and each row that matches either one is
            // counted once.
            String sql=" SELECT * FROM SUPPLIER_INVOICE_ENTITY " +
                    "WHERE FINISHED = 1 AND " +
                    "(SUBSTR("+ SupplierInvoiceEntityDao.Properties.Date.columnName+", 1,2) == ? OR SUBSTR(" + SupplierInvoiceEntityDao.Properties.Date.columnName + ", 1,2) == ?)";
            if(db==null){
                db = DaoSessionHolder.getDaoSession().getDatabase();
            }
            Cursor cursor = db.rawQuery(sql, new String[]{start, finish});
            List<Long> ids = new ArrayList<>();
            try {

                // Move to first row
                if (cursor.moveToFirst()) {
                    do {

                        // Each row read adds one id, so the returned size is the number of rows
                        // read before the loop ended or an exception stopped it.
                        long orderEntityId = cursor.getLong(cursor.getColumnIndex("GUID"));
                        ids.add(orderEntityId);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } finally {
                // Closed in finally so the cursor is released even when reading fails.
                cursor.close();
            }
            return ids.size();
        }
        // -1 means date was null and at least one of start or finish was "0", so no query ran.
        return -1;
    }

    /**
     * Same shape as the counting overload of findByLocalSaved, but it filters on Transmitted
     * instead of Finished in both the exact-date and the prefix branch.
     */
    public int findByTransmitted(String date, String start, String finish) {
        List<SupplierInvoiceEntity> supplierInvoiceEntities=new ArrayList<>();

        if (date!=null){
            supplierInvoiceEntities= queryBuilder()
                    .where(SupplierInvoiceEntityDao.Properties.Transmitted.eq(true))
                    .where(SupplierInvoiceEntityDao.Properties.Date.eq(date))
                    .list();
            return supplierInvoiceEntities.size();
        } else if (!start.equals("0")&&!finish.equals("0") ) {
            String sql="SELECT * FROM SUPPLIER_INVOICE_ENTITY " +
                    "WHERE TRANSMITTED = 1 AND " +
                    "(SUBSTR(" + SupplierInvoiceEntityDao.Properties.Date.columnName + ", 1,2) == ? OR SUBSTR(" + SupplierInvoiceEntityDao.Properties.Date.columnName + ", 1,2) == ?);";
            if(db==null){
                db = DaoSessionHolder.getDaoSession().getDatabase();
            }
            Cursor cursor = db.rawQuery(sql, new String[]{start, finish});
            List<Long> ids = new ArrayList<>();
            try {

                // Move to first row
                if (cursor.moveToFirst()) {
                    do {

                        long orderEntityId = cursor.getLong(cursor.getColumnIndex("GUID"));
                        ids.add(orderEntityId);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } finally {
                cursor.close();
            }
            return ids.size();
        }
        return -1;
    }
    /**
     * Deletes transmitted headers older than three months, and their items. The DATE text is
     * rebuilt for SQLite date(): characters 7-10 become the year, 1-2 the month and 4-5 the day,
     * giving YYYY-MM-DD, which is then compared with today minus three months.
     */
    public void deleteOldTransmittedDocs() {
        String sqlDeleteItem=" delete from SUPPLIER_INVOICE_ITEM_ENTITY" +
                " where PARENT_ENTITY_ID in ("+
                " select  _id from SUPPLIER_INVOICE_ENTITY " +
                " where TRANSMITTED = 1 and " +
                " date(" +
                "SUBSTR(DATE,7,4)" +
                " || '-' || " +
                "SUBSTR(DATE,1,2)" +
                " || '-' || " +
                "SUBSTR(DATE,4,2)" +
                " ) " +
                "< date('now','-3 month') )"
                ;

        String sqlDeleteEntity=" delete from SUPPLIER_INVOICE_ENTITY" +
                " where _id in ("+
                " select  _id from SUPPLIER_INVOICE_ENTITY " +
                " where TRANSMITTED = 1 and " +
                " date(" +
                "SUBSTR(DATE,7,4)" +
                " || '-' || " +
                "SUBSTR(DATE,1,2)" +
                " || '-' || " +
                "SUBSTR(DATE,4,2)" +
                " ) " +
                "< date('now','-3 month') )"
                ;

        // Items go first because their subquery finds the old headers by reading
        // SUPPLIER_INVOICE_ENTITY; if the headers were deleted first, the subquery would match
        // nothing and their items would stay.
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(sqlDeleteItem);
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(sqlDeleteEntity);
    }

    /**
     * Returns the first unfinished header for the given order whose id differs from
     * excludedOrderId, which lets a document skip itself; null when there is none.
     */
    public SupplierInvoiceEntity findByOpenOrder(Long order_c,Long excludedOrderId) {
        List<SupplierInvoiceEntity> lst =  queryBuilder()
                .where(SupplierInvoiceEntityDao.Properties.OrderC.eq(order_c))
                .where(SupplierInvoiceEntityDao.Properties.Finished.eq(false))
                .where(SupplierInvoiceEntityDao.Properties.Id.notEq(excludedOrderId))
                .list();
        if (lst!=null && lst.size()>0)
            return lst.get(0);
        return null;
    }

}
