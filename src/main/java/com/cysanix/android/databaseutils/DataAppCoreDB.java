/*
 * Drops the USER_TRACE table whenever it exists, each time an instance is constructed.
 */
package com.cysanix.android.databaseutils;

import jobs.android.logutils.LogUtils;

public class DataAppCoreDB extends Data51JobDB{

    public DataAppCoreDB(String dbFile){
        super(dbFile);
        //初始化(新建或者修改)数据表
        initTables();
    }

    public void initTables(){
        if(hasTable("USER_TRACE")){
            try{
                db.execSQL("DROP TABLE USER_TRACE");
            }catch(Throwable tr){
                LogUtils.e(tr);
            }
        }
    }
}
