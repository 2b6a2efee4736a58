/*
 * Drives the live channel module from its entry call through Robolectric. Each test logs in,
 * builds a bare host Activity, calls LiveChannelManager.startLiveChannel and waits until the host
 * has started something before following it to VideoPlayerActivity. The first test moves the
 * vertical ViewPager page by page, checking the visible VideoPlayerFragment's name and the
 * activity's ExoPlayer on each page. The second stores a viewed-progress record, swipes so that it
 * is reported, then polls the server's video list. The third fetches the served clip over HTTP and
 * follows the page's links into the two web activities. The player must exist before any of its
 * views or its player are read.
 */
package com.belretor.android.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belretor.android.R;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.livechannel.LiveChannelManager;
import com.cysanix.livechannel.net.LiveChannelRetrofit;
import com.cysanix.livechannel.pages.VideoPlayerActivity;
import com.cysanix.livechannel.pages.VideoPlayerFragment;
import com.cysanix.livechannel.pages.web.LiveChannelActivity;
import com.cysanix.livechannel.pages.web.LiveChannelShowWebActivity;

import java.net.HttpURLConnection;
import java.net.URL;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The qualifier fixes the screen at 411 by 891 dp for every test in the class, so the layouts that
 * are measured and tapped are phone-sized.
 */
@Config(qualifiers = "w411dp-h891dp")
public class VideoChannelTest extends AppTestCase {

    /** No screen of the app opens the channel, so the test starts at the module's entry, LiveChannelManager.startLiveChannel. */
    @Test
    public void channelPlaysItsVideosInOrder() {
        login();
        // A plain Robolectric activity serves only as the launching context handed to
        // startLiveChannel; the intents it starts are what the next lines wait for and follow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveChannelManager.startLiveChannel(host, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(), "51mdd_adr", "", "", "1", 1, 1);
        // peekNextStartedActivity stays null until the host has started an activity, so the poll
        // ends once the player's intent is queued; following earlier would find nothing to follow.
        waitUntil("player", () -> shadowOf(host).peekNextStartedActivity() != null);
        VideoPlayerActivity player = follow(host, VideoPlayerActivity.class);
        ViewPager pager = player.findViewById(R.id.vertical_view_pager);
        // Index i is both the pager position and the expected title, so the array's order is the
        // order the pages must appear in.
        String[] names = {"走进北辰办公室", "工程师的一天", "新人培训介绍"};
        for (int i = 0; i < names.length; i++) {
            // Page 0 is already current when the player opens, so only later rounds swipe. For
            // example, round 2 sets item 2 and expects "新人培训介绍".
            if (i > 0) pager.setCurrentItem(i);
            settle();
            String shown = null; // the page the user sees is the one the pager made visible
            // The pager can hold several VideoPlayerFragment instances at once, and the loop keeps
            // the last one with the hint set; if none has it, shown stays null and the equality
            // check fails.
            for (Fragment f : player.getSupportFragmentManager().getFragments())
                if (f instanceof VideoPlayerFragment && f.getUserVisibleHint()) shown = ((VideoPlayerFragment) f).getVideoDetail().getString("name");
            assertEquals(names[i], shown);
            assertEquals(1, player.getExoPlayer().getMediaItemCount()); // the page's video is set and started
            assertTrue(player.getExoPlayer().getPlayWhenReady());
        }
    }

    /** The player keeps a video's furthest point in seconds with a fraction, as its page writes it on leaving the
     *  video; swiping on reports it, and the server keeps it as written. */
    @Test
    public void theWatchedProgressIsKeptAsThePlayerWroteIt() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveChannelManager.startLiveChannel(host, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(), "51mdd_adr", "", "", "1", 1, 1);
        waitUntil("player", () -> shadowOf(host).peekNextStartedActivity() != null);
        VideoPlayerActivity player = follow(host, VideoPlayerActivity.class);
        // Lets the first page finish opening before the record is stored, so the record is written
        // against a loaded player.
        settle();
        // the record VideoPlayerFragment.saveVideoViewedData stores for video 1 watched to 12.5 s (the empty clip has no time)
        LiveChannelManager.getInstance().addVideoViewedData(player, new org.json.JSONObject().put("collectionid", 1)
                .put("videoid", 1).put("progress", 12.5f + "").put("time", System.currentTimeMillis() / 1000));
        ((ViewPager) player.findViewById(R.id.vertical_view_pager)).setCurrentItem(1);
        // Moving to page 1 is what leaves the first video and reports the stored record; settle
        // lets that page change run.
        settle();
        // The query is built by hand with the logged-in account's id and key plus the same video
        // and collection ids the record used, here passed as strings.
        java.util.Map<String, Object> q = new java.util.HashMap<>();
        q.put("accountid", UserCoreInfo.getAccountid());
        q.put("key", UserCoreInfo.getKey());
        q.put("videoid", "1");
        q.put("collectionid", "1");
        // The report may arrive after settle returns, so the check is polled. It reads
        // resultbody.videos[0].progress and needs exactly "12.5", the text that 12.5f + ""
        // produced when the record was built.
        waitUntil("kept", () -> "12.5".equals(call(LiveChannelRetrofit.getHttpRequest().getVideoList(q))
                .optJSONObject("resultbody").optJSONArray("videos").optJSONObject(0).optString("progress")));
    }

    /** A video plays the clip the server serves; its company name opens the company's page and the collection
     *  button the collection's list. */
    @Test
    public void aVideoPlaysTheServedClipAndItsLinksOpenTheirPages() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The call differs from the other tests only in its last two arguments; with these the
        // visible page is expected to be the one named "配送站点探访".
        LiveChannelManager.startLiveChannel(host, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(), "51mdd_adr", "", "", "1", 2, 4);
        waitUntil("player", () -> shadowOf(host).peekNextStartedActivity() != null);
        VideoPlayerActivity player = follow(host, VideoPlayerActivity.class);
        settle();
        VideoPlayerFragment shown = null;
        for (Fragment f : player.getSupportFragmentManager().getFragments())
            if (f instanceof VideoPlayerFragment && f.getUserVisibleHint()) shown = (VideoPlayerFragment) f;
        assertEquals("配送站点探访", shown.getVideoDetail().getString("name"));
        // The URI of the player's current media item is the clip's address; it is also used as the
        // assertion message, so a failure shows the address.
        String clip = player.getExoPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
        // The address must begin with the base held in the mdd.server system property, so the clip
        // comes from the test server.
        assertTrue(clip, clip.startsWith(System.getProperty("mdd.server")));
        // A real HTTP request for the clip must answer with content type exactly video/mp4 and a
        // non-empty body.
        HttpURLConnection c = (HttpURLConnection) new URL(clip).openConnection();
        assertEquals("video/mp4", c.getContentType());
        assertTrue(c.getInputStream().readAllBytes().length > 0);
        assertTappable(player.findViewById(R.id.iv_dismiss));
        View tips = player.findViewById(R.id.cover_tips); // a first visit covers the video with the tips: a tap takes them away
        assertTappable(tips);
        tips.performClick();
        settle();
        assertFalse(tips.isShown());
        // Controls are looked up inside the shown fragment's view because other pages of the pager
        // inflate the same ids, and a search of the whole activity could return another page's
        // copy.
        assertTappable(shown.getView().findViewById(R.id.live_channel_video_fragment_btn_full_screen));
        assertTappable(shown.getView().findViewById(R.id.live_channel_video_fragment_ll_collection_logo_name));
        shown.getView().findViewById(R.id.live_channel_video_fragment_ll_collection_logo_name).performClick();
        // The company row must start LiveChannelActivity from the player, and its web view text
        // must contain both the company name and its service line.
        String company = pageText(follow(player, LiveChannelActivity.class), R.id.live_channel_web_view);
        assertTrue(company, company.contains("速达物流股份有限公司") && company.contains("城市配送与仓储服务"));
        assertTappable(shown.getView().findViewById(R.id.live_channel_video_fragment_ll_company_video_collection));
        shown.getView().findViewById(R.id.live_channel_video_fragment_ll_company_video_collection).performClick();
        // The collection page must list this video and another video of the same collection.
        String list = pageText(follow(player, LiveChannelShowWebActivity.class), R.id.live_channel_web_view);
        assertTrue(list, list.contains("配送站点探访") && list.contains("仓库管理员工作日常"));
    }
}
