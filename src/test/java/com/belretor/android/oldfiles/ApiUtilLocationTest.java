package com.belretor.android.oldfiles;

import static org.junit.Assert.assertEquals;

import com.belretor.android.api.ApiUtil;
import com.belretor.android.testing.AppTestCase;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

import org.junit.Test;

/**
 * The old location call (api/ApiUtil, built from the old files): without coordinates in the
 * address, the fix travels in the POST body as the record's query text, and the server answers
 * the nearest city.
 */
public class ApiUtilLocationTest extends AppTestCase {
    @Test
    public void fixInTheBodyGivesTheNearestCity() {
        DataItemDetail fix = new DataItemDetail();
        fix.setStringValue("latitude", "22.55");
        fix.setStringValue("longitude", "114.06");
        DataItemResult city = ApiUtil.get_location(0.0, 0.0, fix);
        assertEquals("040000", city.detailInfo.getString("code"));
        assertEquals("深圳", city.detailInfo.getString("areaname"));
    }
}
