package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.waitFor;

import android.content.Intent;

import com.belretor.android.pages.jobrecommend.JobRecommendPageActivity;
import com.belretor.android.pages.jobrecommend.MingQiRecommendActivity;
import com.belretor.android.pages.latestjob.view.LatestJobActivity;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.testing.AppTestCase;

import java.util.ArrayList;

import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommendListsTest extends AppTestCase {
    @Test
    public void latestAndRecommendedJobs() {
        login();
        LatestJobActivity latest = Robolectric.buildActivity(LatestJobActivity.class).setup().get();
        waitFor("latest jobs", () -> screenText(latest).contains("客服专员"));

        DataItemDetail job = new DataItemDetail();
        job.setStringValue("jobid", "j14");
        job.setStringValue("jobname", "快递配送员");
        job.setStringValue("coname", "速达物流股份有限公司");
        ArrayList<DataItemDetail> jobs = new ArrayList<>();
        jobs.add(job);
        Intent intent = new Intent().putExtra("type", JobRecommendPageActivity.TYPE_JOB_RECOMMEND)
                .putParcelableArrayListExtra("itemDetails", jobs);
        JobRecommendPageActivity recommend = Robolectric.buildActivity(JobRecommendPageActivity.class, intent).setup().get();
        waitFor("recommended job", () -> screenText(recommend).contains("快递配送员"));

        Intent mingqi = new Intent().putParcelableArrayListExtra("itemDetails", jobs);
        MingQiRecommendActivity famous = Robolectric.buildActivity(MingQiRecommendActivity.class, mingqi).setup().get();
        waitFor("famous-company job", () -> screenText(famous).contains("快递配送员"));

        Robolectric.buildActivity(RecommendJobListActivity.class).setup(); // opened by a push, with no saved state
    }
}
