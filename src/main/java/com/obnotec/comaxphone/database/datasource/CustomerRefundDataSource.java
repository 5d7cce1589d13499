/*
 * Reads, counts and purges customer refund documents. Lookups by reference, store and flags build
 * greenDAO queries from the inherited queryBuilder(). The two counting methods and the purge
 * instead run raw SQL through the static Database handle that getInstance() stores before it
 * creates the shared instance. Rows are split mainly by the Finished and Transmitted flags, and
 * open docs are also limited to the current store.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class CustomerRefundDataSource extends AbstractDataSource<CustomerRefundEntity, Long> {

    /**
     * Volatile so that, with the double-checked lock in getInstance, a thread that skips the lock
     * sees a fully built instance.
     */
    private static volatile CustomerRefundDataSource instance;
    /**
     * Shared raw-SQL handle, set in getInstance; objects made through the public constructor leave
     * it null. The counting methods fetch it again when null, but deleteOldTransmittedDocs uses it
     * as is, so getInstance must run before that method.
     */
    static Database db;

    public static CustomerRefundDataSource getInstance() {
        if (instance == null) {
            synchronized (CustomerRefundDataSource.class) {
                if (instance == null) {
                    // Written before the volatile instance field, so any thread that reads a
                    // non-null instance also sees db set.
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new CustomerRefundDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public List<CustomerRefundEntity> findByC(String c) {
        return null;
    }


    /**
     * Adds a LIKE filter only when the reference passes both TextUtils checks; otherwise the query
     * has no condition and lists every refund row. For "12" the pattern is %12%, so any Reference
     * containing 12 anywhere matches.
     */
    public List<CustomerRefundEntity> queryByReference(String reference) {
        QueryBuilder<CustomerRefundEntity> queryBuilder = queryBuilder();
        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference))
            queryBuilder = queryBuilder.where(CustomerRefundEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        return queryBuilder.list();
    }

    public CustomerRefundDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerRefundEntityDao());
    }

    /**
     * Exact Reference match, returned as a list that is empty when nothing matches.
     */
    public List<CustomerRefundEntity> findByReference(String reference) {
        return queryBuilder().where(CustomerRefundEntityDao.Properties.Reference.eq(reference)).list();
    }


    /**
     * UniRequest.store must be set before this call; returns the current store's docs whose
     * Transmitted flag is false, whatever their Finished flag.
     */
    public List<CustomerRefundEntity> findOpenDocs() {
        return queryBuilder().where(CustomerRefundEntityDao.Properties.StoreC.eq(UniRequest.store.getC())).
                where(CustomerRefundEntityDao.Properties.Transmitted.eq(false)).
                list();
    }

    /**
     * Not limited to the current store, unlike findOpenDocs.
     */
    public List<CustomerRefundEntity> findTransmittedDocs() {
        return queryBuilder().where(CustomerRefundEntityDao.Properties.Transmitted.eq(true)).
                list();
    }

    public List<CustomerRefundEntity> findByReferenceNTramsmitted(String reference) {
        return queryBuilder().
                where(CustomerRefundEntityDao.Properties.Finished.eq(true)).
                where(CustomerRefundEntityDao.Properties.Id.eq(reference)).
                list();
    }

    /**
     * Finished but not yet transmitted, across all stores.
     */
    public List<CustomerRefundEntity> findByLocalSaved() {
        return
                queryBuilder().
                        where(CustomerRefundEntityDao.Properties.Transmitted.eq(false)).
                        where(CustomerRefundEntityDao.Properties.Finished.eq(true))
                        .list();
    }


    /**
     * With a non-null date, counts finished docs whose Date equals it exactly and ignores day1 and
     * day2. With a null date, both day values must be non-null, and "0" in either returns -1
     * instead of a count.
     */
    public int findByLocalSaved(String date, String day1, String day2) {
        List<Long> Ids = new ArrayList<>();

        if (date != null)
            return queryBuilder().
                    where(CustomerRefundEntityDao.Properties.Finished.eq(true))
                    .where(CustomerRefundEntityDao.Properties.Date.eq(date))
                    .list().size();
        else {
            if (day1.equals("0") || day2.equals("0")) {
                return -1;
            }
            // Compares the first two characters of the Date column with either bound value. For
            // day1 "03" and day2 "04", a finished row whose Date starts with 03 or 04 is counted
            // once, because the two tests are joined by OR.
            String query = " SELECT * FROM " + "CUSTOMER_REFUND_ENTITY" +
                    " WHERE FINISHED" + " = 1" +
                    " AND (" + "SUBSTR(" + CustomerRefundEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?" +
                    " OR " + "SUBSTR(" + CustomerRefundEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?)";

            if (db == null)
                db = DaoSessionHolder.getDaoSession().getDatabase();
            // Values are passed as bound arguments for the two ? placeholders, not concatenated
            // into the SQL.
            Cursor cursor = db.rawQuery(query, new String[]{day1, day2});

            try {
                // The result is the number of rows walked: each row adds one id to Ids and the
                // list size is returned. The finally block closes the cursor on every path.
                if (cursor.moveToFirst()) {

                    do {
                        Ids.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } finally {
                cursor.close();
            }
            return Ids.size();
        }

    }

    /**
     * Same two modes and -1 result as the three-argument findByLocalSaved, but rows are selected
     * by Transmitted = 1 instead of Finished = 1.
     */
    public int findByTransmitted(String date, String day1, String day2) {
        List<Long> Ids = new ArrayList<>();

        if (date != null)
            return queryBuilder().
                    where(CustomerRefundEntityDao.Properties.Transmitted.eq(true))
                    .where(CustomerRefundEntityDao.Properties.Date.eq(date))
                    .list().size();
        else {
            if (day1.equals("0") || day2.equals("0")) {
                return -1;
            }
            String query = "SELECT *" +
                    " FROM " + "CUSTOMER_REFUND_ENTITY" +
                    " WHERE " + "TRANSMITTED" + " = 1" +
                    " AND (" + "SUBSTR(" + CustomerRefundEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?" +
                    " OR " + "SUBSTR(" + CustomerRefundEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?);";


            if (db == null)
                db = DaoSessionHolder.getDaoSession().getDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{day1, day2});

            try {
                if (cursor.moveToFirst()) {

                    do {
                        Ids.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } finally {
                cursor.close();
            }
            return Ids.size();
        }

    }

    // Removes transmitted docs older than three months, together with their item lines.
    public void deleteOldTransmittedDocs() {
        // Item lines go first because their subquery finds parents by the parents' own rows; once
        // the parents are deleted it would match nothing. Date is rebuilt from characters 7-10,
        // 1-2 and 4-5 into year-month-day form, so SQLite date() can compare it with today minus
        // three months.
        String query = " delete from " + "CUSTOMER_REFUND_ITEM_ENTITY" +
                " where " + "PARENT_ENTITY_ID" +
                " in (" +
                " select " + "_id" +
                " from " + "CUSTOMER_REFUND_ENTITY" +
                "  where " + "TRANSMITTED" + " = 1" +
                " and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                ")";
        db.execSQL(query);

        // Same condition as the item pass, now applied to the parent rows themselves.
        query = " delete from " + "CUSTOMER_REFUND_ENTITY" +
                " where " + "_id" +
                " in (" +
                " select " + "_id" +
                " from " + "CUSTOMER_REFUND_ENTITY" +
                "  where " + "TRANSMITTED" + " = 1" +
                " and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                ")";
        db.execSQL(query);

    }
}
