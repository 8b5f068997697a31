/*
 * Records and reads rows in the Prepaid_Rate table of Prepaid_Rate.db, opening a DbFactory for
 * Rate on each call and closing it afterwards. getRateStatus returns the Customer_Id of the last
 * row visited, which holds what add received as rate, or "0" when there is nothing to read. There
 * is no delete method.
 */
package com.melravel.hidepic.lock.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class RateReviewTracker {

    /**
     * The rate argument lands in Customer_Id and name in Rate_Review. Rows accumulate across calls,
     * and insert errors are ignored.
     */
    public static void add(String rate, String name, long time, Context context) {
        ContentValues values = new ContentValues();
        values.put(Schema.PREPAID_RATE, rate);
        values.put(Schema.PREPAID_RATE_PREVIEW, name);
        values.put(Schema.PREPAID_TIME, time);
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Rate);
        try {
            dbFactory.database.insert(Schema.TABLE_RATE, null, values);
        } catch (Exception ex) {

        }
        dbFactory.CloseDatabase();
    }

    public static String getRateStatus(Context context) {
        String result = "0";
        DbFactory dbFactory = new DbFactory(context).CreateDatabase(DbFactory.TableEnum.Rate);
        try {
            Cursor cur = dbFactory.database.query(Schema.TABLE_RATE, null, null, null, null, null, null);
            while (cur.moveToNext()) {
                // The column read here is the one add filled from its rate argument, not the
                // Rate_Review column.
                result = cur.getString(cur.getColumnIndex(Schema.PREPAID_RATE));
            }
            cur.close();
        } catch (Exception ex) {
            // Unlike the other readers, this one prints failures. It still returns whatever result
            // held at that point, "0" if no row was read.
            ex.printStackTrace();
        }
        dbFactory.CloseDatabase();
        return result;
    }
}
