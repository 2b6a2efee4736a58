package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.follow;
import static com.belretor.android.jobs.JobSearchTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.belretor.android.R;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.testing.AppTestCase;
import com.belretor.android.util.builtin_map.BuiltInMapActivity;

import org.junit.Test;

public class MoreJobsTest extends AppTestCase {
    @Test
    public void jobPlaceOpensTheMap() {
        login();
        JobDetailActivity detail = JobDetailTest.openDetail("j6");
        waitFor("job", () -> screenText(detail).contains("门店店员"));
        View place = detail.findViewById(R.id.ll_place);
        assertNotNull(place);
        place.performClick();
        BuiltInMapActivity map = follow(detail, BuiltInMapActivity.class);
        settle();
        assertFalse(map.isFinishing());
    }
}
