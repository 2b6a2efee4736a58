/*
 * Feeds RequestTimeHelper a one-entry JSON array holding the mdd.server system property as
 * request_domain, then checks the first data entry of the JSON it reports back: the same address,
 * times of 5, and tcp from 0 up to under 3000.
 */
package jobs.android.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belretor.android.testing.AppTestCase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

public class SpeedTestTest extends AppTestCase {
    /** A plain http address, as the speed test page hands it over, gets its connect time, not a negative one. */
    @Test
    public void plainHttpAddressReportsItsTcpTime() throws Exception {
        ExecutorService executor = Executors.newCachedThreadPool();
        AtomicReference<String> report = new AtomicReference<>();
        String address = System.getProperty("mdd.server");
        new RequestTimeHelper(executor).testUrlFromJsonArray(
                "[{\"id\": 1, \"request_domain\": \"" + address + "\"}]", report::set);
        // The report only comes through the callback, so the test polls with AppTestCase's
        // waitUntil until the callback has stored one.
        waitUntil("report", () -> report.get() != null);
        executor.shutdown();
        JSONObject timings = new JSONObject(report.get()).getJSONArray("data").getJSONObject(0);
        assertEquals(address, timings.getString("address"));
        assertEquals(5, timings.getInt("times"));
        long tcp = timings.getLong("tcp");
        // The message carries the measured value, so a failure shows it.
        assertTrue("tcp " + tcp, tcp >= 0 && tcp < 3000);
    }
}
