package com.cysanix.android.databaseutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/**
 * One SQLite file of typed key/value records. Each of its three tables (DATA_BIN_VALUE,
 * DATA_INT_VALUE, DATA_STR_VALUE) holds rows (DATA_TYPE, DATA_KEY, DATA_VALUE, UPDATE_TIME), one
 * per type and key. Cached records (key "item.<key>") and lists (key "items.<key>") are stored
 * serialized in DATA_BIN_VALUE.
 */
public class Data51JobDB {
    private static final List<String> TABLES = Arrays.asList("DATA_BIN_VALUE", "DATA_INT_VALUE", "DATA_STR_VALUE");
    protected SQLiteDatabase db;

    public Data51JobDB(String dbFile) {
        db = new SQLiteOpenHelper(AppCoreInfo.getContext(), dbFile, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                String[] types = {"BLOB", "INTEGER", "TEXT"};
                for (int i = 0; i < TABLES.size(); i++) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES.get(i) + " (DATA_TYPE TEXT NOT NULL, DATA_KEY TEXT NOT NULL, DATA_VALUE "
                            + types[i] + ", UPDATE_TIME INTEGER NOT NULL, PRIMARY KEY (DATA_TYPE, DATA_KEY))");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** The table name, if it is one of the three value tables. */
    private static String table(String name) {
        if (!TABLES.contains(name)) {
            throw new IllegalArgumentException("No such table: " + name);
        }
        return name;
    }

    private static String k(String key) {
        return key == null ? "" : key;
    }

    public boolean hasTable(String name) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    private long setValue(String table, String type, String key, ContentValues values) {
        values.put("DATA_TYPE", type);
        values.put("DATA_KEY", k(key));
        values.put("UPDATE_TIME", System.currentTimeMillis());
        return db.insertWithOnConflict(table(table), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Cursor getValue(String table, String type, String key) {
        return db.query(table(table), new String[]{"DATA_VALUE"}, "DATA_TYPE = ? AND DATA_KEY = ?",
                new String[]{type, k(key)}, null, null, null);
    }

    /** True when table holds a row for type under exactly this key. */
    public boolean hasTypeItem(String table, String type, String key) {
        return hasItem(table, type, key);
    }

    private boolean hasItem(String table, String type, String key) {
        try (Cursor c = getValue(table, type, key)) {
            return c.moveToFirst();
        }
    }

    private int removeItem(String table, String type, String key) {
        return db.delete(table(table), "DATA_TYPE = ? AND DATA_KEY = ?", new String[]{type, k(key)});
    }

    // ---- numbers

    public long setIntValue(String type, String key, long value) {
        ContentValues values = new ContentValues();
        values.put("DATA_VALUE", value);
        return setValue("DATA_INT_VALUE", type, key, values);
    }

    public int getIntValue(String type, String key) {
        return getIntValue(type, key, 0);
    }

    public int getIntValue(String type, String key, int defValue) {
        try (Cursor c = getValue("DATA_INT_VALUE", type, key)) {
            return c.moveToFirst() ? (int) c.getLong(0) : defValue;
        }
    }

    public boolean hasIntItem(String type, String key) {
        return hasItem("DATA_INT_VALUE", type, key);
    }

    // ---- texts

    public long setStrValue(String type, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("DATA_VALUE", value == null ? "" : value);
        return setValue("DATA_STR_VALUE", type, key, values);
    }

    /** The text stored under type and key, or "". */
    public String getStrValue(String type, String key) {
        try (Cursor c = getValue("DATA_STR_VALUE", type, key)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        }
    }

    public int removeStrItem(String type, String key) {
        return removeItem("DATA_STR_VALUE", type, key);
    }

    public int clearStrData(String type) {
        return db.delete("DATA_STR_VALUE", "DATA_TYPE = ?", new String[]{type});
    }

    // ---- bytes, records and lists

    public long setBinValue(String type, String key, byte[] value) {
        ContentValues values = new ContentValues();
        values.put("DATA_VALUE", value);
        return setValue("DATA_BIN_VALUE", type, key, values);
    }

    /** The bytes stored under type and key, or null. */
    public byte[] getBinValue(String type, String key) {
        try (Cursor c = getValue("DATA_BIN_VALUE", type, key)) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    public boolean hasBinItem(String type, String key) {
        return hasItem("DATA_BIN_VALUE", type, key);
    }

    public int deleteBinValue(String type, String key) {
        return removeItem("DATA_BIN_VALUE", type, key);
    }

    public int clearBinData(String type) {
        return db.delete("DATA_BIN_VALUE", "DATA_TYPE = ?", new String[]{type});
    }

    public boolean saveItemCache(String type, String key, DataItemDetail detail) {
        return detail != null && setBinValue(type, "item." + k(key), detail.toBytes()) > 0;
    }

    /** The record stored under type and key, or null. */
    public DataItemDetail getItemCache(String type, String key) {
        byte[] bytes = getBinValue(type, "item." + k(key));
        return bytes == null ? null : DataItemDetail.fromBytes(bytes);
    }

    public int removeItemCache(String type, String key) {
        return removeItem("DATA_BIN_VALUE", type, "item." + k(key));
    }

    public boolean saveItemsCache(String type, String key, DataItemResult result) {
        byte[] bytes = result == null ? null : result.toBytes();
        return bytes != null && setBinValue(type, "items." + k(key), bytes) > 0;
    }

    /** The list stored under type and key, or null. */
    public DataItemResult getItemsCache(String type, String key) {
        return DataItemResult.fromBytes(getBinValue(type, "items." + k(key)));
    }

    public int removeItemsCache(String type, String key) {
        return removeItem("DATA_BIN_VALUE", type, "items." + k(key));
    }

    /**
     * Removes the cached records and lists of type (only the list under key, when key is not
     * null) that are older than seconds; seconds 0 removes them whatever their age.
     */
    public int clearItemsDataType(String type, String key, int seconds) {
        return clearDataType("DATA_BIN_VALUE", type, key == null ? null : "items." + key, seconds);
    }

    /** As clearItemsDataType, for the numbers of type. */
    public int clearIntDataType(String type, String key, int seconds) {
        return clearDataType("DATA_INT_VALUE", type, key, seconds);
    }

    /** As clearItemsDataType, for the binary values of type. */
    public int clearBinDataType(String type, String key, int seconds) {
        return clearDataType("DATA_BIN_VALUE", type, key, seconds);
    }

    private int clearDataType(String table, String type, String key, int seconds) {
        long before = seconds > 0 ? System.currentTimeMillis() - seconds * 1000L : Long.MAX_VALUE;
        if (key == null) {
            return db.delete(table, "DATA_TYPE = ? AND UPDATE_TIME < ?", new String[]{type, String.valueOf(before)});
        }
        return db.delete(table, "DATA_TYPE = ? AND DATA_KEY = ? AND UPDATE_TIME < ?",
                new String[]{type, key, String.valueOf(before)});
    }

    /** Removes the rows of type whose value is empty. */
    public int removeInvalidItems(String table, String type) {
        return db.delete(table(table), "DATA_TYPE = ? AND (DATA_VALUE IS NULL OR LENGTH(DATA_VALUE) = 0)", new String[]{type});
    }

    /** Keeps only the count most recently saved rows of type. */
    public int keepItemsWithOnlyNewest(String table, String type, long count) {
        return db.delete(table(table), "DATA_TYPE = ? AND DATA_KEY NOT IN (SELECT DATA_KEY FROM " + table(table)
                + " WHERE DATA_TYPE = ? ORDER BY UPDATE_TIME DESC, rowid DESC LIMIT ?)", new String[]{type, type, String.valueOf(count)});
    }

    /** The count most recently saved records (saveItemCache) of type, newest first. */
    public DataItemResult getNewestItemCacheList(String table, String type, int count) {
        return getCacheItemList(table, type, count, 1);
    }

    /** Page pageAt (from 1) of pageSize records of type, newest first. */
    public DataItemResult getCacheItemList(String table, String type, int pageSize, int pageAt) {
        DataItemResult result = new DataItemResult();
        try (Cursor c = db.query(table(table), new String[]{"DATA_VALUE"}, "DATA_TYPE = ? AND DATA_KEY LIKE 'item.%'", new String[]{type}, null, null,
                "UPDATE_TIME DESC, rowid DESC", Math.max(0, (pageAt - 1) * pageSize) + "," + pageSize)) {
            while (c.moveToNext()) {
                result.addItem(DataItemDetail.fromBytes(c.getBlob(0)));
            }
        }
        return result;
    }

    // ---- the file

    public void truncateTable(String table) {
        db.delete(table(table), null, null);
    }

    /** Bytes held in the values of table. */
    public long getSizeOfTable(String table) {
        try (Cursor c = db.rawQuery("SELECT SUM(LENGTH(DATA_VALUE)) FROM " + table(table), null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public void compressDB() {
        db.execSQL("VACUUM");
    }

    public void close() {
        db.close();
    }
}
