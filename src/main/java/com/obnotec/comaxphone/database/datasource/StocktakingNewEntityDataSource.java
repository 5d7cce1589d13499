/*
 * Queries and prunes locally stored stocktaking documents, mixing greenDAO query builders with raw
 * SQL run on the session's Database. getInstance fills the static db handle before building the
 * instance. The two counting methods refill db if it is still null, but deleteOldTransmittedDocs
 * uses it as it is, so getInstance must run first. Results hinge on the Finished, Transmitted,
 * IsPackage and StoreC columns, and the open-document finders also read the current store from
 * UniRequest.store. The counting methods return a row count or -1 instead of entities.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class StocktakingNewEntityDataSource extends AbstractDataSource<StocktakingNewEntity, Long> {

    private static volatile StocktakingNewEntityDataSource instance;
    /**
     * Raw-SQL handle shared by all instances; written by getInstance and, when still null, by the
     * counting methods.
     */
    static Database db;

    public static StocktakingNewEntityDataSource getInstance() {
        if (null == instance) {
            synchronized (StocktakingNewEntityDataSource.class) {
                if (null == instance) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new StocktakingNewEntityDataSource();

                }
            }
        }
        return instance;
    }

    public StocktakingNewEntityDataSource() {
        super(DaoSessionHolder.getDaoSession().getStocktakingNewEntityDao());
    }

    /**
     * Matches on the Id property with the given string, not on a C column, and returns every such
     * row.
     */
    @Override
    public List<StocktakingNewEntity> findByC(String id) {
        return queryBuilder().where(StocktakingNewEntityDao.Properties.Id.eq(id)).list();
    }

    /**
     * Conditions across both where calls are ANDed: unfinished, not a package, and StoreC equal to
     * the C of UniRequest.store, which must be set or getC throws a NullPointerException.
     */
    public List<StocktakingNewEntity> findOpenDocs() {
        return queryBuilder()
                .where(StocktakingNewEntityDao.Properties.Finished.eq(false))
                .where(StocktakingNewEntityDao.Properties.StoreC.eq(UniRequest.store.getC()),
                        StocktakingNewEntityDao.Properties.IsPackage.eq(false))
                .list();
    }

    /**
     * Same filter as findOpenDocs but with IsPackage true, so the two result lists never share a
     * row.
     */
    public List<StocktakingNewEntity> findOpenPackageDocs() {
        return queryBuilder()
                .where(StocktakingNewEntityDao.Properties.Finished.eq(false))
                .where(StocktakingNewEntityDao.Properties.StoreC.eq(UniRequest.store.getC()),
                        StocktakingNewEntityDao.Properties.IsPackage.eq(true))
                .list();
    }

    public List<StocktakingNewEntity> findByReferenceNTramsmitted(String id) {
        return queryBuilder()
                .where(StocktakingNewEntityDao.Properties.Finished.eq(true))
                .where(StocktakingNewEntityDao.Properties.Id.eq(id))
                .list();
    }

    /**
     * Documents with Finished true and Transmitted false.
     */
    public List<StocktakingNewEntity> findByLocalSaved() {

        return queryBuilder()
                .where(StocktakingNewEntityDao.Properties.Transmitted.eq(false))
                .where(StocktakingNewEntityDao.Properties.Finished.eq(true))
                .list();
    }

    /**
     * Counts finished documents in one of three ways. A non-null string counts exact DateDoc
     * matches. Otherwise, if neither month is "0", it counts rows whose DateDoc starts with either
     * month, whatever the year. Else it returns -1. month1 and month2 must be non-null whenever
     * string is null.
     */
    public int findByLocalSaved(String string, String month1, String month2) {

        if (string != null) {
            List<StocktakingNewEntity> list = queryBuilder()
                    .where(StocktakingNewEntityDao.Properties.Finished.eq(true))
                    .where(StocktakingNewEntityDao.Properties.DateDoc.eq(string))
                    .list();
            return list.size();
        } else if (!month1.equals("0") && !month2.equals("0")) {
            // month values are bound as query arguments
            String query = " SELECT * FROM " + "STOCKTAKING_NEW_ENTITY"
                    + " WHERE " + "FINISHED"
                    + " = 1" + " AND ("
                    + "SUBSTR("
                    + StocktakingNewEntityDao.Properties.DateDoc.columnName
                    + ", 1," + "2) == " + "?" + " OR "
                    + "SUBSTR("
                    + StocktakingNewEntityDao.Properties.DateDoc.columnName
                    + ", 1," + "2) == " + "?" + ")";

            if (db == null) {
                db = DaoSessionHolder.getDaoSession().getDatabase();
            }

            // FINISHED = 1 matches greenDAO's integer storage of true. Passing "03" and "04"
            // counts finished rows whose DateDoc begins with 03 or 04; a one-character value such
            // as "3" never equals a two-character prefix and counts nothing.
            Cursor cursor = db.rawQuery(query, new String[]{month1, month2});
            List<Long> as = new ArrayList<>();

            // Counts rows by collecting their GUID values. An exception while reading is swallowed
            // and the rows gathered so far are counted; finally closes the cursor either way.
            try {
                if (cursor.moveToFirst()) {
                    do {
                        as.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
            return as.size();
        } else {
            return -1;
        }
    }

    /**
     * Mirrors the three-argument findByLocalSaved but filters on Transmitted instead of Finished,
     * with the same -1 result when datee is null and either month is "0".
     */
    public int findByTransmitted(String datee, String month1, String month2) {
        if (datee != null) {
            List<StocktakingNewEntity> list = queryBuilder()
                    .where(StocktakingNewEntityDao.Properties.Transmitted.eq(true))
                    .where(StocktakingNewEntityDao.Properties.DateDoc.eq(datee))
                    .list();
            return list.size();
        } else if (!month1.equals("0") && !month2.equals("0")) {

            // month values are bound as query arguments
            String query = "SELECT * FROM " + "STOCKTAKING_NEW_ENTITY"
                    + " WHERE " + "TRANSMITTED"
                    + " = 1" + " AND ("
                    + "SUBSTR("
                    + StocktakingNewEntityDao.Properties.DateDoc.columnName
                    + ", 1," + "2) == " + "?" + " OR "
                    + "SUBSTR("
                    + StocktakingNewEntityDao.Properties.DateDoc.columnName
                    + ", 1," + "2) == " + "?" + ")" + ";";

            if (db == null) {
                db = DaoSessionHolder.getDaoSession().getDatabase();
            }

            Cursor cursor = db.rawQuery(query, new String[]{month1, month2});
            List<Long> as = new ArrayList<>();

            try {
                if (cursor.moveToFirst()) {
                    do {
                        as.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
            return as.size();
        } else {
            return -1;
        }
    }

    /**
     * Returns every finished document; the Transmitted flag is not checked.
     */
    public List<StocktakingNewEntity> findTransmittedDocs() {
        return queryBuilder()
                .where(StocktakingNewEntityDao.Properties.Finished.eq(true))
                .list();
    }

    /**
     * Removes transmitted documents whose DateDoc is more than three months before today. DateDoc
     * is read as MM?DD?YYYY and rebuilt as YYYY-MM-DD for SQLite's date(). Item rows are deleted
     * first because their subquery finds the documents by UNIQUE_ID; deleting the documents first
     * would leave those items unmatched. A DateDoc not in that shape makes date() yield NULL, the
     * comparison is not true, and the row stays.
     */
    public void deleteOldTransmittedDocs() {
        db.execSQL(" delete from STOCK_TAKING_ITEM_NEW_ENTITY where UNIQUE_ID_REFERENCE in (   select  UNIQUE_ID "
                + " from STOCKTAKING_NEW_ENTITY  where TRANSMITTED = 1 and  date(SUBSTR(DATE_DOC,7,4) "
                + "|| '-' || SUBSTR(DATE_DOC,1,2) || '-' || SUBSTR(DATE_DOC,4,2) ) < date('now','-3 month') "
                + ")" );

        db.execSQL(" delete from STOCKTAKING_NEW_ENTITY where _id in (   select  _id "
                + " from STOCKTAKING_NEW_ENTITY  where TRANSMITTED = 1 and  date(SUBSTR(DATE_DOC,7,4) "
                + "|| '-' || SUBSTR(DATE_DOC,1,2) || '-' || SUBSTR(DATE_DOC,4,2) ) < date('now','-3 month') "
                + ")" );
    }
}
