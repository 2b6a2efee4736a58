/*
 * Checks that the Application built from the manifest starts the app. It registers itself as the
 * shared app instance, creates the three value stores, each with its three value tables, and sets
 * up the HTTP client that the Retrofit provider hands out. The helper sent copies that client and
 * appends one more interceptor, which records the outgoing request and answers it locally. The
 * test also depends on the mdd.server system property, which it clears for a second request and
 * then restores.
 */
package com.belretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belretor.android.testing.AppTestCase;
import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.Data51JobDB;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import jobs.android.retrofitnetwork.RetrofitProvider;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestCase {

    /** The request as it leaves the app's own client for url (after all of its interceptors). */
    static Request sent(String url) throws Exception {
        // The lambda cannot assign a local variable, so the request is passed out through an
        // AtomicReference; the interceptor runs on this thread, inside execute.
        AtomicReference<Request> last = new AtomicReference<>();
        // newBuilder keeps the app client's interceptors, and addInterceptor appends this one
        // after them, so it sees the request as they have rewritten it.
        OkHttpClient client = ((OkHttpClient) RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/")
                .callFactory()).newBuilder().addInterceptor(chain -> {
                    last.set(chain.request());
                    // The canned 200 response with an empty JSON object ends the chain here, so no
                    // connection is opened.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                }).build();
        // Only the recorded request matters; close releases the response body.
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return last.get();
    }

    @Test
    public void applicationFromTheManifestOpensTheStoresAndSetsUpTheAppsRequests() throws Exception {
        // The cast holds only if the manifest under test names AppMainForMdd as its Application.
        AppMainForMdd app = (AppMainForMdd) RuntimeEnvironment.getApplication();
        assertSame(app, AppMainForMdd.getInstance());
        assertSame(app, AppMain.getApp());
        // containsAll lets other databases exist beside the three named ones.
        assertTrue(Arrays.asList(app.databaseList()).containsAll(
                Arrays.asList("51job_adr-core.db", "51job_adr-cache.db", "51job_adr-dict.db")));
        for (Data51JobDB db : new Data51JobDB[]{AppCoreInfo.getCoreDB(), AppCoreInfo.getCacheDB(), AppCoreInfo.getDictDB()}) {
            assertTrue(db.hasTable("DATA_BIN_VALUE") && db.hasTable("DATA_INT_VALUE") && db.hasTable("DATA_STR_VALUE"));
        }

        // mdd.server set (by AppTestCase): an .example host goes to the stand-in with the same path
        Request request = sent("https://appapi.example/api/user/auto_login.php?accountid=7");
        // With mdd.server set, the host becomes the loopback address, the path is kept, and the
        // original host travels in X-Mdd-Host.
        assertEquals("127.0.0.1", request.url().host());
        assertEquals("/api/user/auto_login.php", request.url().encodedPath());
        assertEquals("appapi.example", request.header("X-Mdd-Host"));
        // accountid shows that the caller's own query survives, while format, productname and uuid
        // are added by the client.
        assertEquals("7", request.url().queryParameter("accountid"));
        assertEquals("json", request.url().queryParameter("format"));
        assertEquals("51mdd_adr", request.url().queryParameter("productname"));
        // The uuid sent must be the non-empty one kept under CORE_DEVICE_INFO in the core store.
        String uuid = AppCoreInfo.getCoreDB().getStrValue("CORE_DEVICE_INFO", "UUID");
        assertTrue(uuid.length() > 0);
        assertEquals(uuid, request.url().queryParameter("uuid"));

        String server = System.getProperty("mdd.server");
        // Without the property the rewriting is off: the request keeps its host and carries no
        // X-Mdd-Host header.
        System.clearProperty("mdd.server");
        try {
            request = sent("https://appapi.example/api/user/auto_login.php");
            assertEquals("appapi.example", request.url().host());
            assertNull(request.header("X-Mdd-Host"));
        } finally {
            // The property is restored in finally, so the tests that follow in the same JVM still
            // find it.
            System.setProperty("mdd.server", server);
        }
    }
}
