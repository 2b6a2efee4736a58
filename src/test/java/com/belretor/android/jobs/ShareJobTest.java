package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.business.contentshare.ShareDialogActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.pages.webpage.ShowWebPageForCheckActivity;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.databaseutils.AppCoreInfo;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
     * A job's share button opens the share dialog; WeChat friend goes to the WeChat SDK with the job's mini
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

    /**
     * At a phone's size: the page a home banner opens (a company's jobs) shows the share button, which hands
     * the page's title, text and address to the share dialog.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void shareWebPageToTimeline() throws Exception {
        Robolectric.buildActivity(AppHomeActivity.class).setup(); // the first start fetches the banners
        waitFor("home ads", () -> AppCoreInfo.getCacheDB().getItemsCache("CACHE_HOME_FEAGMENT_BANNER", "homebanner") != null);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitUntil("banner", () -> home.findViewById(R.id.iv_banner) != null && home.findViewById(R.id.iv_banner).isShown());
        View banner = (View) home.findViewById(R.id.iv_banner).getParent(); // its first page: 北辰网络's jobs
        assertTappable(banner);
        banner.performClick();
        ShowWebPageActivity web = follow(home, ShowWebPageActivity.class);
        View button = web.findViewById(R.id.rightImageButton);
        waitFor("share button", button::isShown);
        assertTappable(button);
        button.performClick();
        ShareDialogActivity share = follow(web, ShareDialogActivity.class);
        jobs.android.dataitem.DataItemDetail item = share.getIntent().getExtras().getParcelable("mItem");
        assertEquals("北辰网络科技有限公司", item.getString("title"));
        assertTrue(item.getString("weixinsharetxt"), item.getString("weixinsharetxt").contains("Java开发工程师"));
        assertTrue(item.getString("share_url"), item.getString("share_url").endsWith("redirect.php?type=cojobs&coid=c1"));
        shareToWechatFails(share, R.string.share_text_wx_timeline);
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

    /** A page that can only be closed by the app, turned with the phone, reports its close once, when it closes. */
    @Test
    public void checkPageTurnedReportsItsCloseWhenItCloses() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        ShowWebPageForCheckActivity.showWebPage(from, "t", "https://m.example/a", closed::incrementAndGet);
        ActivityController<ShowWebPageForCheckActivity> page = Robolectric.buildActivity(ShowWebPageForCheckActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        page.recreate();
        assertEquals(0, closed.get());
        page.get().finish();
        page.pause().stop().destroy();
        assertEquals(1, closed.get());
    }
}
