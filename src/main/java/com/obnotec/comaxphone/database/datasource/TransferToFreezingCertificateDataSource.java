/*
 * Queries and counts freezing-transfer certificate headers stored by greenDAO, by reference,
 * transmitted and finished flags, store and date. The two counting methods take either an exact
 * date text or two two-character prefixes. The prefix path runs raw SQL through the static db,
 * filling it in on demand if getInstance has not. deleteOldTransmittedDocs and deleteLinesQty0 act
 * on the TRANSFER_CERTIFICATE tables, not the freezing ones, through the session's database.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class TransferToFreezingCertificateDataSource extends AbstractDataSource<TransferToFreezingCertificateEntity, Long> {

    static Database db;
    private static volatile TransferToFreezingCertificateDataSource instance;

    public static TransferToFreezingCertificateDataSource getInstance() {
        if (instance == null) {
            synchronized (TransferToFreezingCertificateDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new TransferToFreezingCertificateDataSource();
                }
            }
        }
        return instance;
    }

    public TransferToFreezingCertificateDataSource() {
        super(DaoSessionHolder.getDaoSession().getTransferToFreezingCertificateEntityDao());
    }

    /**
     * Adds the filter Reference contains the trimmed query only when TextUtils accepts the query
     * as nonempty and all digits. Otherwise every header is returned.
     */
    public List<TransferToFreezingCertificateEntity> queryByReference(String query) {
        QueryBuilder<TransferToFreezingCertificateEntity> queryBuilder =
                queryBuilder();

        if (!TextUtils.isEmpty(query)) {
            if (TextUtils.isDigitsOnly(query)) {
                queryBuilder
                        .where(TransferToFreezingCertificateEntityDao.Properties.Reference.like("%" + query.trim() + "%"));
            }
        }

        return queryBuilder.list();
    }

    public List<TransferToFreezingCertificateEntity> findByReference(String reference) {
        return queryBuilder().where(TransferToFreezingCertificateEntityDao
                .Properties.Reference.eq(reference)).list();
    }

    public List<TransferToFreezingCertificateEntity> findTransmittedDocs() {
        return queryBuilder().where(TransferToFreezingCertificateEntityDao.Properties.Transmitted.eq(true)).list();
    }

    /**
     * Reads UniRequest.store at call time, so a store must already be set.
     */
    public List<TransferToFreezingCertificateEntity> findOpenDocs() {

        return queryBuilder()
                .where(TransferToFreezingCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(TransferToFreezingCertificateEntityDao.Properties.FromStoreC.eq(UniRequest.store.getC()))
                .list();

    }

    /**
     * Filters on Finished and on Id equal to the given value, whatever the Transmitted flag.
     */
    public List<TransferToFreezingCertificateEntity> findByReferenceNTramsmitted(String reference) {

        return queryBuilder()
                .where(TransferToFreezingCertificateEntityDao.Properties.Finished.eq(true))
                .where(TransferToFreezingCertificateEntityDao.Properties.Id.eq(reference))
                .list();
    }

    /**
     * Finished but untransmitted headers, from every store.
     */
    public List<TransferToFreezingCertificateEntity> findByLocalSaved() {

        return queryBuilder()
                .where(TransferToFreezingCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(TransferToFreezingCertificateEntityDao.Properties.Finished.eq(true))
                .list();

    }

    /**
     * Counts finished headers. When tmp is set, it counts those whose Date equals tmp exactly.
     * When tmp is null, it counts those whose Date begins with day or day1, and it returns -1 if
     * either is "0". For day "05" and day1 "06", every finished Date starting with 05 or 06 is
     * counted.
     */
    public int findByLocalSaved(String tmp, String day, String day1) {
        if (tmp != null) {
            List<TransferToFreezingCertificateEntity> results = queryBuilder()
                    .where(TransferToFreezingCertificateEntityDao.Properties.Finished.eq(true))
                    .where(TransferToFreezingCertificateEntityDao.Properties.Date.eq(tmp))
                    .list();
            return results.size();
        } else {
            if (!day.equals("0") && !day1.equals("0") ) {

                // The two prefixes are bound through ? placeholders, and SUBSTR(..., 1, 2) takes
                // the first two characters of Date.
                String rawQuery = " SELECT * FROM TRANSFER_TO_FREEZING_CERTIFICATE_ENTITY" +
                        " WHERE FINISHED = " + 1 + " AND " +
                        "(SUBSTR(" + TransferToFreezingCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ? " +
                        "OR SUBSTR(" + TransferToFreezingCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?)";

                if (db == null)
                    db = DaoSessionHolder.getDaoSession().getDatabase();

                // Only GUID is read, and the ids are collected only to be counted. A read error is
                // swallowed, and the count gathered so far is returned.
                Cursor c = db.rawQuery(rawQuery, new String[]{day, day1});
                List<Long> result = new ArrayList<>();
                try {
                    if (c.moveToFirst()) {
                        do {
                            Long ID = c.getLong(c.getColumnIndex("GUID"));

                            result.add(ID);
                        } while (c.moveToNext());
                    }
                } catch (Exception exp) {
                } finally {
                    c.close();
                }


                return result.size();
            }

        }
        return -1;
    }

    /**
     * Works like the three-argument findByLocalSaved, but tests Transmitted = 1 instead of
     * Finished.
     */
    public int findByTransmitted(String tmp, String day, String day1) {
        if (tmp != null) {
            List<TransferToFreezingCertificateEntity> results = queryBuilder()
                    .where(TransferToFreezingCertificateEntityDao.Properties.Transmitted.eq(true))
                    .where(TransferToFreezingCertificateEntityDao.Properties.Date.eq(tmp))
                    .list();
            return results.size();
        } else {
            if (!day.equals("0") && !day1.equals("0") ) {

                String rawQuery = "SELECT * FROM TRANSFER_TO_FREEZING_CERTIFICATE_ENTITY" +
                        " WHERE TRANSMITTED = " + 1 + " AND " +
                        "(SUBSTR(" + TransferToFreezingCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ? " +
                        "OR SUBSTR(" + TransferToFreezingCertificateEntityDao.Properties.Date.columnName + ", 1,2) == ?);";

                if (db == null)
                    db = DaoSessionHolder.getDaoSession().getDatabase();

                Cursor c = db.rawQuery(rawQuery, new String[]{day, day1});
                List<Long> result = new ArrayList<>();
                try {
                    if (c.moveToFirst()) {
                        do {
                            Long ID = c.getLong(c.getColumnIndex("GUID"));

                            result.add(ID);
                        } while (c.moveToNext());
                    }
                } catch (Exception exp) {
                } finally {
                    c.close();
                }


                return result.size();
            }

        }
        return -1;
    }

    /**
     * Lines are deleted before their headers because the second statement removes the headers that
     * the first statement's subquery selects. DATE text is rebuilt from characters 7-10, 1-2 and
     * 4-5 into year-month-day so that date() can compare it with three months before now. A DATE
     * in any other layout yields null and is not deleted.
     */
    public void deleteOldTransmittedDocs() {
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(
                " delete from TRANSFER_CERTIFICATE_ITEM_ENTITY" +
                        " where PARENT_ENTITY_ID in ("+
                        " select _id from TRANSFER_CERTIFICATE_ENTITY " +
                        " where TRANSMITTED = 1 and " +
                        " date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) )"+
                        " < date('now','-3 month') "+
                        ")"
        );

        DaoSessionHolder.getDaoSession().getDatabase().execSQL(
                " delete from TRANSFER_CERTIFICATE_ENTITY" +
                        " where _id in ("+
                        " select _id from TRANSFER_CERTIFICATE_ENTITY " +
                        " where TRANSMITTED = 1 and " +
                        " date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) )"+
                        " < date('now','-3 month') "+
                        ")"
        );

    }

    /**
     * parenId is written into the SQL text, so a null id gives PARENT_ENTITY_ID = null and deletes
     * nothing.
     */
    public void deleteLinesQty0(Long parenId) {
        DaoSessionHolder.getDaoSession().getDatabase().execSQL(
                " delete from TRANSFER_CERTIFICATE_ITEM_ENTITY" +
                        " where PARENT_ENTITY_ID = "+parenId+ " and "+
                        TransferCertificateItemEntityDao.Properties.Quantity.columnName +" = 0 "
        );
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<TransferToFreezingCertificateEntity> findByC(String itemC) {
        return null;
    }

}
