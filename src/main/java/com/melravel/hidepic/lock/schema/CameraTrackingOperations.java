/*
 * Keeps a camera-tracking table in its own database file. Each static method builds a DbFactory
 * for Camera_track, runs one insert, query or delete, and closes the factory before returning.
 * Statement errors are swallowed, so the only failure signals are the "0" default from the read
 * and the -1 count from the delete.
 */
package com.melravel.hidepic.lock.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class CameraTrackingOperations {

    public static void addCamera(String id, String name, long time, Context context) {
        ContentValues values = new ContentValues();
        values.put(Schema.CAMERA_TRACK_ID, id);
        values.put(Schema.CAMERA_TRACK_NAME, name);
        values.put(Schema.CAMERA_TRACK_TIME, time);
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Camera_track);
        try {
            // The table has no key, so each call appends another row rather than replacing an
            // earlier one, and the returned row ID is ignored.
            dbFactory.database.insert(Schema.TABLE_CAMERA_TRACK_Hidden, null, values);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
    }

    public static String getCameraStatus(Context context) {
        String result = "0";
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Camera_track);
        try {
            Cursor cur = dbFactory.database.query(Schema.TABLE_CAMERA_TRACK_Hidden, null, null, null, null, null, null);
            // Each row overwrites result, so only the last row the cursor visits counts, and an
            // empty table leaves "0".
            while (cur.moveToNext()) {
                result = cur.getString(cur.getColumnIndex(Schema.CAMERA_TRACK_ID));
            }
            cur.close();
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return result;
    }

    public static long softDeleteCamera(Context context) {
        long cnt = -1;
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Camera_track);
        try {
            // A null where-clause removes every row and returns how many were removed. cnt stays
            // -1 if the database never opened and this call throws.
            cnt = dbFactory.database.delete(Schema.TABLE_CAMERA_TRACK_Hidden, null, null);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return cnt;
    }
}
