/*
 * Reads, counts and purges supplier-order header rows through the greenDAO DAO passed to the base
 * class, and touches the item table only in the purge. Most lookups use greenDAO query builders,
 * while the month counts and the purge run raw SQL on the database handle. The count methods
 * borrow the static db field of SupplierOrderItemDataSource and fill it from the session when it
 * is still null. Instances come from a lazily built, double-checked singleton, though the public
 * constructor also allows direct creation.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SupplierOrderDataSource extends AbstractDataSource<SupplierOrderEntity, Long> {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile SupplierOrderDataSource instance;

    public static SupplierOrderDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierOrderDataSource.class) {
                if (instance == null) {
                    instance = new SupplierOrderDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierOrderDataSource() {
        super(DaoSessionHolder
                .getDaoSession()
                .getSupplierOrderEntityDao());
    }

    /**
     * Partial match: a reference of 123 matches any stored Reference containing 123. When
     * TextUtils reports the reference empty or not digits-only, no condition is added and every
     * row is returned.
     */
    public List<SupplierOrderEntity> queryByReference(String reference) {
        QueryBuilder<SupplierOrderEntity> queryBuilder = queryBuilder();
        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference)) {
            queryBuilder.where(
                    SupplierOrderEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        }
        return queryBuilder.list();
    }

    @Override
    public List<SupplierOrderEntity> findByC(String value) {
        return null;
    }

    public List<SupplierOrderEntity> findByReference(String reference) {
        return queryBuilder()
                .where(SupplierOrderEntityDao.Properties.Reference.eq(reference))
                .list();
    }

    public List<SupplierOrderEntity> findTransmittedDocs() {
        return queryBuilder()
                .where(SupplierOrderEntityDao.Properties.Transmitted.eq(true))
                .list();
    }

    /**
     * Returns only untransmitted orders of the current store; UniRequest.store must be set before
     * calling, since its C value is read on each call.
     */
    public List<SupplierOrderEntity> findOpenDocs() {
        return queryBuilder()
                .where(SupplierOrderEntityDao.Properties.Transmitted.eq(false))
                .where(SupplierOrderEntityDao.Properties.StoreC.eq(UniRequest.store.getC()))
                .list();
    }

    /**
     * Both conditions must hold: Finished true and an Id equal to the given reference string.
     */
    public List<SupplierOrderEntity> findByReferenceNTramsmitted(String reference) {
        return queryBuilder()
                .where(SupplierOrderEntityDao.Properties.Finished.eq(true))
                .where(SupplierOrderEntityDao.Properties.Id.eq(reference))
                .list();
    }

    /**
     * Returns orders that are finished but not yet transmitted.
     */
    public List<SupplierOrderEntity> findByLocalSaved() {
        return queryBuilder()
                .where(SupplierOrderEntityDao.Properties.Transmitted.eq(false))
                .where(SupplierOrderEntityDao.Properties.Finished.eq(true))
                .list();
    }


    /**
     * Returns a count, not rows. With a month, it counts finished orders whose Date equals that
     * month exactly. Without one, both numbers must be non-null, and if neither is "0" it counts
     * finished orders whose first two Date characters equal either number, the same prefix
     * deleteOldTransmittedDocs reads as the month; for example "03" and "04" count orders from
     * either month. Otherwise it returns -1.
     */
    public int findByLocalSaved(String month, String firstNumber, String secondNumber) {
        if (month != null) {
            return queryBuilder()
                    .where(SupplierOrderEntityDao.Properties.Finished.eq(true))
                    .where(SupplierOrderEntityDao.Properties.Date.eq(month))
                    .list()
                    .size();
        } else {
            if (!firstNumber.equals("0") && !secondNumber.equals("0")) {
                String query = " SELECT * FROM " + "SUPPLIER_ORDER_ENTITY"
                        + " WHERE " + "FINISHED =" + " 1" + " AND " + "(SUBSTR("
                        + SupplierOrderEntityDao.Properties.Date.columnName + ", 1,2) == ?" + " OR " + "SUBSTR("
                        + SupplierOrderEntityDao.Properties.Date.columnName + ", 1,2) == ?)";

                // Borrows the item data source's handle, which only that class's getInstance sets,
                // so it is filled here when getInstance has not run yet.
                if (SupplierOrderItemDataSource.db == null) {
                    SupplierOrderItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();
                }
                Cursor cursor = SupplierOrderItemDataSource.db.rawQuery(query, new String[]{firstNumber, secondNumber});
                // Rows are counted by collecting their GUID values, so the result equals the rows
                // read; if an exception ends the loop early, the ids read so far are still
                // counted.
                List<Long> Ids = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            Ids.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                } finally {
                    // Closed in finally so the cursor is released even when reading fails.
                    cursor.close();
                }
                return Ids.size();
            }
        }
        return -1;
    }


    /**
     * Mirrors findByLocalSaved(String, String, String) but filters on Transmitted instead of
     * Finished, with the same -1 result when month is null and either number is "0".
     */
    public int findByTransmitted(String month, String firstNumberOfMonth, String secondNumberOfMonth) {

        if (month != null) {
            return queryBuilder()
                    .where(SupplierOrderEntityDao.Properties.Transmitted.eq(true))
                    .where(SupplierOrderEntityDao.Properties.Date.eq(month))
                    .list()
                    .size();
        } else {
            if (!firstNumberOfMonth.equals("0") && !secondNumberOfMonth.equals("0")) {
                String query = "SELECT * FROM " + "SUPPLIER_ORDER_ENTITY"
                        + " WHERE " + "TRANSMITTED =" + " 1" + " AND " + "(SUBSTR("
                        + SupplierOrderEntityDao.Properties.Date.columnName + ", 1,2) == ?" + " OR " + "SUBSTR("
                        + SupplierOrderEntityDao.Properties.Date.columnName + ", 1,2) == ?);";

                if (SupplierOrderItemDataSource.db == null) {
                    SupplierOrderItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();
                }
                Cursor cursor = SupplierOrderItemDataSource.db.rawQuery(query, new String[]{firstNumberOfMonth, secondNumberOfMonth});
                List<Long> Ids = new ArrayList<>();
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
        return -1;
    }

    /**
     * Purges transmitted orders more than three months old. DATE is read as MM?DD?YYYY, so
     * 03/15/2024 becomes 2024-03-15, which compares as text against date('now','-3 month').
     */
    public void deleteOldTransmittedDocs() {

        // Items are deleted first because their subquery finds parents through the header rows; if
        // the headers went first, the old items would have nothing left to match.
        DaoSessionHolder
                .getDaoSession().getDatabase()
                .execSQL(" delete from SUPPLIER_ORDER_ITEM_ENTITY where PARENT_ENTITY_ID in ("
                        + " select _id from SUPPLIER_ORDER_ENTITY "
                        + " where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') "
                        + ")");

        DaoSessionHolder
                .getDaoSession().getDatabase()
                .execSQL(" delete from SUPPLIER_ORDER_ENTITY where _id in ("
                        + " select _id from SUPPLIER_ORDER_ENTITY "
                        + " where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') "
                        + ")");
    }
}
