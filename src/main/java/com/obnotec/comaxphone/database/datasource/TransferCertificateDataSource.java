/*
 * Reads, counts and purges transfer-certificate header rows, checks whether an item's suppliers
 * are barred for a store and department, and removes zero-quantity lines. Query-builder lookups go
 * through the DAO given to the base class, while the counts, the supplier check and the deletions
 * use raw SQL. The static db field is set by getInstance and refilled lazily by the count methods;
 * isItemSupplierBlocked reads it without that check, so it must run after one of them. The purge
 * and the zero-line delete fetch the database from the session directly.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierDiversityDao;
import com.obnotec.comaxphone.database.entities.SupplierEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class TransferCertificateDataSource extends AbstractDataSource<TransferCertificateEntity, Long> {

    private static volatile TransferCertificateDataSource instance;
    /**
     * Used by the count methods and isItemSupplierBlocked; set by getInstance, not by the
     * constructor.
     */
    static Database db;

    public static TransferCertificateDataSource getInstance() {
        if (instance == null) {
            synchronized (TransferCertificateDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new TransferCertificateDataSource();
                }
            }
        }
        return instance;
    }

    public TransferCertificateDataSource() {
        super(DaoSessionHolder
                .getDaoSession()
                .getTransferCertificateEntityDao());
    }

    /**
     * Substring match on Reference when TextUtils reports a non-empty, digits-only reference;
     * otherwise every certificate is returned.
     */
    public List<TransferCertificateEntity> queryByReference(String reference) {
        QueryBuilder<TransferCertificateEntity> queryBuilder = queryBuilder();
        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference)) {
            queryBuilder.where(
                    TransferCertificateEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        }
        return queryBuilder.list();
    }

    @Override
    public List<TransferCertificateEntity> findByC(String value) {
        return null;
    }

    public List<TransferCertificateEntity> findByReference(String reference) {
        return queryBuilder()
                .where(TransferCertificateEntityDao.Properties.Reference.eq(reference))
                .list();
    }

    public List<TransferCertificateEntity> findTransmittedDocs() {
        return queryBuilder()
                .where(TransferCertificateEntityDao.Properties.Transmitted.eq(true))
                .list();
    }

    /**
     * Returns untransmitted certificates whose FromStoreC equals the current store's C;
     * UniRequest.store must be set before calling.
     */
    public List<TransferCertificateEntity> findOpenDocs() {
        return queryBuilder()
                .where(TransferCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(TransferCertificateEntityDao.Properties.FromStoreC.eq(UniRequest.store.getC()))
                .list();
    }

    /**
     * Needs both Finished true and an Id equal to the given reference string.
     */
    public List<TransferCertificateEntity> findByReferenceNTramsmitted(String reference) {
        return queryBuilder()
                .where(TransferCertificateEntityDao.Properties.Finished.eq(true))
                .where(TransferCertificateEntityDao.Properties.Id.eq(reference))
                .list();
    }

    public List<TransferCertificateEntity> findByLocalSaved() {
        return queryBuilder()
                .where(TransferCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(TransferCertificateEntityDao.Properties.Finished.eq(true))
                .list();
    }


    /**
     * Same contract as the supplier-order version: an exact Date match when a month is given,
     * otherwise a match of the first two Date characters against either number, and -1 when month
     * is null and either number is "0". Uses this class's own db handle.
     */
    public int findByLocalSaved(String month, String firstNumber, String secondNumber) {
        if (month != null) {
            return queryBuilder()
                    .where(TransferCertificateEntityDao.Properties.Finished.eq(true))
                    .where(TransferCertificateEntityDao.Properties.Date.eq(month))
                    .list()
                    .size();
        } else {
            if (!firstNumber.equals("0") && !secondNumber.equals("0")) {
                String query = " SELECT * FROM " + "TRANSFER_CERTIFICATE_ENTITY"
                        + " WHERE " + "FINISHED =" + " 1" + " AND (" + "SUBSTR("
                        + TransferCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?" + " OR " + "SUBSTR("
                        + TransferCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?)";

                // db is set only by getInstance, so it is filled here for instances that were
                // built directly.
                if (db == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                }
                Cursor cursor = db.rawQuery(query, new String[]{firstNumber, secondNumber});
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
     * Transmitted counterpart of findByLocalSaved(String, String, String); for example, numbers
     * "01" and "02" count transmitted certificates whose Date begins with either.
     */
    public int findByTransmitted(String month, String firstNumberOfMonth, String secondNumberOfMonth) {

        if (month != null) {
            return queryBuilder()
                    .where(TransferCertificateEntityDao.Properties.Transmitted.eq(true))
                    .where(TransferCertificateEntityDao.Properties.Date.eq(month))
                    .list()
                    .size();
        } else {
            if (!firstNumberOfMonth.equals("0") && !secondNumberOfMonth.equals("0")) {
                String query = "SELECT * FROM " + "TRANSFER_CERTIFICATE_ENTITY"
                        + " WHERE " + "TRANSMITTED =" + " 1" + " AND (" + "SUBSTR("
                        + TransferCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?" + " OR " + "SUBSTR("
                        + TransferCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?);";

                if (db == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                }
                Cursor cursor = db.rawQuery(query, new String[]{firstNumberOfMonth, secondNumberOfMonth});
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
     * Returns the number of supplier rows that bar the item, so any value above zero means
     * blocked. A row counts when the item and company match, the supplier's InvalidStores contains
     * storeC wrapped in commas, and its InvalidDepartments either contains departmentC the same
     * way or equals '0'. With InvalidStores ,5,12, store 12 matches '%,12,%' but store 1 does not,
     * since ,1, is not in the text.
     */
    public int isItemSupplierBlocked(String itemC, String compownyC, String storeC, Integer departmentC) {
        // Because the conditions on b sit in the where clause, diversity rows with no matching
        // supplier are dropped, so the left join returns only joined rows.
        String query = "select * from " +
                "SUPPLIER_DIVERSITY a " +
                "left join SUPPLIER_ENTITY b on " +
                "b." + SupplierEntityDao.Properties.C.columnName +
                " = a." + SupplierDiversityDao.Properties.Supplier.columnName +
                " where a." + SupplierDiversityDao.Properties.ItemC.columnName + " = ?" +
                " and a." + SupplierDiversityDao.Properties.CompanyC.columnName + " = ?" +
                " and b." + SupplierEntityDao.Properties.InvalidStores.columnName + " like " + "'%,' || ? || ',%' and " +
                "(  b." + SupplierEntityDao.Properties.InvalidDepartments.columnName + " like " + "'%,' || ? || ',%' " +
                "or b."  + SupplierEntityDao.Properties.InvalidDepartments.columnName + " = '0' ) ";

        // db must already be set. String.valueOf turns a null argument into the text null rather
        // than failing.
        Cursor cursor = db.rawQuery(query, new String[]{
                String.valueOf(itemC), String.valueOf(compownyC),
                String.valueOf(storeC), String.valueOf(departmentC)});

        // Only the count is needed, so no row is read, and the cursor is closed even if counting
        // throws.
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Same three-month purge as for supplier orders: DATE is read as MM?DD?YYYY, so 12/31/2023
     * becomes 2023-12-31 for comparison with date('now','-3 month'). Items are deleted first,
     * while their parent headers still exist for the subquery to find.
     */
    public void deleteOldTransmittedDocs() {
        DaoSessionHolder
                .getDaoSession().getDatabase()
                .execSQL(" delete from TRANSFER_CERTIFICATE_ITEM_ENTITY where PARENT_ENTITY_ID in ("
                        + " select _id from TRANSFER_CERTIFICATE_ENTITY "
                        + " where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') "
                        + ")");
        DaoSessionHolder
                .getDaoSession().getDatabase()
                .execSQL(" delete from TRANSFER_CERTIFICATE_ENTITY where _id in ("
                        + " select _id from TRANSFER_CERTIFICATE_ENTITY "
                        + " where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') "
                        + ")");

    }

    /**
     * Removes the certificate's lines whose Quantity is 0. id is concatenated into the SQL, so a
     * null id yields = null, which matches no row.
     */
    public void deleteLinesQty0(Long id){
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(" delete from TRANSFER_CERTIFICATE_ITEM_ENTITY where PARENT_ENTITY_ID = " + id + " and " +
                TransferCertificateItemEntityDao.Properties.Quantity.columnName + " = 0 ");
    }
}
