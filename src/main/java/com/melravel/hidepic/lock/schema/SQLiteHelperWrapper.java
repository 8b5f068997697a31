package com.melravel.hidepic.lock.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one database file and creates its table from the SQL DbFactory built for it.
 */
public class SQLiteHelperWrapper extends SQLiteOpenHelper {
    private String createSql;

    public SQLiteHelperWrapper(Context context, String name, String createSql, int version) {
        super(context, name, null, version);
        this.createSql = createSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * Every table is still at version 1, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
