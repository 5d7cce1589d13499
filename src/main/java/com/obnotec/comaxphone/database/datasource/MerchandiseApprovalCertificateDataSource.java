/*
 * Queries and prunes MerchandiseApprovalCertificateEntity records. Lookups by C, Mistach, Id and
 * the Transmitted and Finished flags go through GreenDAO query builders, where each chained where
 * call is ANDed with the previous one. Counts over a date prefix use raw SQL through the static db
 * handle. deleteOldTransmittedDocs removes aged transmitted documents together with their item
 * rows in two execSQL statements.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class MerchandiseApprovalCertificateDataSource extends AbstractDataSource<MerchandiseApprovalCertificateEntity, Long> {

    private static volatile MerchandiseApprovalCertificateDataSource instance;
    /**
     * Shared across all instances. getInstance fills it on first creation; a constructor called
     * directly leaves it unset, so both count methods refill it when it is still null.
     */
    static Database db;

    public static MerchandiseApprovalCertificateDataSource getInstance() {
        if (instance == null) {
            synchronized (MerchandiseApprovalCertificateDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new MerchandiseApprovalCertificateDataSource();
                }

            }
        }
        return instance;
    }

    public MerchandiseApprovalCertificateDataSource() {
        super(
                DaoSessionHolder.getDaoSession().getMerchandiseApprovalCertificateEntityDao()
        );
    }

    @Override
    public List<MerchandiseApprovalCertificateEntity> findByC(String entityId) {
        // Returns null for every entityId. Callers that need a lookup by C use findByDocAndMistach
        // or findByCInLocalSaved instead.
        return null;
    }

    /**
     * A row must match both C and Mistach, because the two where calls are ANDed. Only the first
     * match is returned, or null when there is none.
     */
    public MerchandiseApprovalCertificateEntity findByDocAndMistach(Long id, String dateLastMistach) {
        List<MerchandiseApprovalCertificateEntity> list = queryBuilder().where(
                MerchandiseApprovalCertificateEntityDao.Properties.C.eq(id)
        ).where(
                MerchandiseApprovalCertificateEntityDao.Properties.Mistach.eq(dateLastMistach)
        ).list();

        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * Uses the same two ANDed conditions as findByDocAndMistach but returns every match, or an
     * empty list.
     */
    public List<MerchandiseApprovalCertificateEntity> findByAllDocAndMistach(Long id, String dateLastMistach) {
        return queryBuilder().where(
                MerchandiseApprovalCertificateEntityDao.Properties.C.eq(id)
        ).where(
                MerchandiseApprovalCertificateEntityDao.Properties.Mistach.eq(dateLastMistach)
        ).list();
    }

    public List<MerchandiseApprovalCertificateEntity> findTransmittedDocs() {
        return queryBuilder().where(
                MerchandiseApprovalCertificateEntityDao.Properties.Transmitted.eq(true)
        ).list();
    }

    /**
     * Requires Finished to be true and Id to equal reference. The Transmitted flag is not part of
     * this query.
     */
    public List<MerchandiseApprovalCertificateEntity> findByReferenceNTramsmitted(String reference) {
        return queryBuilder().where(
                MerchandiseApprovalCertificateEntityDao.Properties.Finished.eq(true)
        ).where(
                MerchandiseApprovalCertificateEntityDao.Properties.Id.eq(reference)
        )
                .list();
    }

    /**
     * Picks a record with the given C that is neither transmitted nor finished, returning the
     * first such row or null.
     */
    public MerchandiseApprovalCertificateEntity findByCInLocalSaved(Long id) {
        List<MerchandiseApprovalCertificateEntity> list = queryBuilder().where(
                MerchandiseApprovalCertificateEntityDao.Properties.C.eq(id)
        ).where(
                MerchandiseApprovalCertificateEntityDao.Properties.Transmitted.eq(false)
        ).where(
                MerchandiseApprovalCertificateEntityDao.Properties.Finished.eq(false)
        ).list();

        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * Counts finished documents. With a date it counts exact DateDoc matches through the query
     * builder. Without one it runs raw SQL on fromDate and toDate, and returns -1 when either of
     * those is "0".
     */
    public int findByLocalSaved(String date, String fromDate, String toDate) {
        if (date != null) {
            return queryBuilder().where(
                    MerchandiseApprovalCertificateEntityDao.Properties.Finished.eq(true)
            ).where(
                    MerchandiseApprovalCertificateEntityDao.Properties.DateDoc.eq(date)
            ).list().size();
        } else {
            // The value -1 tells callers apart from a real count of zero when either bound is the
            // string "0". A null fromDate or toDate at this point would throw.
            if (fromDate.equals("0") || toDate.equals("0")) {
                return -1;
            }

            // SUBSTR(..., 1, 2) takes the first two characters of the date column and compares
            // them to fromDate or toDate only. For example, with "05" and "12" it counts rows
            // starting with "05" or "12", and nothing in between.
            String query = " SELECT * FROM MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY WHERE FINISHED = 1 " +
                    "AND (SUBSTR("+ MerchandiseApprovalCertificateEntityDao.Properties.DateDoc.columnName +", 1,2) == ? " +
                    "OR SUBSTR("+ MerchandiseApprovalCertificateEntityDao.Properties.DateDoc.columnName +", 1,2) == ?)";

            if (db == null)
                db = DaoSessionHolder.getDaoSession().getDatabase();

            // The two placeholders are bound in order, first fromDate and then toDate.
            Cursor cursor = db.rawQuery(query, new String[]{fromDate, toDate});
            List<Long> intervalList = new ArrayList<>();

            try {
                // The GUID of each row is gathered only so the list size can serve as the count.
                // If reading throws partway, the exception is swallowed and the count covers the
                // rows read before it.
                if (cursor.moveToFirst()) {
                    do {
                        intervalList.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
            } finally {
                // Closing the cursor in finally releases it even when reading fails.
                cursor.close();
            }

            return intervalList.size();
        }
    }

    /**
     * Mirrors findByLocalSaved but filters on TRANSMITTED = 1 instead of FINISHED = 1, with the
     * same -1 result for a "0" bound and the same two-character prefix match.
     */
    public int findByTransmitted(String date, String fromDate, String toDate) {
        if (date != null) {
            return queryBuilder().where(
                    MerchandiseApprovalCertificateEntityDao.Properties.Transmitted.eq(true)
            ).where(
                    MerchandiseApprovalCertificateEntityDao.Properties.DateDoc.eq(date)
            ).list().size();
        } else {

            if (fromDate.equals("0") || toDate.equals("0")) {
                return -1;
            }

            String query = "SELECT * FROM MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY WHERE TRANSMITTED = 1 " +
                    "AND (SUBSTR("+ MerchandiseApprovalCertificateEntityDao.Properties.DateDoc.columnName +", 1,2) == ? " +
                    "OR SUBSTR("+ MerchandiseApprovalCertificateEntityDao.Properties.DateDoc.columnName +", 1,2) == ?);";

            // Same fallback as in findByLocalSaved, so a directly constructed instance still gets
            // a database handle.
            if (db == null)
            db = DaoSessionHolder.getDaoSession().getDatabase();

            Cursor cursor = db.rawQuery(query, new String[]{fromDate, toDate});
            List<Long> intervalList = new ArrayList<>();

            try {
                if (cursor.moveToFirst()) {
                    do {
                        intervalList.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
            } finally {
                cursor.close();
            }

            return intervalList.size();
        }
    }

    /**
     * Deletes the item rows first, because their subquery selects parents from the certificate
     * table. If the certificates were removed first, that subquery would find no parents and the
     * items would be left behind.
     */
    public void deleteOldTransmittedDocs() {

        // DATE_DOC is read as two-digit day, separator, two-digit month, separator, four-digit
        // year. Characters 7–10, 4–5 and 1–2 are rebuilt as YYYY-MM-DD so that SQLite date() can
        // compare the result against three months before now.
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(" delete from MERCHANDISE_APPROVAL_ITEM_ENTITY where PARENT_ENTITY_ID in (" +
                " select _id from MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY  where TRANSMITTED = 1 and  date(SUBSTR(DATE_DOC,7,4) || '-' || SUBSTR(DATE_DOC,4,2) || '-' || SUBSTR(DATE_DOC,1,2) ) < date('now','-3 month') )".toString());

        // Applies the same transmitted-and-older-than-three-months condition to the certificates
        // themselves, once their items are gone.
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(" delete from MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY where _id in (" +
                " select _id from MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY " +
                " where TRANSMITTED = 1 and  date(SUBSTR(DATE_DOC,7,4) || '-' || SUBSTR(DATE_DOC,4,2) || '-' || SUBSTR(DATE_DOC,1,2) ) < date('now','-3 month') " +
                ")".toString());
    }
}
