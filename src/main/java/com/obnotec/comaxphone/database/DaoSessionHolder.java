/*
 * Opens the app's database once through DatabaseUpgradeHelper and hands out one shared greenDAO
 * session built on it. The first getDaoSession call builds the session, using the application
 * instance as its Context. Every later call returns that same session.
 */
package com.obnotec.comaxphone.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.database.entities.DaoMaster;
import com.obnotec.comaxphone.database.entities.DaoSession;

public class DaoSessionHolder {
    private static DaoSession daoSession;

    private static DaoSession createDaoSession(Context _context) {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(_context, "comax_phone_database");
        // Opening the writable database here means any failure to open it surfaces on the first
        // getDaoSession call.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot create two
     * helpers and two sessions.
     */
    public static synchronized DaoSession getDaoSession(){
        if (DaoSessionHolder.daoSession == null)
            DaoSessionHolder.daoSession = createDaoSession(ComaxPhoneApplication.getInstance());
        return DaoSessionHolder.daoSession;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
