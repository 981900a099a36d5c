/*
 * Keeps user records in one local SQLite table, with SQLiteOpenHelper creating the table on first
 * open and rebuilding it whenever DATABASE_VERSION rises. CreateUser copies a User's getters into
 * columns and stamps the row with getDateTime. getallUser reads every row back into new User
 * objects through the matching setters. deleteUsers empties the table. The KEY_ constants are the
 * only link between the write path, the read path and CREATE_TABLE_USER, so a column added to one
 * must be added to the other two.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String LOG = "DatabaseHelper";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops the table and
     * every stored user.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "Olx";
    private static final String TABLE_USER = "tblUser";
    private static final String KEY_ID = "id";
    private static final String KEY_UID = "uid";
    private static final String KEY_EID = "eid";
    private static final String KEY_TABLEID = "TID";
    private static final String KEY_CUSTOMERNAME = "CustomerName";
    private static final String KEY_EMAILID= "Emailid";
    private static final String KEY_MOBILENO= "Mobileno";
    private static final String KEY_Address= "Address";
    private static final String KEY_PASSWORD= "Password";
    private static final String KEY_District= "district";
    private static final String KEY_CREATED = "Created";
    /**
     * id is INTEGER PRIMARY KEY, so SQLite fills it from the rowid; CreateUser never puts it.
     * Created is declared DATETIME but receives the formatted text from getDateTime.
     */
    private static final String CREATE_TABLE_USER = "CREATE TABLE "+ TABLE_USER + "("
            +KEY_ID + " INTEGER PRIMARY KEY,"
            +KEY_UID + " TEXT,"
            +KEY_EID + " TEXT,"
            +KEY_CUSTOMERNAME + " TEXT,"
            +KEY_EMAILID + " TEXT,"
            +KEY_TABLEID + " TEXT,"
            +KEY_MOBILENO + " TEXT,"
            +KEY_Address+" TEXT,"
            +KEY_PASSWORD+" TEXT,"
            +KEY_District+" TEXT,"
            +KEY_CREATED + " DATETIME" + ")";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USER);
    }
    /**
     * oldVersion and newVersion are ignored, so every version step discards all rows instead of
     * migrating them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER );
        // create new tables
        onCreate(db);
    }
    public long CreateUser(User user) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UID, user.getUid());
        values.put(KEY_EID, user.getEid());
        values.put(KEY_TABLEID, user.getTbaleId());
        values.put(KEY_CUSTOMERNAME, user.getName());
        values.put(KEY_Address, user.getAddress());
        values.put(KEY_MOBILENO, user.getMobile());
        values.put(KEY_PASSWORD, user.getPassword());
        values.put(KEY_District, user.getDistrict());
        values.put(KEY_CREATED,getDateTime() );

        // insert returns the new row id, or -1 when the insert fails, and that value goes straight
        // back to the caller.
        long user_id = db.insert(TABLE_USER, null, values);
        return user_id;
    }

    public List<User> getallUser() {
        List<User> custlist = new ArrayList<User>();
        String selectQuery = "SELECT  * FROM "+TABLE_USER;
        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst returns false, so the method returns an empty list rather
        // than one blank User.
        if(c.moveToFirst()) {
            do {
                User cusinfo = new User();
                // Each column is found by name with getColumnIndex, so the reads do not depend on
                // the column order that SELECT * returns.
                cusinfo.setUid(c.getString(c.getColumnIndex(KEY_UID)));
                cusinfo.setEid(c.getString(c.getColumnIndex(KEY_EID)));
                cusinfo.setTbaleId(c.getString(c.getColumnIndex(KEY_TABLEID)));
                cusinfo.setName(c.getString(c.getColumnIndex(KEY_CUSTOMERNAME)));
                cusinfo.setAddress(c.getString(c.getColumnIndex(KEY_Address)));
                cusinfo.setMobile(c.getString(c.getColumnIndex(KEY_MOBILENO)));
                cusinfo.setPassword(c.getString(c.getColumnIndex(KEY_PASSWORD)));
                cusinfo.setDistrict(c.getString(c.getColumnIndex(KEY_District)));
                cusinfo.setCreated(c.getString(c.getColumnIndex(KEY_CREATED)));

                custlist.add(cusinfo);
            } while (c.moveToNext());
        }
        c.close();

        return custlist;
    }


    /**
     * Uses the device's default locale and time zone; because the pattern is zero-padded and runs
     * from year down to second, stored values sort as text in time order.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    // Delete all user details
    public void deleteUsers() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_USER, null, null);
        // Closing here means later calls reopen the database through getWritableDatabase or
        // getReadableDatabase.
        db.close();

        Log.d(LOG, "Deleted all user info from sqlite");
    }
}
