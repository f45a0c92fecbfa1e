/*
 * Stand-in for the Tingyun agent's com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation
 * (timing wrapper the agent puts around SQLiteDatabase calls). Pass-through.
 */
package com.networkbench.agent.impl.instrumentation;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) throws SQLException {
        db.execSQL(sql);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }
}
