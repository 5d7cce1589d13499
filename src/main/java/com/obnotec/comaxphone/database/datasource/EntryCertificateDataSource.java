/*
 * Provides singleton data access to entry-certificate headers through greenDAO queries, plus raw
 * SQL for counting and cleanup. The count methods either match an exact date through the query
 * builder or match the first two characters of DATE through SQL. That SQL runs on
 * EntryCertificateItemDataSource.db, which is set here when still null. deleteOldTransmittedDocs
 * removes the old item lines before their headers.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntityDao.Properties;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class EntryCertificateDataSource extends AbstractDataSource<EntryCertificateEntity, Long> {
    /**
     * Created lazily by getInstance, with the same double-checked locking as the other data
     * sources.
     */
    private static EntryCertificateDataSource instance;

    public static EntryCertificateDataSource getInstance() {
        if (instance == null) {
            synchronized (EntryCertificateDataSource.class) {
                if (instance == null) {
                    instance = new EntryCertificateDataSource();
                }
            }
        }

        return instance;
    }

    public EntryCertificateDataSource() {
        super(DaoSessionHolder.getDaoSession().getEntryCertificateEntityDao());
    }

    /**
     * Filters only when ref is non-empty and all digits; any other input returns every
     * certificate. The match is by substring, so "45" finds "12345".
     */
    public List<EntryCertificateEntity> queryByReference(String ref) {
        QueryBuilder<EntryCertificateEntity> builder = queryBuilder();
        if (!TextUtils.isEmpty(ref) && TextUtils.isDigitsOnly(ref)) {
            builder = builder.where(Properties.Reference.like("%" + ref.trim() + "%"));
        }

        return builder.list();
    }

    public List<EntryCertificateEntity> findByReference(String ref) {
        return queryBuilder().where(Properties.Reference.eq(ref)).list();
    }

    public List<EntryCertificateEntity> findTransmittedDocs() {
        return queryBuilder().where(Properties.Transmitted.eq(true)).list();
    }

    /**
     * Returns untransmitted certificates of the current store. UniRequest.store must be set before
     * this is called.
     */
    public List<EntryCertificateEntity> findOpenDocs() {
        return queryBuilder()
                .where(Properties.Transmitted.eq(false))
                .where(Properties.StoreC.eq(UniRequest.store.getC()))
                .list();
    }
    /**
     * Returns the first unfinished certificate for order c other than id itself, or null when
     * there is none.
     */
    public EntryCertificateEntity findByOpenOrder(Long c, Long id) {
        List<EntryCertificateEntity> entities = queryBuilder().where(EntryCertificateEntityDao.Properties.OrderC.eq(c))
                .where(Properties.Finished.eq(false))
                .where(Properties.Id.notEq(id))
                .list();
        if(entities!=null && entities.size()>0)
            return entities.get(0);
        else return null;
    }

    @Override
    public List<EntryCertificateEntity> findByC(String c) {
        // Returns null, not an empty list.
        return null;
    }
    public List<EntryCertificateEntity> findById(Long id) {
        return queryBuilder().where(EntryCertificateEntityDao.Properties.Id.eq(id)).list();
    }
    public List<EntryCertificateEntity> findByReferenceNTramsmitted(String reference) {
        // Compares the Id column with the reference string, limited to finished certificates.
        return queryBuilder().where(Properties.Finished.eq(true)).where(Properties.Id.eq(reference)).list();
    }

    public List<EntryCertificateEntity> findByLocalSaved() {
        return queryBuilder().where(Properties.Transmitted.eq(false)).where(Properties.Finished.eq(true)).list();
    }

    /**
     * Counts finished certificates. A non-null date means an exact DATE match. Otherwise two
     * values other than "0" each match DATE's first two characters, so "03" and "05" count 03 and
     * 05 but not 04. Anything else returns -1.
     */
    public int findByLocalSaved(String date, String sDateStartDate, String sDateEndDate) {
        if (date != null)
            return queryBuilder()
                    .where(Properties.Finished.eq(true))
                    .where(Properties.Date.eq(date))
                    .list().size();

        if (!sDateStartDate.equals("0") && !sDateEndDate.equals("0")) {
            final String sql =
                    " SELECT * FROM ENTRY_CERTIFICATE_ENTITY WHERE FINISHED = 1 AND (SUBSTR("
                            + Properties.Date.columnName + ", 1,2) == ?" +
                            " OR SUBSTR(" + Properties.Date.columnName + ", 1,2) == ?)";

            // Fills the shared database field on EntryCertificateItemDataSource if no instance of
            // that class has set it yet.
            if (EntryCertificateItemDataSource.db == null)
                EntryCertificateItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();


            Cursor cursor = EntryCertificateItemDataSource.db.rawQuery(sql, new String[]{sDateStartDate, sDateEndDate});
            List<Long> barcodes = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {

                    do {
                        // GUID is read only so rows can be counted. If an exception interrupts the
                        // loop, the count of rows read so far is returned.
                        Long barcode = cursor.getLong(cursor.getColumnIndex("GUID"));
                        barcodes.add(barcode);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }

            return barcodes.size();
        }

        return -1;
    }

    /**
     * Uses the same three modes as the finished-certificate count, but counts transmitted
     * certificates.
     */
    public int findByTransmitted(String date, String sDateStartDate, String sDateEndDate) {
        if (date != null)
            return queryBuilder()
                    .where(Properties.Transmitted.eq(true))
                    .where(Properties.Date.eq(date))
                    .list().size();

        if (!sDateStartDate.equals("0") && !sDateEndDate.equals("0")) {
            final String sql =
                    "SELECT * FROM ENTRY_CERTIFICATE_ENTITY WHERE TRANSMITTED = 1 AND (SUBSTR("
                            + Properties.Date.columnName + ", 1,2) == ?" +
                            " OR SUBSTR(" + Properties.Date.columnName + ", 1,2) == ?);";

            if (EntryCertificateItemDataSource.db == null)
                EntryCertificateItemDataSource.db = DaoSessionHolder.getDaoSession().getDatabase();


            Cursor cursor = EntryCertificateItemDataSource.db.rawQuery(sql, new String[]{sDateStartDate, sDateEndDate});
            List<Long> barcodes = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {

                    do {
                        Long barcode = cursor.getLong(cursor.getColumnIndex("GUID"));
                        barcodes.add(barcode);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }

            return barcodes.size();
        }

        return -1;
    }

    /**
     * DATE characters 1-2, 4-5 and 7-10 are rebuilt as year-month-day for SQLite's date(), then
     * compared with three months before now. Lines are deleted first because their subquery needs
     * the headers to still exist.
     */
    public void deleteOldTransmittedDocs() {
        DaoSessionHolder.getDaoSession()
                .getDatabase().execSQL(new StringBuilder()
                .append(" delete from ENTRY_CERTIFICATE_ITEM_ENTITY where PARENT_ENTITY_ID in (")
                .append(" select _id from ENTRY_CERTIFICATE_ENTITY  where TRANSMITTED = 1 and " +
                        " date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') ")
                .append(")").toString()
        );
        DaoSessionHolder.getDaoSession()
                .getDatabase().execSQL(new StringBuilder().append(" delete from ENTRY_CERTIFICATE_ENTITY where _id in (").append(" select _id from ENTRY_CERTIFICATE_ENTITY  where TRANSMITTED = 1 and " +
                        " date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') ").append(")").toString());
    }

}
