package com.belretor.android.jobs;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.belretor.android.pages.popularbusiness.PopularBusinessActivity;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PopularBusinessTest extends AppTestCase {
    @Test
    public void districtJobsOfTheJobsType() {
        login();
        Intent intent = new Intent().putExtra("lableType", "jobdetail").putExtra("lableCode", "040000").putExtra("lableTitle", "深圳")
                .putExtra("workareacode", "040100").putExtra("workareaname", "南山区").putExtra("funtypecode", "0600");
        PopularBusinessActivity area = Robolectric.buildActivity(PopularBusinessActivity.class, intent).setup().get();
        waitFor("district jobs", () -> screenText(area).contains("深圳-南山区"));
        assertFalse(screenText(area).contains("深圳-福田区"));
    }
}
