package com.belretor.android.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belretor.android.R;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.livechannel.LiveChannelManager;
import com.cysanix.livechannel.pages.VideoPlayerActivity;
import com.cysanix.livechannel.pages.VideoPlayerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoChannelTest extends AppTestCase {

    /** Job 64: no screen of the app opens the channel, so the test starts at the module's entry, LiveChannelManager.startLiveChannel. */
    @Test
    public void channelPlaysItsVideosInOrder() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveChannelManager.startLiveChannel(host, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(), "51mdd_adr", "", "", "1", 1, 1);
        waitUntil("player", () -> shadowOf(host).peekNextStartedActivity() != null);
        VideoPlayerActivity player = follow(host, VideoPlayerActivity.class);
        ViewPager pager = player.findViewById(R.id.vertical_view_pager);
        String[] names = {"走进北辰办公室", "工程师的一天", "新人培训介绍"};
        for (int i = 0; i < names.length; i++) {
            if (i > 0) pager.setCurrentItem(i);
            settle();
            String shown = null; // the page the user sees is the one the pager made visible
            for (Fragment f : player.getSupportFragmentManager().getFragments())
                if (f instanceof VideoPlayerFragment && f.getUserVisibleHint()) shown = ((VideoPlayerFragment) f).getVideoDetail().getString("name");
            assertEquals(names[i], shown);
            assertEquals(1, player.getExoPlayer().getMediaItemCount()); // the page's video is set and started
            assertTrue(player.getExoPlayer().getPlayWhenReady());
        }
    }
}
