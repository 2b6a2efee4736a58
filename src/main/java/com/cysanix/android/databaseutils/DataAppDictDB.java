package com.cysanix.android.databaseutils;

import jobs.android.dataitem.DataItemResult;

/**
 * 字典数据的数据库：each dictionary list is kept under its dictionary type and a key (the parent
 * code, or "" for the whole dictionary).
 */
public class DataAppDictDB extends Data51JobDB {

    public DataAppDictDB(String dbFile) {
        super(dbFile);
    }

    public boolean setDictCache(String dictType, String key, DataItemResult result) {
        return saveItemsCache(dictType, key, result);
    }

    /** The cached list, or null when there is none. */
    public DataItemResult getDictCache(String dictType, String key) {
        return getItemsCache(dictType, key);
    }
}
