/*
 * Records and reads rows of a dialog-tracking table in its own database file, opening a DbFactory
 * on each call and closing it afterwards. getDialogStatus returns the ID of the last row the
 * cursor yields, or "0" when there are no rows or the read fails. There is no delete, so rows only
 * accumulate.
 */
package com.melravel.hidepic.lock.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DialogTackingOperation {

    public static void addDialog(String id, String name, long time, Context context) {
        ContentValues values = new ContentValues();
        values.put(Schema.DIALOG_ID, id);
        values.put(Schema.DIALOG_NAME, name);
        values.put(Schema.DIALOG_TIME, time);
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Dialog_track);
        try {
            // Insert errors are ignored, and a duplicate ID simply adds another row.
            dbFactory.database.insert(Schema.TABLE_DIALOG_TRACK, null, values);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
    }

    public static String getDialogStatus(Context context) {
        String result = "0";
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Dialog_track);
        try {
            Cursor cur = dbFactory.database.query(Schema.TABLE_DIALOG_TRACK, null, null, null, null, null, null);
            // No ordering is requested, so the row that comes last, and whose ID is returned, is
            // whichever row SQLite returns last.
            while (cur.moveToNext()) {
                result = cur.getString(cur.getColumnIndex(Schema.DIALOG_ID));
            }
            cur.close();
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return result;
    }
}
