package com.belretor.android.modules;

import static com.belretor.android.modules.AiInterviewTest.click;
import static com.belretor.android.modules.AiInterviewTest.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.belretor.android.R;
import com.belretor.android.test.live.TestLiveActivity;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.pages.PermissionCheckTransparentActivity;
import com.cysanix.cloudlive.pages.anchor.LiveRoomAnchorActivity;
import com.cysanix.cloudlive.pages.audience.LiveRoomAudienceActivity;
import com.cysanix.cloudlive.pages.web.LiveShowWebAcitivty;
import com.cysanix.cloudlive.pages.web.LiveNoticeActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w411dp-h891dp")
public class LiveTest extends AppTestCase {

    /** The test screen (the app's only caller of CloudLive.startCloudLive) opens a talk as audience; chat; leave. */
    @Test
    public void liveTalkAsAudienceChatAndLeave() throws Exception {
        login();
        TestLiveActivity start = Robolectric.buildActivity(TestLiveActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.et_room_id)).setText("1");
        click(start.findViewById(R.id.bt_live));
        waitUntil("live room", () -> shadowOf(start).peekNextStartedActivity() != null);
        LiveRoomAudienceActivity live = follow(start, LiveRoomAudienceActivity.class);
        settle();
        assertTappable(live.findViewById(R.id.tv_chat));
        click(live.findViewById(R.id.tv_chat));
        Dialog input = ShadowDialog.getLatestDialog();
        ViewGroup row = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) row.getChildAt(0)).setText("请问有校招岗位吗");
        row.getChildAt(1).performClick();
        waitUntil("chat message", () -> screenText(live).contains("请问有校招岗位吗"));
        assertFalse(live.findViewById(R.id.tv_new_msg).isShown()); // the count of unread messages shows only when some wait
        assertTappable(live.findViewById(R.id.iv_back));
        click(live.findViewById(R.id.iv_back));
        waitUntil("left", live::isFinishing);
    }

    /** A talk not yet on air opens its notice page instead of the room; an unknown talk is refused with the server's message. */
    @Test
    public void talkNotOnAirShowsNoticeAndUnknownTalkIsRefused() throws Exception {
        login();
        TestLiveActivity start = Robolectric.buildActivity(TestLiveActivity.class).setup().get();
        EditText id = start.findViewById(R.id.et_room_id);
        id.setText("2");
        click(start.findViewById(R.id.bt_live));
        waitUntil("notice", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LiveNoticeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        id.setText("999");
        click(start.findViewById(R.id.bt_live));
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    static TestLiveActivity openTalk(String id) throws Exception {
        TestLiveActivity start = Robolectric.buildActivity(TestLiveActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.et_room_id)).setText(id);
        click(start.findViewById(R.id.bt_live));
        waitUntil("talk " + id, () -> shadowOf(start).peekNextStartedActivity() != null);
        return start;
    }

    /** The seed names talk 3's anchor by mobile. That account opening the talk reaches the anchor room and starts
     *  it; an audience member then enters the talk on air. Once the anchor ends the talk, it is no longer on air. */
    @Test
    public void theSeedAnchorHostsATalkFromTheAnchorRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        login("13800000003");
        TestLiveActivity start = openTalk("3");
        LiveRoomAnchorActivity room = follow(follow(start, PermissionCheckTransparentActivity.class), LiveRoomAnchorActivity.class);
        settle();
        View byCamera = room.findViewById(R.id.tv_start_live_by_camera);
        assertTappable(room.findViewById(R.id.iv_back));
        assertTappable(room.findViewById(R.id.iv_cameras_reversal));
        assertTappable(room.findViewById(R.id.iv_beauty));
        assertTappable(byCamera);
        click(byCamera);
        waitUntil("on air", () -> byCamera.getVisibility() == View.GONE);
        assertTappable(room.findViewById(R.id.iv_anchor_more_choice));
        room.finish();
        login();
        follow(openTalk("3"), LiveRoomAudienceActivity.class);
        login("13800000003");
        LiveRoomAnchorActivity again = follow(follow(openTalk("3"), PermissionCheckTransparentActivity.class), LiveRoomAnchorActivity.class);
        settle();
        tap(again.findViewById(R.id.tv_start_live_by_camera));
        waitUntil("on air", () -> again.findViewById(R.id.tv_start_live_by_camera).getVisibility() == View.GONE);
        again.onBackPressed(); // the system back key
        settle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束直播");
        waitUntil("ended", again::isFinishing);
        login();
        TestLiveActivity start2 = Robolectric.buildActivity(TestLiveActivity.class).setup().get();
        ((EditText) start2.findViewById(R.id.et_room_id)).setText("3");
        click(start2.findViewById(R.id.bt_live));
        waitUntil("talk ended", () -> CloudLiveManager.getInstance().getLiveStatus() == 3);
        settle();
        assertNull(shadowOf(start2).getNextStartedActivity());
    }

    /** The seed anchor opens talk 3 and the camera and microphone request is cancelled (the system answers with
     *  no results): the anchor room does not open, and the refusal dialog shows. */
    @Test
    public void aCancelledPermissionRequestKeepsTheAnchorRoomClosed() throws Exception {
        login("13800000003");
        PermissionCheckTransparentActivity check = follow(openTalk("3"), PermissionCheckTransparentActivity.class);
        int code = shadowOf(check).getLastRequestedPermission().requestCode;
        shadowOf(check).getNextStartedActivity(); // the system's permission screen
        check.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[0]);
        assertNull(shadowOf(check).getNextStartedActivity());
        assertTrue(check.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Talk 1's seed guest asks to link mic and its seed anchor agrees: the request goes to the IM id the
     *  anchor signs in with, and the guest's room takes the anchor's answer (its button turns to 断开). */
    @Test
    public void theSeedGuestAndAnchorLinkMicsWithEachOther() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TIMManager im = TIMManager.getInstance();
        login("13800000002");
        LiveRoomAudienceActivity guestRoom = follow(openTalk("1"), LiveRoomAudienceActivity.class);
        settle();
        String guest = im.getLoginUser();
        tapText(guestRoom.getWindow().getDecorView(), "连麦");
        String asked = null;
        for (String k : im.store.keySet()) if (k.startsWith("C2C:")) asked = k;
        TIMMessage ask = im.store.get(asked).get(0);
        guestRoom.finish();

        login("13800000001");
        LiveRoomAnchorActivity room = follow(follow(openTalk("1"), PermissionCheckTransparentActivity.class), LiveRoomAnchorActivity.class);
        settle();
        tap(room.findViewById(R.id.tv_start_live_by_camera));
        waitUntil("on air", () -> room.findViewById(R.id.tv_start_live_by_camera).getVisibility() == View.GONE);
        String anchor = im.getLoginUser();
        assertEquals("C2C:" + anchor, asked);
        ask.setConversation(im.getConversation(TIMConversationType.C2C, guest));
        im.deliver(ask);
        waitUntil("request", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        java.util.List<TIMMessage> toGuest = im.store.get("C2C:" + guest);
        TIMMessage yes = toGuest.get(toGuest.size() - 1);
        room.finish();

        login("13800000002");
        LiveRoomAudienceActivity again = follow(openTalk("1"), LiveRoomAudienceActivity.class);
        settle();
        yes.setConversation(im.getConversation(TIMConversationType.C2C, anchor));
        im.deliver(yes);
        waitUntil("linked", () -> screenText(again).contains("断开"));
        tapText(again.getWindow().getDecorView(), "断开");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.cloud_live_dialog_yes));
        waitUntil("unlinked", () -> screenText(again).contains("连麦"));
    }

    /** Taps a view a finger can reach. */
    static void tap(View view) throws InterruptedException {
        assertTappable(view);
        click(view);
    }

    /** The view showing exactly this text. */
    static View find(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.contentEquals(((android.widget.TextView) v).getText()));
        return found.get(0);
    }

    /** Taps the view showing exactly this text. */
    static void tapText(View root, String text) throws InterruptedException {
        tap(find(root, text));
    }

    /** A seed guest of talk 1 (by mobile) gets the link-mic button beside the talk's jobs button, which opens the
     *  company's jobs page; an audience member gets the jobs button only. */
    @Test
    public void aSeedGuestMayLinkMicAndTheJobsButtonOpensTheCompanysJobs() throws Exception {
        login("13800000002");
        LiveRoomAudienceActivity room = follow(openTalk("1"), LiveRoomAudienceActivity.class);
        settle();
        String text = screenText(room);
        assertTrue(text, text.contains("连麦") && text.contains("在招职位"));
        View jobs = findText(room, "在招职位");
        assertTappable(jobs);
        click(jobs);
        LiveShowWebAcitivty web = follow(room, LiveShowWebAcitivty.class);
        String url = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        String page = Jsoup.connect(url).get().text();
        assertTrue(page, page.contains("北辰网络科技有限公司") && page.contains("Java开发工程师"));
        room.finish();
        login();
        LiveRoomAudienceActivity audience = follow(openTalk("1"), LiveRoomAudienceActivity.class);
        settle();
        assertTrue(screenText(audience).contains("在招职位"));
        assertFalse(screenText(audience).contains("连麦"));
    }
}
