/*
 * Runs schema-change SQL on a greenDAO Database: one method appends a column to a table and
 * another drops a table if it exists. A lazily created shared instance is also available.
 */
package com.obnotec.comaxphone.database;

import org.greenrobot.greendao.database.Database;

public class DBUpdateHelper {
    private static DBUpdateHelper instance;

    public static DBUpdateHelper getInstance() {
        if (instance == null)
            instance = new DBUpdateHelper();
        return instance;
    }

    public static void setChanges(int version) {
    }

    public static void alterTable(Database db, int version, String tableName, String newColumnName, String newColumnType) {
        // The names and the type are joined straight into the statement, so they must already be
        // valid SQL. Adding a column that already exists makes SQLite raise an error.
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " +
                newColumnName + " " + newColumnType + ";");
    }

    public static void dropTable(Database db, int version, String tableName, String newColumnName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);

    }
}
