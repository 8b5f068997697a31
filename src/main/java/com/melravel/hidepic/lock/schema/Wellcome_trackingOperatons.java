/*
 * Stores, reads and clears rows of a welcome-tracking table in its own database file. Each method
 * opens a DbFactory for Wellcome_track, runs one statement and closes it, swallowing statement
 * errors. getWelcomeStatus returns the last-visited row's Wellcome_Track_Id. softDeleteWelcome
 * returns the number of rows removed, or -1 when the delete threw.
 */
package com.melravel.hidepic.lock.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class Wellcome_trackingOperatons {

    public static void addWelcome(String id, String name, long time, Context context) {
        ContentValues values = new ContentValues();
        values.put(Schema.WELLCOME_ID, id);
        values.put(Schema.WELLCOME_NAME, name);
        values.put(Schema.WELLCOME_TIME, time);
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Wellcome_track);
        try {
            // No key exists, so each call adds a row even if the same ID is already stored.
            dbFactory.database.insert(Schema.TABLE_WELLCOME_TRACK, null, values);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
    }

    public static String getWelcomeStatus(Context context) {
        // Unlike the other trackers, the default is an empty string rather than "0", so callers
        // testing for "0" will not see it here.
        String result = "";
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Wellcome_track);
        try {
            Cursor cur = dbFactory.database.query(Schema.TABLE_WELLCOME_TRACK, null, null, null, null, null, null);
            while (cur.moveToNext()) {
                // Each row overwrites result, so the returned ID comes from the last row visited.
                result = cur.getString(cur.getColumnIndex(Schema.WELLCOME_ID));
            }
            cur.close();
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return result;
    }

    public static long softDeleteWelcome(Context context) {
        long cnt = -1;
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Wellcome_track);
        try {
            // A null where-clause removes all rows, and the return value is that row count.
            cnt = dbFactory.database.delete(Schema.TABLE_WELLCOME_TRACK, null, null);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return cnt;
    }
}
