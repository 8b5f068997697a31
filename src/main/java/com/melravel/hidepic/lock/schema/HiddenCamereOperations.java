/*
 * Stores, reads and clears rows in the PREPAID_JARS table of PREPAID_JARS.db. Each method opens a
 * DbFactory for PrepaidJars, runs one statement and closes it, swallowing statement errors. The
 * read returns the Customer_Id of the last row visited, or "0" if there are no rows or it fails.
 */
package com.melravel.hidepic.lock.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class HiddenCamereOperations {

    public static void add(String jar, String name, long time, Context context) {
        ContentValues values = new ContentValues();
        // The jar argument fills Customer_Id and name fills the Jar column, so getCustomerPhone
        // later returns a value that was passed in as jar.
        values.put(Schema.PREPAID_JARS_ID, jar);
        values.put(Schema.PREPAID_JARS_JAR, name);
        values.put(Schema.PREPAID_JARS_CREATION_TIMESTAMP, time);
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.PrepaidJars);
        try {
            dbFactory.database.insert(Schema.TABLE_PREPAID_JARS, null, values);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
    }

    public static String getCustomerPhone(Context context) {
        String result = "0";
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.PrepaidJars);
        try {
            Cursor cur = dbFactory.database.query(Schema.TABLE_PREPAID_JARS, null, null, null, null, null, null);
            while (cur.moveToNext()) {
                // Each row overwrites result, so with several stored rows only the last one
                // visited is returned.
                result = cur.getString(cur.getColumnIndex(Schema.PREPAID_JARS_ID));
            }
            cur.close();
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
        return result;
    }

    public static void softDelete(Context context) {
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.PrepaidJars);
        try {
            // A null where-clause deletes every row. The count is discarded, so callers cannot
            // tell an empty table from a failed delete.
            dbFactory.database.delete(Schema.TABLE_PREPAID_JARS, null, null);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
    }
}
