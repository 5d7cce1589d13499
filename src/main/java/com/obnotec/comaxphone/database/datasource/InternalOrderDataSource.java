/*
 * Reads and maintains internal order documents stored through greenDAO. It offers filtered lists
 * (by reference, open for the current store, transmitted, finished but not yet transmitted) and
 * counts of finished or transmitted documents for one date or for two date prefixes. Lookups go
 * through the inherited queryBuilder(), while the counts by date prefix and the purge run raw SQL
 * on the static Database handle. getInstance fills that handle when it creates the shared
 * instance, so it should be called before deleteOldTransmittedDocs, which uses the handle without
 * checking it.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class InternalOrderDataSource extends AbstractDataSource<InternalOrderEntity, Long> {

  /**
   * Raw database handle shared by all instances; set in getInstance and, if still null, in the two
   * count methods.
   */
  static Database db;
  private static volatile InternalOrderDataSource instance;

  public static InternalOrderDataSource getInstance() {
    if (instance == null) {
      synchronized (InternalOrderDataSource.class) {
        if (instance == null) {
          db = DaoSessionHolder.getDaoSession().getDatabase();
          instance = new InternalOrderDataSource();
        }
      }
    }
    return instance;
  }

  @Override
  public List<InternalOrderEntity> findByC(String c) {
    return null;
  }

  /**
   * With a non-empty all-digit search, keeps orders whose reference contains the trimmed text, so
   * "12" matches "3120"; any other input, including null, adds no filter and every order is
   * returned.
   */
  public List<InternalOrderEntity> queryByReference(String search) {
    QueryBuilder<InternalOrderEntity> builder = queryBuilder();
    if (!TextUtils.isEmpty(search)) {
      if (TextUtils.isDigitsOnly(search)) {
        builder = builder.where(InternalOrderEntityDao.Properties.Reference.like("%" + search.trim() + "%"));
      }
    }
    return builder.list();
  }

  public InternalOrderDataSource() {
    super(DaoSessionHolder.getDaoSession().getInternalOrderEntityDao());
  }

  public List<InternalOrderEntity> findByReference(String reference) {
    return queryBuilder().where(InternalOrderEntityDao.Properties.Reference.eq(reference)).list();
  }

  /**
   * Unfinished orders whose source store matches UniRequest.store, which must be set before this
   * call.
   */
  public List<InternalOrderEntity> findOpenDocs() {
    return queryBuilder()
            .where(InternalOrderEntityDao.Properties.Finished.eq(false))
            .where(InternalOrderEntityDao.Properties.FromStoreC.eq(UniRequest.store.getC()))
            .list();
  }

  public List<InternalOrderEntity> findTransmittedDocs() {
    return queryBuilder()
            .where(InternalOrderEntityDao.Properties.Transmitted.eq(true))
            .list();
  }

  /**
   * Finished orders whose Id property equals the given string.
   */
  public List<InternalOrderEntity> findByReferenceNTramsmitted(String reference) {
    return queryBuilder().where(InternalOrderEntityDao.Properties.Finished.eq(true)).where(InternalOrderEntityDao.Properties.Id.eq(reference)).list();
  }

  public List<InternalOrderEntity> findByLocalSaved() {
    return queryBuilder()
            .where(InternalOrderEntityDao.Properties.Transmitted.eq(false))
            .where(InternalOrderEntityDao.Properties.Finished.eq(true))
            .list();
  }

  /**
   * Counts finished orders. A non-null oneDay is matched exactly against the Date column;
   * otherwise rows whose first two Date characters equal today or yeasterday are counted, e.g.
   * "05" or "04"; -1 means oneDay was null and one of the other two was "0".
   */
  public int findByLocalSaved(String oneDay, String today, String yeasterday) {
    if (oneDay != null) {
      return queryBuilder()
              .where(InternalOrderEntityDao.Properties.Finished.eq(true))
              .where(InternalOrderEntityDao.Properties.Date.eq(oneDay))
              .list().size();
    }


    if (!today.equals("0") && !yeasterday.equals("0")) {

      final String sql = " SELECT * FROM INTERNAL_ORDER_ENTITY WHERE FINISHED = 1 AND (SUBSTR(" + InternalOrderEntityDao.Properties.Date.columnName + ", 1,2) == ? OR SUBSTR(" + InternalOrderEntityDao.Properties.Date.columnName + ", 1,2) == ?)";

      // An instance made with the public constructor leaves db unset, so it is taken from the DAO
      // session here.
      if (db == null) {
        db = DaoSessionHolder.getDaoSession().getDatabase();
      }
      final Cursor cursor = db.rawQuery(sql, new String[]{today, yeasterday});
      List<Long> guid = new ArrayList<>();

      try {
        // One entry is added per row, so the list size is the number of matching orders.
        if (cursor.moveToFirst()) {
          do {
            guid.add(cursor.getLong(cursor.getColumnIndex("GUID")));
          } while (cursor.moveToNext());
        }
      } catch (Exception e) {
      } finally {
        cursor.close();
      }

      return guid.size();
    }
    return -1;
  }


  /**
   * Same counting rules as the finished count above, applied to transmitted orders.
   */
  public int findByTransmitted(String oneDay, String today, String yeasterday) {
    if (oneDay != null) {
      return queryBuilder()
              .where(InternalOrderEntityDao.Properties.Transmitted.eq(true))
              .where(InternalOrderEntityDao.Properties.Date.eq(oneDay))
              .list().size();
    }

    if (!today.equals("0") && !yeasterday.equals("0")) {
      final String sql = "SELECT * FROM INTERNAL_ORDER_ENTITY WHERE TRANSMITTED = 1 AND " +
              "(SUBSTR(" + InternalOrderEntityDao.Properties.Date.columnName + ", 1,2) == ?" +
              " OR SUBSTR(" + InternalOrderEntityDao.Properties.Date.columnName + ", 1,2) == ?);";
      if (db == null) {
        db = DaoSessionHolder.getDaoSession().getDatabase();
      }
      final Cursor cursor = db.rawQuery(sql, new String[]{today, yeasterday});
      List<Long> guid = new ArrayList<>();
      try {
        if (cursor.moveToFirst()) {
          do {
            guid.add(cursor.getLong(cursor.getColumnIndex("GUID")));
          } while (cursor.moveToNext());
        }
      } catch (Exception e) {
      } finally {
        cursor.close();
      }
      return guid.size();
    }
    return -1;
  }

  /**
   * Deletes transmitted orders older than three months together with their item rows. The text
   * Date column is rebuilt as year-month-day from characters 7–10, 1–2 and 4–5, so SQLite's date()
   * can compare it with three months before now.
   */
  public void deleteOldTransmittedDocs() {
    StringBuilder sb = new StringBuilder();
    sb.append(" delete from INTERNAL_ORDER_ITEM_ENTITY where PARENT_ENTITY_ID in (");
    sb.append(" select _id from INTERNAL_ORDER_ENTITY  where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') ");
    sb.append(")");
    db.execSQL(sb.toString());

    // Items are removed first because their subquery selects the parents this second statement
    // deletes; in the other order it would find no parents and the items would stay.
    sb = new StringBuilder();
    sb.append(" delete from INTERNAL_ORDER_ENTITY where _id in (");
    sb.append(" select _id from INTERNAL_ORDER_ENTITY  where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') ");
    sb.append(")");
    db.execSQL(sb.toString());

  }

}
