package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.business.contentshare.ShareDialogActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.testing.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class ShareJobTest extends AppTestCase {
    /** Taps the entry in the share dialog; the SDK finds no app signed as WeChat here, so the app says so. */
    public static void shareToWechatFails(android.app.Activity share, int entry) {
        settle();
        assertTrue(click(share.getWindow().getDecorView(), share.getString(entry)));
        settle();
        ViewGroup tip = (ViewGroup) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(share.getString(R.string.lib_jobs_share_wechat_not_installed), ((TextView) tip.getChildAt(0)).getText().toString());
    }

    /**
     * Job 23: a job's share button opens the share dialog; WeChat friend goes to the WeChat SDK with the job's mini
     * program page and picture.
     */
    @Test
    public void shareJobToWechatFriend() throws Exception {
        JobDetailActivity detail = JobDetailTest.openDetail("j6");
        waitFor("job", () -> screenText(detail).contains("门店店员"));
        detail.findViewById(R.id.rightImageButton).performClick();
        ShareDialogActivity share = follow(detail, ShareDialogActivity.class);
        jobs.android.dataitem.DataItemDetail item = share.getIntent().getExtras().getParcelable("mItem");
        assertEquals("pages/detail/detail?jobid=j6", item.getString("weixinshareurl"));
        assertTrue(item.getString("miniprogramname").startsWith("gh_"));
        java.net.URL img = new java.net.URL(item.getString("share_img").replaceFirst("^https://[^/]*", System.getProperty("mdd.server")));
        assertTrue(javax.imageio.ImageIO.read(img).getWidth() > 0); // the picture the share sends as its thumbnail
        shareToWechatFails(share, R.string.share_text_wx);
    }

    /** A web page that carries a share element gets the share button. */
    @Test
    public void shareWebPageToTimeline() throws Exception {
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] b = "<html><body><div id=\"share\" share_url=\"http://app.example/a\" sharetxt=\"t\"></div></body></html>".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        page.start();
        try {
            ShowWebPageActivity web = Robolectric.buildActivity(ShowWebPageActivity.class, new Intent()
                    .putExtra("title", "t").putExtra("URL", "http://127.0.0.1:" + page.getAddress().getPort() + "/a")).setup().get();
            View share = web.findViewById(R.id.rightImageButton);
            waitFor("share button", () -> share.getVisibility() == View.VISIBLE);
            share.performClick();
            shareToWechatFails(follow(web, ShareDialogActivity.class), R.string.share_text_wx_timeline);
        } finally {
            page.stop(0);
        }
    }

    /** At a phone's size, a web page that can't be loaded shows why in place of the page. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void webPageThatFailsShowsWhy() {
        String url = "http://127.0.0.1:1/a";
        ShowWebPageActivity web = Robolectric.buildActivity(ShowWebPageActivity.class, new Intent()
                .putExtra("title", "t").putExtra("URL", url)).setup().get();
        android.webkit.WebView page = web.findViewById(R.id.resume_preview_webview);
        // The device's web view reports the refused connection, then the end of the load.
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(page).getWebViewClient();
        client.onReceivedError(page, android.webkit.WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(page, url);
        settle();
        TextView error = web.findViewById(R.id.error_text);
        assertTrue(error.isShown());
        assertTrue(error.getText().length() > 0);
    }
}
