/*
 * Reads and purges refund-without-inventory certificate headers through greenDAO, using the shared
 * AbstractDataSource query builder. Most lookups filter on reference, the transmitted and finished
 * flags, or the current store from UniRequest.store. The two counting methods either match an
 * exact DATE value or run raw SQL on the first two characters of DATE. That raw SQL borrows the
 * package-level db handle of RefundNoInventoryCertificateItemDataSource and fills it when it is
 * still null. deleteOldTransmittedDocs removes item rows before their parent headers, because the
 * item delete finds its rows through those headers.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RefundNoInventoryCertificateDataSource extends AbstractDataSource<RefundNoInventoryCertificateEntity, Long> {

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static RefundNoInventoryCertificateDataSource instance;

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner one stops two threads that both passed the outer test from each building an
     * instance.
     */
    public static RefundNoInventoryCertificateDataSource getInstance() {
        if (instance == null) {
            synchronized (RefundNoInventoryCertificateDataSource.class) {
                if (instance == null) {
                    instance = new RefundNoInventoryCertificateDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the base class to the session's certificate DAO, so DaoSessionHolder must already hold
     * a session when this runs.
     */
    public RefundNoInventoryCertificateDataSource() {
        super(DaoSessionHolder.getDaoSession().getRefundNoInventoryCertificateEntityDao());
    }

    /**
     * An empty reference, or one with any non-digit character, returns every header unfiltered;
     * only an all-digit reference adds a substring match, e.g. "12" matches a reference of "3120".
     */
    public List<RefundNoInventoryCertificateEntity> queryByReference(String reference) {
        QueryBuilder<RefundNoInventoryCertificateEntity> builder = queryBuilder();
        if (!TextUtils.isEmpty(reference)) {
            if (TextUtils.isDigitsOnly(reference)) {
                builder = builder.where(RefundNoInventoryCertificateEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
            }
        }
        return builder.list();
    }

    @Override
    public List<RefundNoInventoryCertificateEntity> findByC(String c) {
        return null;
    }

    /**
     * Exact match on the reference column, unlike the substring search in queryByReference.
     */
    public List<RefundNoInventoryCertificateEntity> findByReference(String reference) {
        return queryBuilder()
                .where(RefundNoInventoryCertificateEntityDao.Properties.Reference.eq(reference))
                .list();
    }

    /**
     * Covers transmitted headers of every store, since no store filter is applied.
     */
    public List<RefundNoInventoryCertificateEntity> findTransmittedDocs() {
        return queryBuilder()
                .where(RefundNoInventoryCertificateEntityDao.Properties.Transmitted.eq(true))
                .list();
    }

    /**
     * Untransmitted headers of the current store only; UniRequest.store must be set before this is
     * called.
     */
    public List<RefundNoInventoryCertificateEntity> findOpenDocs() {
        return queryBuilder()
                .where(RefundNoInventoryCertificateEntityDao.Properties.StoreC.eq(UniRequest.store.getC()))
                .where(RefundNoInventoryCertificateEntityDao.Properties.Transmitted.eq(false))
                .list();
    }

    /**
     * Compares the given string with the Id column and keeps only finished headers, whatever their
     * transmitted flag.
     */
    public List<RefundNoInventoryCertificateEntity> findByReferenceNTramsmitted(String reference) {
        return queryBuilder()
                .where(RefundNoInventoryCertificateEntityDao.Properties.Finished.eq(true))
                .where(RefundNoInventoryCertificateEntityDao.Properties.Id.eq(reference))
                .list();
    }

    /**
     * Finished but untransmitted headers from any store.
     */
    public List<RefundNoInventoryCertificateEntity> findByLocalSaved() {
        return queryBuilder()
                .where(RefundNoInventoryCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(RefundNoInventoryCertificateEntityDao.Properties.Finished.eq(true))
                .list();
    }

    /**
     * Counts finished headers. A non-null month is matched exactly against DATE. Otherwise the raw
     * query runs only when lastMonth and thisMonth both differ from "0", and -1 marks that neither
     * path applied. lastMonth and thisMonth must not be null when month is null, since equals is
     * called on them.
     */
    public int findByLocalSaved(String month, String lastMonth, String thisMonth) {
        if (month != null) {
            return queryBuilder()
                    .where(RefundNoInventoryCertificateEntityDao.Properties.Finished.eq(true))
                    .where(RefundNoInventoryCertificateEntityDao.Properties.Date.eq(month))
                    .list()
                    .size();
        } else if (!lastMonth.equals("0") && !thisMonth.equals("0")) {
            // A row counts when DATE starts with either two-character value, e.g. a DATE beginning
            // "03" is counted when thisMonth is "03". The delete below reads those two characters
            // as the month.
            String query = " SELECT * FROM REFUND_NO_INVENTORY_CERTIFICATE_ENTITY" + " WHERE " + "FINISHED" + " = 1 AND (" +
                    "SUBSTR(" + RefundNoInventoryCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ? OR " +
                    "SUBSTR(" + RefundNoInventoryCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?)";
            // Uses the item data source's static handle and fills it here if that class's
            // getInstance has not run yet.
            if (RefundNoInventoryCertificateItemDataSource.db == null) {
                RefundNoInventoryCertificateItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();
            }
            Cursor cursor = RefundNoInventoryCertificateItemDataSource.db.rawQuery(query, new String[]{lastMonth, thisMonth});
            List<Long> listitems = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Only the GUID column is read, and only the number of collected rows is
                        // returned. If reading fails, the count gathered so far is returned.
                        Long guid = cursor.getLong(cursor.getColumnIndex("GUID"));
                        listitems.add(guid);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                // Closed in finally so the cursor is released whether or not reading fails.
                cursor.close();
            }
            return listitems.size();
        } else {
            return -1;
        }
    }

    /**
     * Same shape as the finished-count overload, but counts transmitted headers and does not check
     * the finished flag.
     */
    public int findByTransmitted(String month, String lastMonth, String thisMonth) {
        if (month != null) {
            return queryBuilder()
                    .where(RefundNoInventoryCertificateEntityDao.Properties.Transmitted.eq(true))
                    .where(RefundNoInventoryCertificateEntityDao.Properties.Date.eq(month))
                    .list()
                    .size();
        } else if (!lastMonth.equals("0") && !thisMonth.equals("0")) {
            String query = "SELECT * FROM REFUND_NO_INVENTORY_CERTIFICATE_ENTITY" + " WHERE " + "TRANSMITTED" + " = 1 AND (" +
                    "SUBSTR(" + RefundNoInventoryCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ? OR " +
                    "SUBSTR(" + RefundNoInventoryCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?);";
            if (RefundNoInventoryCertificateItemDataSource.db == null) {
                RefundNoInventoryCertificateItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();
            }
            Cursor cursor = RefundNoInventoryCertificateItemDataSource.db.rawQuery(query, new String[]{lastMonth, thisMonth});
            List<Long> listitems = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Long guid = cursor.getLong(cursor.getColumnIndex("GUID"));
                        listitems.add(guid);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
            return listitems.size();
        } else {
            return -1;
        }
    }

    /**
     * Drops transmitted headers older than three months, together with their items. DATE is
     * rebuilt from characters 7–10 (year), 1–2 (month) and 4–5 (day) into YYYY-MM-DD text so that
     * SQLite's date() can compare it with now minus three months.
     */
    public void deleteOldTransmittedDocs() {
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(
                " delete from " + "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY" + " where PARENT_ENTITY_ID in (" +
                        " select " + "_id" + " from " + "REFUND_NO_INVENTORY_CERTIFICATE_ENTITY" + "  " +
                        "where " + "TRANSMITTED" + " = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                        ")");
        // Must run second: if the headers were deleted first, the item statement's subquery would
        // match nothing and those items would stay in the table.
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(
                " delete from " + "REFUND_NO_INVENTORY_CERTIFICATE_ENTITY" + " where " + "_id" + " in (" +
                        " select " + "_id" + " from " + "REFUND_NO_INVENTORY_CERTIFICATE_ENTITY" + "  " +
                        "where " + "TRANSMITTED" + " = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                        ")");
    }
}
