package com.belretor.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppCacheDB;
import com.cysanix.android.databaseutils.DataAppCoreDB;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

import org.junit.Test;

public class CoreRulesTest extends AppTestCase {

    @Test
    public void serverAnswersParseIntoResultsWithTheirItems() {
        DataJsonResult ok = new DataJsonResult("{\"result\":1,\"message\":\"成功\",\"resultbody\":{\"totalcount\":\"12\","
                + "\"userid\":\"u9\",\"items\":[{\"jobid\":\"j1\",\"isfavorite\":\"1\"},{\"jobid\":\"j2\"}]}}");
        DataItemResult body = ok.toDataItemResult();
        assertFalse(body.hasError);
        assertEquals("成功", body.message);
        assertEquals("u9", body.detailInfo.getString("userid"));
        assertEquals(2, body.getDataCount());
        assertEquals(12, body.maxCount);
        assertEquals("j2", body.getItem(1).getString("jobid"));
        assertTrue(body.getItem(0).getBoolean("isfavorite"));

        DataJsonResult refused = new DataJsonResult("{\"result\":0,\"status\":5,\"message\":\"您的登录已失效\"}");
        assertTrue(refused.getHasError());
        assertEquals(5, refused.getStatusCode());
        assertEquals("您的登录已失效", refused.toDataItemResult().message);
        assertTrue(refused.toDataItemResult().hasError);

        DataItemResult broken = new DataJsonResult("<html>502</html>").toDataItemResult();
        assertTrue(broken.hasError && broken.parseError);
    }

    @Test
    public void storesKeepValuesByTypeAndKey() {
        DataAppCoreDB core = AppCoreInfo.getCoreDB();
        core.setStrValue("CORE_USER_INFO", "UserName", "a");
        core.setStrValue("CORE_USER_INFO", "UserName", "b");
        core.setStrValue("CORE_OTHER", "UserName", "c");
        assertEquals("b", core.getStrValue("CORE_USER_INFO", "UserName"));
        assertEquals("c", core.getStrValue("CORE_OTHER", "UserName"));
        core.removeStrItem("CORE_USER_INFO", "UserName");
        assertEquals("", core.getStrValue("CORE_USER_INFO", "UserName"));
        assertEquals("c", core.getStrValue("CORE_OTHER", "UserName"));
        core.setIntValue("CORE_USER_INFO", "AgreePrivacy", 1);
        assertTrue(core.hasIntItem("CORE_USER_INFO", "AgreePrivacy"));
        assertEquals(7, core.getIntValue("CORE_USER_INFO", "missing", 7));

        DataAppCacheDB cache = AppCoreInfo.getCacheDB();
        DataItemResult jobs = new DataJsonResult("{\"result\":1,\"resultbody\":{\"totalcount\":\"30\",\"items\":[{\"jobid\":\"j3\"}]}}")
                .toDataItemResult();
        cache.saveItemsCache("CACHE_HOME_TABLAYOUT", "1", jobs);
        DataItemResult back = cache.getItemsCache("CACHE_HOME_TABLAYOUT", "1");
        assertEquals("j3", back.getItem(0).getString("jobid"));
        assertEquals(30, back.maxCount);
        assertNull(cache.getItemsCache("CACHE_HOME_TABLAYOUT", "2"));
    }
}
