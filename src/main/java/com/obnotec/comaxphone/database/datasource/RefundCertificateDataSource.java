/*
 * Queries and prunes refund certificate headers through the greenDAO DAO and, for counts and
 * deletes, through raw SQL on the shared database. Finders split documents by the Finished and
 * Transmitted flags: open means neither flag is set, and locally saved means finished but not
 * sent. The two counting methods either count an exact date through the query builder or match the
 * first two characters of the stored date against two values with a raw cursor. Before running
 * that cursor they fill the static handle of RefundCertificateItemDataSource if it is still unset.
 * Old transmitted documents are deleted together with their item rows.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RefundCertificateDataSource extends AbstractDataSource<RefundCertificateEntity, Long> {

    private static RefundCertificateDataSource instance;

    public static RefundCertificateDataSource getInstance() {
        if (instance == null) {
            synchronized (RefundCertificateDataSource.class) {
                if (instance == null) {
                    instance = new RefundCertificateDataSource();
                }
            }
        }
        return instance;
    }

    public RefundCertificateDataSource() {
        super(DaoSessionHolder.getDaoSession().getRefundCertificateEntityDao());
    }

    public List<RefundCertificateEntity> queryByReference(String reference) {
        QueryBuilder qb = queryBuilder();
        // With no reference, or one holding anything but digits, no filter is added and every
        // certificate is returned; otherwise the trimmed digits may match anywhere in Reference.
        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference))
            qb.where(RefundCertificateEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        return qb.list();
    }

    public List<RefundCertificateEntity> findByReference(String r) {
        return queryBuilder().where(RefundCertificateEntityDao.Properties.Reference.eq(r)).list();
    }

    public List<RefundCertificateEntity> findTransmittedDocs() {
        return queryBuilder()
                .where(RefundCertificateEntityDao.Properties.Transmitted.eq(true))
                .list();
    }

    /**
     * Both where calls must hold, so only documents that are both finished and transmitted are
     * listed.
     */
    public List<RefundCertificateEntity> findFinishedAndTransmittedDocs() {
        return queryBuilder()
                .where(RefundCertificateEntityDao.Properties.Finished.eq(true))
                .where(RefundCertificateEntityDao.Properties.Transmitted.eq(true))
                .list();
    }


    /**
     * Restricted to the current store, so UniRequest.store must be set before this is called.
     */
    public List<RefundCertificateEntity> findOpenDocs() {
        return queryBuilder()
                .where(RefundCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(RefundCertificateEntityDao.Properties.Finished.eq(false))
                .where(RefundCertificateEntityDao.Properties.StoreC.eq(UniRequest.store.getC()))
                .list();
    }

    /**
     * Filters on Finished and on Id equal to the given string.
     */
    public List<RefundCertificateEntity> findByReferenceNTramsmitted(String id) {
        return queryBuilder()
                .where(RefundCertificateEntityDao.Properties.Finished.eq(true))
                .where(RefundCertificateEntityDao.Properties.Id.eq(id))
                .list();
    }

    public List<RefundCertificateEntity> findByLocalSaved() {
        return queryBuilder()
                .where(RefundCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(RefundCertificateEntityDao.Properties.Finished.eq(true))
                .list();
    }

    /**
     * A non-null date counts finished documents with exactly that date; otherwise month1 and
     * month2 must be non-null, and either one being "0" returns -1 before any query runs.
     */
    public int findByLocalSaved(String date, String month1, String month2) {
        int cnt = 0;
        if (date != null) {
            return queryBuilder()
                    .where(RefundCertificateEntityDao.Properties.Finished.eq(true))
                    .where(RefundCertificateEntityDao.Properties.Date.eq(date))
                    .list().size();
        } else if (month1.equals("0") || month2.equals("0")) {
            return -1;
        } else {

            // Matches on the first two characters of the date column, so with month1 "03" and
            // month2 "04" a finished document counts when its date starts with either value.
            String sql = " SELECT * FROM REFUND_CERTIFICATE_ENTITY WHERE FINISHED = 1 AND (" +
                    " SUBSTR(" + RefundCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?" +
                    " OR SUBSTR(" + RefundCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?)";

            // Reuses the database handle kept by RefundCertificateItemDataSource and fills it when
            // null, so both classes share one reference.
            if (RefundCertificateItemDataSource.db == null) {
                RefundCertificateItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();
            }
            Cursor c = RefundCertificateItemDataSource.db.rawQuery(sql, new String[]{month1, month2});
            List<Long> rowIds = new ArrayList<>();
            try {
                if (c.moveToFirst()) {
                    do {
                        // Any exception while reading is swallowed; the finally block still closes
                        // the cursor, and the count is the number of rows read until then.
                        rowIds.add(c.getLong(c.getColumnIndex("GUID")));
                    }
                    while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                c.close();
                cnt = rowIds.size();
            }
        }
        return cnt;
    }

    /**
     * Same three modes as the counting overload above, but it counts documents with Transmitted
     * set, whether finished or not.
     */
    public int findByTransmitted(String date, String month1, String month2) {
        int cnt = 0;
        if (date != null) {
            return queryBuilder()
                    .where(RefundCertificateEntityDao.Properties.Transmitted.eq(true))
                    .where(RefundCertificateEntityDao.Properties.Date.eq(date))
                    .list().size();
        } else if (month1.equals("0") || month2.equals("0")) {
            return -1;
        } else {

            String sql = "SELECT * FROM REFUND_CERTIFICATE_ENTITY WHERE TRANSMITTED = 1 AND (" +
                    " SUBSTR(" + RefundCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?" +
                    " OR SUBSTR(" + RefundCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?);";

            if (RefundCertificateItemDataSource.db == null) {
                RefundCertificateItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();
            }
            Cursor c = RefundCertificateItemDataSource.db.rawQuery(sql, new String[]{month1, month2});
            List<Long> rowIds = new ArrayList<>();
            try {
                if (c.moveToFirst()) {
                    do {
                        rowIds.add(c.getLong(c.getColumnIndex("GUID")));
                    }
                    while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                c.close();
                cnt = rowIds.size();
            }
        }
        return cnt;
    }

    @Override
    public List<RefundCertificateEntity> findByC(String C) {
        // Returns null for any key.
        return null;
    }


    /**
     * Item rows are deleted first because their filter selects parents from
     * REFUND_CERTIFICATE_ENTITY, which the second statement then empties of those same documents.
     * The stored date is rebuilt from characters 7 to 10, 1 to 2 and 4 to 5 into year-month-day,
     * so SQLite date() can compare it with three months before now; a date not in that layout
     * yields null, and its document is kept.
     */
    public void deleteOldTransmittedDocs() {
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(new StringBuilder(" delete from REFUND_CERTIFICATE_ITEM_ENTITY where PARENT_ENTITY_ID in (")
                .append(" select _id from REFUND_CERTIFICATE_ENTITY  where TRANSMITTED = 1 and ")
                .append( " date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') ")
                .append(")")
                .toString());
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(new StringBuilder(" delete from REFUND_CERTIFICATE_ENTITY where _id in (" )
                .append(" select _id from REFUND_CERTIFICATE_ENTITY  where TRANSMITTED = 1 and ")
                .append( " date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') ")
                .append(")")
                .toString());
    }
}
