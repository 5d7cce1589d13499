/*
 * Reads, counts and purges customer shipment documents. Reference, store and flag lookups go
 * through greenDAO query builders. The day-based counts and the age-based purge run raw SQL on the
 * static Database handle that getInstance() captures before it creates the single shared instance.
 * Finished and Transmitted flags divide the rows, and open docs are further limited to the current
 * store.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class CustomerShipmentDataSource extends AbstractDataSource<CustomerShipmentEntity, Long> {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed object
     * to threads that never enter the lock.
     */
    private static volatile CustomerShipmentDataSource instance;
    /**
     * Raw-SQL handle shared by the class. Only getInstance sets it up front; the counting methods
     * fetch it again when it is null, while deleteOldTransmittedDocs does not, so getInstance must
     * be called first.
     */
    static Database db;

    public static CustomerShipmentDataSource getInstance() {
        if (instance == null) {
            synchronized (CustomerShipmentDataSource.class) {
                if (instance == null) {
                    // Assigned ahead of the volatile instance write, so a non-null instance
                    // implies db is already visible.
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new CustomerShipmentDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public List<CustomerShipmentEntity> findByC(String c) {
        return null;
    }


    /**
     * With an empty or non-digit reference, no condition is added and every shipment row is
     * listed. For "7", the pattern %7% matches any Reference containing a 7.
     */
    public List<CustomerShipmentEntity> queryByReference(String reference) {
        QueryBuilder<CustomerShipmentEntity> queryBuilder = queryBuilder();
        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference))
            queryBuilder = queryBuilder.where(CustomerShipmentEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        return queryBuilder.list();
    }

    public CustomerShipmentDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerShipmentEntityDao());
    }

    /**
     * Exact Reference equality, as a possibly empty list.
     */
    public List<CustomerShipmentEntity> findByReference(String reference) {
        return queryBuilder().where(CustomerShipmentEntityDao.Properties.Reference.eq(reference)).list();
    }


    /**
     * Depends on UniRequest.store being set; lists the current store's shipments with Transmitted
     * false, finished or not.
     */
    public List<CustomerShipmentEntity> findOpenDocs() {
        return queryBuilder().where(CustomerShipmentEntityDao.Properties.StoreC.eq(UniRequest.store.getC())).
                where(CustomerShipmentEntityDao.Properties.Transmitted.eq(false)).
                list();
    }

    /**
     * Transmitted shipments from every store; no store condition is applied.
     */
    public List<CustomerShipmentEntity> findTransmittedDocs() {
        return queryBuilder().where(CustomerShipmentEntityDao.Properties.Transmitted.eq(true)).
                list();
    }

    public List<CustomerShipmentEntity> findByReferenceNTramsmitted(String reference) {
        return queryBuilder().
                where(CustomerShipmentEntityDao.Properties.Finished.eq(true)).
                where(CustomerShipmentEntityDao.Properties.Id.eq(reference)).
                list();
    }

    /**
     * Finished shipments still waiting for transmission, from any store.
     */
    public List<CustomerShipmentEntity> findByLocalSaved() {
        return
                queryBuilder().
                        where(CustomerShipmentEntityDao.Properties.Transmitted.eq(false)).
                        where(CustomerShipmentEntityDao.Properties.Finished.eq(true))
                        .list();
    }


    /**
     * A non-null date switches to an exact Date match over finished rows and ignores the day
     * arguments. Otherwise day1 and day2 must both be non-null, and a "0" in either makes the
     * method return -1 rather than a count.
     */
    public int findByLocalSaved(String date, String day1, String day2) {
        List<Long> Ids = new ArrayList<>();

        if (date != null)
            return queryBuilder().
                    where(CustomerShipmentEntityDao.Properties.Finished.eq(true))
                    .where(CustomerShipmentEntityDao.Properties.Date.eq(date))
                    .list().size();
        else {
            if (day1.equals("0") || day2.equals("0")) {
                return -1;
            }
            // Matches on the first two characters of the Date column against either bound value. A
            // row whose prefix equals day1 or day2 is counted once, even when both are equal.
            String query = " SELECT * FROM " + "CUSTOMER_SHIPMENT_ENTITY" +
                    " WHERE FINISHED" + " = 1" +
                    " AND (" + "SUBSTR(" + CustomerShipmentEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?" +
                    " OR " + "SUBSTR(" + CustomerShipmentEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?)";

            if (db == null)
                db = DaoSessionHolder.getDaoSession().getDatabase();
            // The day values are bound to the ? placeholders rather than spliced into the SQL
            // text.
            Cursor cursor = db.rawQuery(query, new String[]{day1, day2});

            try {
                // Counts by walking the cursor, adding one id per row to Ids and returning its
                // size; the cursor is closed in finally whatever happens.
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
     * Mirrors the three-argument findByLocalSaved, including the -1 result, but filters on
     * Transmitted = 1 rather than Finished = 1.
     */
    public int findByTransmitted(String date, String day1, String day2) {
        List<Long> Ids = new ArrayList<>();

        if (date != null)
            return queryBuilder().
                    where(CustomerShipmentEntityDao.Properties.Transmitted.eq(true))
                    .where(CustomerShipmentEntityDao.Properties.Date.eq(date))
                    .list().size();
        else {
            if (day1.equals("0") || day2.equals("0")) {
                return -1;
            }
            String query = "SELECT *" +
                    " FROM " + "CUSTOMER_SHIPMENT_ENTITY" +
                    " WHERE " + "TRANSMITTED" + " = 1" +
                    " AND (" + "SUBSTR(" + CustomerShipmentEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?" +
                    " OR " + "SUBSTR(" + CustomerShipmentEntityDao.Properties.Date.columnName + ", 1,2)" + " == " + "?);";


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
        // Children are removed first because their subquery locates parents through the parent
        // rows; deleting parents first would leave this pass with nothing to match. Characters
        // 7-10, 1-2 and 4-5 of Date form a year-month-day string for SQLite's date() comparison
        // with three months before now.
        String query = " delete from " + "CUSTOMER_SHIPMENT_ITEM_ENTITY" +
                " where " + "PARENT_ENTITY_ID" +
                " in (" +
                " select " + "_id" +
                " from " + "CUSTOMER_SHIPMENT_ENTITY" +
                "  where " + "TRANSMITTED" + " = 1" +
                " and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                ")";
        db.execSQL(query);

        // Applies the same age and Transmitted condition directly to the shipment rows.
        query = " delete from " + "CUSTOMER_SHIPMENT_ENTITY" +
                " where " + "_id" +
                " in (" +
                " select " + "_id" +
                " from " + "CUSTOMER_SHIPMENT_ENTITY" +
                "  where " + "TRANSMITTED" + " = 1" +
                " and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                ")";
        db.execSQL(query);

    }
}
