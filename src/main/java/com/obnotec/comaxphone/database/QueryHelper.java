/*
 * Holds SQL column-type clauses and a helper that adds a column to a table. The helper prints and
 * swallows any SQL error, so a failed ALTER does not stop the caller.
 */
package com.obnotec.comaxphone.database;

import org.greenrobot.greendao.database.Database;

public class QueryHelper {

    /**
     * SQLite can only add a NOT NULL column if it has a non-null default, which is why these
     * clauses carry one.
     */
    public static String TEXT = " TEXT NOT NULL DEFAULT '' ";
    public static String INTEGER = " INTEGER NOT NULL DEFAULT 0 ";

    public static String Double = " Double NOT NULL DEFAULT 0 ";
    public static String LONG = " LONG NOT NULL DEFAULT 0 ";

    public static String BOOLEAN = " BOOLEAN";
    public static String REAL = " REAL";

    public static void addColumnQuery(Database db, String tableName, String columnName, String columnType) {

        try {
            // columnType is appended with no space before it, so each constant starts with one.
            // For example, addColumnQuery(db, "T", "c", INTEGER) runs "ALTER TABLE T ADD COLUMN c
            // INTEGER NOT NULL DEFAULT 0 ;".
            String alter = "ALTER TABLE " + tableName + " ADD COLUMN " +
                    columnName + columnType + ";";

            db.execSQL(alter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
