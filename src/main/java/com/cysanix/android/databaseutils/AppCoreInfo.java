/*
 * Keeps one application context and three lazily created database objects whose file names share
 * the prefix mDBName, with "-cache.db", "-core.db" or "-dict.db" appended. init stores the context
 * and creates all three through the synchronized getters. cleanDbCache, getCacheDbSize and Destroy
 * act only on the objects that already exist. Destroy closes and clears them, so the next getter
 * call builds a new object from the current mDBName.
 */
package com.cysanix.android.databaseutils;

import android.content.Context;
import android.text.TextUtils;

import jobs.android.logutils.LogUtils;

public class AppCoreInfo {
	public static final String TAG = "AppCoreInfo";
	private static Context mApplicationContext;
	private final static String DB_DEFAULT_NAME = "51job_adr";
	private static String mDBName = DB_DEFAULT_NAME;
	private static DataAppCacheDB appCacheDB;
	private static DataAppCoreDB appCoreDB;
	private static DataAppDictDB appDictDB;

	public static final String DICT_VERSION_INFO = "DICT_VERSION_INFO";

	private static final String CORE_DB_SUFFIX = "-core.db";
	private static final String CACHE_DB_SUFFIX = "-cache.db";
	private static final String DICT_DB_SUFFIX = "-dict.db";

	public static void init(Context context){
		// Passing an empty name keeps the prefix that is already set, which is the default unless
		// an earlier call changed it.
		init(context, "");
	}

	/**
	 * 核心模块初始化
	 * @param applicationContext 应用程序的上下文
	 * @param dbName 数据库名称，包括app名称，可以为空，为空默认使用数据库名51job_adr
	 */
	public static void init(Context applicationContext, String dbName ){
		// Storing the application context rather than the passed one means a short-lived Activity
		// can be given here without being held.
		mApplicationContext = applicationContext.getApplicationContext();

		// An empty or null name leaves mDBName unchanged, so with the default the files are
		// "51job_adr-cache.db", "51job_adr-core.db" and "51job_adr-dict.db".
		if(!TextUtils.isEmpty(dbName)){
			mDBName = dbName;
		}

		// Each getter creates its object only when the field is null, so a second init with a new
		// name does not reopen objects that already exist unless Destroy ran first.
		getCacheDB();
		getCoreDB();
		getDictDB();
	}

	public static Context getContext(){
		if(mApplicationContext == null){
			// The error is only logged, and null is still returned to the caller.
			LogUtils.e(TAG,"未初始化“database”！");
		}
		return mApplicationContext;
	}

	/**
	 * 获得缓存数据DB访问控制对象
	 * @return
	 */
	public static synchronized DataAppCacheDB getCacheDB(){
		if(appCacheDB == null){
			appCacheDB = new DataAppCacheDB(mDBName+CACHE_DB_SUFFIX);
		}
		return appCacheDB;
	}

	/**
	 * 获得核心模块数据的DB访问控制对象
	 * @return
	 */
	public static synchronized DataAppCoreDB getCoreDB(){
		if(appCoreDB == null){
			appCoreDB = new DataAppCoreDB(mDBName+CORE_DB_SUFFIX);
		}
		return appCoreDB;
	}

	/**
	 * 获得字典数据的DB访问控制对象
	 * @return
	 */
	public static synchronized DataAppDictDB getDictDB(){
		if(appDictDB == null){
			appDictDB = new DataAppDictDB(mDBName+DICT_DB_SUFFIX);
		}
		return appDictDB;
	}

	/**
	 * 清空数据缓存数据库，包括字典和缓存数据库<br/>
	 * 因为涉及到IO操作，所以有些耗时，建议在子线程中执行
	 */
	public static synchronized void cleanDbCache(){

		// 删除字典数据
		if(appDictDB != null){
			appDictDB.truncateTable("DATA_BIN_VALUE");
			appDictDB.truncateTable("DATA_INT_VALUE");
			appDictDB.truncateTable("DATA_STR_VALUE");
			appDictDB.compressDB();
		}

		// 删除缓存数据
		if(appCacheDB != null){
			appCacheDB.truncateTable("DATA_BIN_VALUE");
			appCacheDB.truncateTable("DATA_INT_VALUE");
			appCacheDB.truncateTable("DATA_STR_VALUE");
			appCacheDB.compressDB();
		}

		// The core database has no tables truncated here; it is only compacted.
		if ( appCoreDB != null) {
			appCoreDB.compressDB();
		}
	}

	/**
	 * 获得核心模块数据缓存在DB的数据的大小<br/>
	 * 因为涉及到IO操作，所以有些耗时，建议在子线程中执行
	 * @return 缓存数据的大小
	 */
	public static long getCacheDbSize(){
		// Only the cache and dict databases are counted, and the result is 0 when neither has been
		// created. Unlike the other methods that touch these fields, this one is not synchronized.
		long size = 0;
		if(appCacheDB != null){
			size = appCacheDB.getSizeOfTable("DATA_BIN_VALUE")
					+ appCacheDB.getSizeOfTable("DATA_INT_VALUE")
					+ appCacheDB.getSizeOfTable("DATA_STR_VALUE");
		}

		if(appDictDB != null){
			size += appDictDB.getSizeOfTable("DATA_BIN_VALUE")
				+ appDictDB.getSizeOfTable("DATA_INT_VALUE")
				+ appDictDB.getSizeOfTable("DATA_STR_VALUE");
		}

		return size;
	}

	public static synchronized void Destroy() {
		if (appCoreDB != null) {
			appCoreDB.close();
			appCoreDB = null;
		}
		if (appCacheDB != null) {
			appCacheDB.close();
			appCacheDB = null;
		}
		if (appDictDB != null) {
			appDictDB.close();
			appDictDB = null;
		}
	}
}
