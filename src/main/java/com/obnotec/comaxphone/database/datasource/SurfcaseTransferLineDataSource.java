/*
 * Reads surfcase transfer line rows by item code or surfcase code and lists the distinct target
 * locations they point to. The constructor stores the session's database handle in the static db
 * field, which getLocationList needs for its raw query, so that method works only once an instance
 * has been built. Instances normally come from the lazily built singleton in getInstance.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntityDao;
import com.obnotec.comaxphone.objects.ItemLocation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class SurfcaseTransferLineDataSource extends AbstractDataSource<SurfcaseTransferLineEntity, Long> {

    private static SurfcaseTransferLineDataSource instance;
    /**
     * Overwritten with the session's database by every construction.
     */
    static Database db;

    public static SurfcaseTransferLineDataSource getInstance() {
        if (instance == null) {
            synchronized (SurfcaseTransferLineDataSource.class) {
                if (instance == null) {
                    instance = new SurfcaseTransferLineDataSource();
                }
            }
        }
        return instance;
    }

    public SurfcaseTransferLineDataSource() {
        super(DaoSessionHolder
                .getDaoSession()
                .getSurfcaseTransferLineEntityDao());
        db = DaoSessionHolder
                .getDaoSession()
                .getDatabase();

    }

    @Override
    public List<SurfcaseTransferLineEntity> findByC(String value) {

        return queryBuilder()
                .where(SurfcaseTransferLineEntityDao
                        .Properties
                        .Item_C.eq(value))
                .list();
    }

    /**
     * Unlike findByC, filters on SurfcaseCode rather than Item_C.
     */
    public List<SurfcaseTransferLineEntity> findByCode(String value) {
        return queryBuilder()
                .where(SurfcaseTransferLineEntityDao.Properties.SurfcaseCode.eq(value))
                .list();
    }

    /**
     * Groups on all three target columns, so each line, column and height combination appears once
     * however many transfer lines share it; for example, three lines sent to 2,5,1 yield one
     * ItemLocation. Columns are read by position 0 to 2, matching the select order. On any error
     * the stack trace is printed and the locations read so far are returned, so the result is
     * never null.
     */
    public List<ItemLocation> getLocationList() {
        List<ItemLocation> result =  new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor =
                    db.rawQuery(
                            " select to_Line, to_Column, to_Height" +
                                    " from SURFCASE_TRANSFER_LINE_ENTITY" +
                                    " group by to_Line, to_Column, to_Height  "
                            ,null);
            if (cursor.moveToFirst()) {
                do {
                    ItemLocation item = new ItemLocation();
                    item.setLine(cursor.getString(0));
                    item.setColumn(cursor.getString(1));
                    item.setLevel(cursor.getString(2));

                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cursor stays null if rawQuery throws, hence the check.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

}
