/*
 * Maintains a launcher-tracking table in its own database file. Each static method opens a
 * DbFactory for LAUNCHER_track, runs one insert, query or delete, and closes it before returning.
 * The read yields the last-visited row's LAUNCHER_Track_Id, or "0" when the table is empty or the
 * query throws. The delete returns the number of removed rows, or -1 if it threw.
 */
package com.melravel.hidepic.lock.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class LauncherTrackingActivityOperations {

    public static void addLauncher(String id, String name, long time, Context context) {
        ContentValues values = new ContentValues();
        values.put(Schema.LAUNCHER_ID, id);
        values.put(Schema.LAUNCHER_NAME, name);
        values.put(Schema.LAUNCHER_TIME, time);
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.LAUNCHER_track);
        try {
            // Rows carry no key, so repeated calls accumulate entries, and the row ID or -1 that
            // insert returns is ignored.
            dbFactory.database.insert(Schema.TABLE_LAUNCHER_TRACK, null, values);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
    }

    public static String getLauncherStatus(Context context) {
        String result = "0";
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.LAUNCHER_track);
        try {
            Cursor cur = dbFactory.database.query(Schema.TABLE_LAUNCHER_TRACK, null, null, null, null, null, null);
            // Each row overwrites result, so only the final row the cursor reaches decides the
            // returned ID.
            while (cur.moveToNext()) {
                result = cur.getString(cur.getColumnIndex(Schema.LAUNCHER_ID));
            }
            cur.close();
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return result;
    }

    public static long softDeleteLauncher(Context context) {
        long cnt = -1;
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.LAUNCHER_track);
        try {
            // A null where-clause clears the whole table. If the database failed to open, the call
            // throws, the exception is swallowed, and -1 is returned.
            cnt = dbFactory.database.delete(Schema.TABLE_LAUNCHER_TRACK, null, null);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return cnt;
    }
}
