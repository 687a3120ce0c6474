/*
 * Keeps the directly connected devices in one SQLite table, with one row for each pair of user id
 * and serial number, behind a single shared helper. Reads build I8HDeviceInfo objects in insertion
 * order, and writes always store whole rows through one ContentValues builder. Every public method
 * is synchronized on the one instance, so reads and writes from different threads run one at a
 * time.
 */
package com.ml.yunmonitord.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.other.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local database: the directly connected devices of each user id ("0" when no one is signed in).
 */
public class DB extends SQLiteOpenHelper {

    private static final String TABLE = "i8h_device";
    private static DB mDB;

    private DB() {
        super(MyApplication.getInstance(), "yunmonitord.db", null, 1);
    }

    /**
     * Lazily creates the one helper, and is synchronized so that two threads can't each build one.
     * The database file is opened only on the first getReadableDatabase or getWritableDatabase
     * call.
     */
    public static synchronized DB getInstance() {
        if (mDB == null) {
            mDB = new DB();
        }
        return mDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key lets a serial number be stored once per user. A second row for
        // the same pair is a conflict, which insterOrUpdataI8HDeviceInfo resolves by replacing the
        // row.
        db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT NOT NULL, serial_no TEXT NOT NULL, ip TEXT, port INTEGER,"
                + " user_name TEXT, password TEXT, device_name TEXT, type INTEGER, PRIMARY KEY (user_id, serial_no))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The devices of a user, keyed by serial number, in the order they were added; each not
     * logged in yet.
     */
    public synchronized Map<String, I8HDeviceInfo> queryI8HDeviceInfo(String userId) {
        Map<String, I8HDeviceInfo> map = new LinkedHashMap<>();
        // Ordering by rowid gives the order the rows were inserted. The try-with-resources closes
        // the cursor even if a column lookup throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, "user_id = ?", new String[]{userId}, null, null, "rowid")) {
            while (c.moveToNext()) {
                I8HDeviceInfo info = new I8HDeviceInfo();
                info.setSerialNo(c.getString(c.getColumnIndexOrThrow("serial_no")));
                info.setIp(c.getString(c.getColumnIndexOrThrow("ip")));
                info.setPort(c.getInt(c.getColumnIndexOrThrow("port")));
                info.setUserName(c.getString(c.getColumnIndexOrThrow("user_name")));
                info.setPassWord(c.getString(c.getColumnIndexOrThrow("password")));
                info.setDeviceName(c.getString(c.getColumnIndexOrThrow("device_name")));
                info.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                info.typeToDVRType();
                info.setIsLogin(I8HDeviceInfo.I8HDEVICE_UNLOGIN);
                // The key can't repeat here, because the primary key allows only one row per
                // serial number for this user, so no entry is overwritten.
                map.put(info.getSerialNo(), info);
            }
        }
        return map;
    }

    public synchronized boolean queryI8HDeviceInfoExist(String userId, String serialNo) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"serial_no"}, "user_id = ? AND serial_no = ?",
                new String[]{userId, serialNo}, null, null, null)) {
            // True when a row matches. Because of the key, the match count is zero or one.
            return c.moveToFirst();
        }
    }

    /**
     * Every column is filled, so an update overwrites all fields, and user_id and serial_no are
     * rewritten with the same values.
     */
    private ContentValues values(String userId, String serialNo, String ip, int port, String userName, String passWord, String deviceName, int type) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("serial_no", serialNo);
        values.put("ip", ip);
        values.put("port", port);
        values.put("user_name", userName);
        values.put("password", passWord);
        values.put("device_name", deviceName);
        values.put("type", type);
        return values;
    }

    public synchronized long insterOrUpdataI8HDeviceInfo(String userId, String serialNo, String ip, int port, String userName, String passWord, String deviceName, int type) {
        // With CONFLICT_REPLACE, an existing row for the pair is deleted and a new one inserted.
        // The new row gets a new rowid and moves to the end of the query order. Returns the new
        // row id, or -1 on failure.
        return getWritableDatabase().insertWithOnConflict(TABLE, null,
                values(userId, serialNo, ip, port, userName, passWord, deviceName, type), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized int updataI8HDeviceInfo(String userId, String serialNo, String ip, int port, String userName, String passWord, String deviceName, int type) {
        // Updates in place, so the row keeps its rowid and its list position. Returns 1 when the
        // pair exists and 0 when it doesn't, and never adds a row.
        return getWritableDatabase().update(TABLE, values(userId, serialNo, ip, port, userName, passWord, deviceName, type),
                "user_id = ? AND serial_no = ?", new String[]{userId, serialNo});
    }

    public synchronized int deletI8HDeviceInfo(String userId, String serialNo) {
        // Returns the number of rows removed: 1, or 0 when the pair wasn't stored.
        return getWritableDatabase().delete(TABLE, "user_id = ? AND serial_no = ?", new String[]{userId, serialNo});
    }
}
