package com.cysanix.android.databaseutils;

/**
 * 缓存各种数据的数据库<br/>
 * <ul>
 *     <li>表结构见：{@link Data51JobDB}</li>
 *     <li>DATA_BIN_VALUE</li>
 *     <li>DATA_INT_VALUE</li>
 *     <li>DATA_STR_VALUE</li>
 * </ul>
 */
public class DataAppCacheDB extends Data51JobDB{

    /**
     * Only passes the file name to Data51JobDB; this class adds nothing.
     */
    public DataAppCacheDB(String dbFile){
        super(dbFile);
    }
}
