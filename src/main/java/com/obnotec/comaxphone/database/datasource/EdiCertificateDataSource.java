/*
 * Reads, counts and prunes EDI certificate rows through a singleton greenDAO data source. Lookups
 * build greenDAO queries on Edi_C, Id, Transmitted and Finished. The two counting methods also
 * split rows by the IsSupplier flag, and either count one exact SubmissioDate or run raw SQL on
 * the shared static Database to match its month prefix. deleteOldTransmittedDocs removes EDI item
 * rows, then their transmitted certificates whose submission date is over three months old.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class EdiCertificateDataSource extends AbstractDataSource<EdiCertificateEntity, Long> {

    private static volatile EdiCertificateDataSource ourInstance;
    /**
     * Shared handle for raw SQL; set in getInstance and fetched again by the raw paths and the
     * delete while still null, as after direct construction.
     */
    static Database db;


    public static EdiCertificateDataSource getInstance() {
        if (ourInstance == null) {
            synchronized (EdiCertificateDataSource.class) {
                if (ourInstance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    ourInstance = new EdiCertificateDataSource();
                }
            }
        }
        return ourInstance;
    }

    public EdiCertificateDataSource() {
        super(DaoSessionHolder.getDaoSession().getEdiCertificateEntityDao());
    }

    /**
     * Returns the first row whose Edi_C equals edi_c, or null when none match; the query has no
     * ordering, so with duplicates the pick is not fixed.
     */
    public EdiCertificateEntity findByEdiC(Long edi_c) {
        List<EdiCertificateEntity> list = queryBuilder().where(EdiCertificateEntityDao.Properties.Edi_C.eq(edi_c)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<EdiCertificateEntity> findTransmittedDocs() {
        return queryBuilder().
                where(EdiCertificateEntityDao.Properties.Transmitted.eq(true)).
                list();
    }

    /**
     * Filters on Finished and Id; Transmitted is not checked.
     */
    public List<EdiCertificateEntity> findByReferenceNTramsmitted(String id) {
        return queryBuilder()
                .where(EdiCertificateEntityDao.Properties.Finished.eq(true))
                .where(EdiCertificateEntityDao.Properties.Id.eq(id))
                .list();
    }

    /**
     * Finished but not yet transmitted certificates, covering both supplier and non-supplier rows.
     */
    public List<EdiCertificateEntity> findByLocalSaved() {
        return queryBuilder().where(EdiCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(EdiCertificateEntityDao.Properties.Finished.eq(true))
                .list();
    }

    /**
     * Counts finished certificates whose IsSupplier equals isSupplier. A non-null date counts
     * exact SubmissioDate matches. Otherwise fromDate and tillDate must be non-null, "0" in either
     * returns -1, and each is compared separately with the first two characters of SubmissioDate,
     * so "01" and "12" count those two months only.
     */
    public int findByLocalSaved(String date, String fromDate, String tillDate, boolean isSupplier) {
        if (date != null) {
            return queryBuilder().
                    where(EdiCertificateEntityDao.Properties.Finished.eq(true)).
                    where(EdiCertificateEntityDao.Properties.IsSupplier.eq(isSupplier)).
                    where(EdiCertificateEntityDao.Properties.SubmissioDate.eq(date))
                    .list().size();
        } else {
            if (!fromDate.equals("0") && !tillDate.equals("0")) {
                // the first two characters of the submission date are the month
                String query = " SELECT * FROM " + "EDI_CERTIFICATE_ENTITY" + " WHERE " + "FINISHED" + " = 1 AND " + "IS_SUPPLIER" + " = " + (isSupplier ? 1 : 0) + " AND " + "(SUBSTR(" + EdiCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2) == ? OR " + "SUBSTR(" + EdiCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2) == ?)";
                if (db == null) db = DaoSessionHolder.getDaoSession().getDatabase();
                Cursor cursor = db.rawQuery(query, new String[]{fromDate, tillDate});
                List<Long> margeList = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Rows are collected only to be counted; the list size is the result.
                            margeList.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                } finally {
                    cursor.close();
                }
                return margeList.size();
            } else return -1;
        }
    }

    /**
     * Transmitted counterpart of the method above, with the same date, month and -1 rules.
     */
    public int findByTransmitted(String date, String fromDate, String tillDate, boolean isSupplier) {
        if (date != null) {
            return queryBuilder().
                    where(EdiCertificateEntityDao.Properties.Transmitted.eq(true)).
                    where(EdiCertificateEntityDao.Properties.IsSupplier.eq(isSupplier)).
                    where(EdiCertificateEntityDao.Properties.SubmissioDate.eq(date))
                    .list().size();
        } else {
            if (!fromDate.equals("0") && !tillDate.equals("0")) {
                String query = "SELECT * FROM " + "EDI_CERTIFICATE_ENTITY" + " WHERE " + "TRANSMITTED" + " = 1 AND " + "IS_SUPPLIER" + " = " + (isSupplier ? 1 : 0) + " AND " + "(SUBSTR(" + EdiCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2) == ? OR " + "SUBSTR(" + EdiCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2) == ?);";
                if (db == null) db = DaoSessionHolder.getDaoSession().getDatabase();
                Cursor cursor = db.rawQuery(query, new String[]{fromDate, tillDate});
                List<Long> margeList = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            margeList.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                } finally {
                    cursor.close();
                }
                return margeList.size();
            } else return -1;
        }
    }

    /**
     * Deletes transmitted certificates whose SubmissioDate falls before date('now','-3 month'),
     * together with their EDI item rows. SubmissioDate is rebuilt from characters 7-10, 1-2 and
     * 4-5 into year-month-day for that comparison.
     */
    public void deleteOldTransmittedDocs() {

        // Item rows must go first: their subquery selects parents by the same test, and after the
        // certificates are gone it would match nothing.
        String query = " delete from " + "EDI_ITEM_ENTITY where PARENT_ENTITY_ID in (" +
                " select _id from " + "EDI_CERTIFICATE_ENTITY" + "  where " + "TRANSMITTED" + " = 1 and " +
                " date(SUBSTR(" + "SUBMISSIO_DATE" + ",7,4) || '-' || SUBSTR(" + "SUBMISSIO_DATE" + ",1,2) || '-' || SUBSTR(" + "SUBMISSIO_DATE" + ",4,2) ) < date('now','-3 month') " +
                ")";
        if (db == null) db = DaoSessionHolder.getDaoSession().getDatabase();
        db.execSQL(query);

        query = " delete from " + "EDI_CERTIFICATE_ENTITY where _id in (" +
                " select _id from " + "EDI_CERTIFICATE_ENTITY" + "  where " + "TRANSMITTED" + " = 1 and " +
                " date(SUBSTR(" + "SUBMISSIO_DATE" + ",7,4) || '-' || SUBSTR(" + "SUBMISSIO_DATE" + ",1,2) || '-' || SUBSTR(" + "SUBMISSIO_DATE" + ",4,2) ) < date('now','-3 month') " +
                ")";
        db.execSQL(query);
    }

    @Override
    public List<EdiCertificateEntity> findByC(String c) {
        return null;
    }
}
