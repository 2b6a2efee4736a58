/*
 * Runs the cloud video interview in Robolectric. MddServer.inviteVideoInterview creates an
 * invitation on the test server; the test opens it from the interview list or the assistant's
 * message list and reaches the waiting room. A group custom message with cmd
 * CMD_INTERVIEW_MOVE_IN, delivered through TIMManager, then opens TRTCVideoRoomActivity. Link
 * status is set with CloudInterview.updateLinkStatus; its callbacks increment an AtomicInteger
 * that the test waits on. `tap` sends a finger-like touch pair for rows that react to touches
 * rather than clicks. The tests check the member list, leaving through the exit dialog, leaving
 * when the screen is destroyed, and the member list surviving recreation.
 */
package com.belretor.android.modules;

import static com.belretor.android.modules.AiInterviewTest.click;
import static com.belretor.android.modules.AiInterviewTest.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.R;
import com.belretor.android.pages.message.MixiaomiListActivity;
import com.belretor.android.pages.videointerview.view.VideoInterviewActivity;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.pages.TRTCVideoRoomActivity;
import com.cysanix.cloudinterview.pages.WaitingRoomActivity;
import com.cysanix.cloudinterview.pages.member.MembersActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.trtc.TRTCCloud;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import mddserver.MddServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test here runs on a 411 by 891 dp screen, so rows and buttons are laid out at one fixed
 * phone size.
 */
@Config(qualifiers = "w411dp-h891dp")
public class CloudInterviewTest extends AppTestCase {

    /** Taps a RecyclerView row the way a finger does (for item-touch listeners). */
    static void tap(RecyclerView rv, int position) {
        // findViewByPosition returns only rows that are laid out, so the position must already be
        // on screen.
        View row = rv.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the RecyclerView, matching the coordinates its
        // dispatchTouchEvent takes; for example, a row at top 120 with height 80 is tapped at y
        // 160.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        // Down and up share one downTime, and the up comes 50 ms later at the same point with no
        // move between them, so the pair reads as a tap rather than a drag or a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** An HR's invitation -> interview list -> waiting room -> moved in -> room -> members -> leave. */
    @Test
    public void invitationOpensWaitingRoomThenRoom() throws Exception {
        // login returns the mobile number it used, which the server needs in order to address the
        // invitation.
        String mobile = login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String room = MddServer.inviteVideoInterview(mobile, "j1");
        VideoInterviewActivity list = Robolectric.buildActivity(VideoInterviewActivity.class).setup().get();
        // Idling 100 ms lets the list's delayed load start before the test waits for the
        // invitation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil("invitation", () -> screenText(list).contains("前往面试间"));
        // The text for an empty list must be gone once the invitation shows.
        assertFalse(screenText(list).contains("还没视频面试记录哦~"));
        assertTappable(list.findViewById(R.id.rl_title)); // the company's name and logo open its page
        assertTappable(list.findViewById(R.id.tv_interview_room));
        click(list.findViewById(R.id.tv_interview_room));
        waitUntil("waiting room", () -> shadowOf(list).peekNextStartedActivity() != null);
        WaitingRoomActivity waiting = follow(list, WaitingRoomActivity.class);

        // the HR enters and moves the job seeker into the interview area: status on the server, then the command
        String me = UserInfoManager.getInstance().getUserIdFromTencent();
        // Each callback increments done, so waiting for 2 means both status updates, first for
        // "hrc1" and then for this user, have completed.
        AtomicInteger done = new AtomicInteger();
        CloudInterview.updateLinkStatus(0, 1, "hrc1", done::incrementAndGet);
        CloudInterview.updateLinkStatus(0, 0, me, done::incrementAndGet);
        waitUntil("HR moved in", () -> done.get() == 2);
        TIMMessage cmd = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The payload names this user's Tencent id in userids, so the waiting room treats the
        // command as moving this user in.
        elem.setData(("{\"cmd\":\"CMD_INTERVIEW_MOVE_IN\",\"userids\":[\"" + me + "\"]}").getBytes());
        cmd.addElement(elem);
        cmd.setSender("hrc1");
        // The sender "hrc1" and the group conversation named by the room name make the message
        // look like the HR's in the interview group.
        cmd.setConversation(TIMManager.getInstance().getConversation(TIMConversationType.Group, UserInfoManager.getInstance().getRoomName()));
        TIMManager.getInstance().deliver(cmd);
        waitUntil("room", () -> shadowOf(waiting).peekNextStartedActivity() != null);
        TRTCVideoRoomActivity roomScreen = follow(waiting, TRTCVideoRoomActivity.class);
        // The waiting room must finish once the room screen starts.
        assertTrue(waiting.isFinishing());

        RecyclerView icons = roomScreen.findViewById(R.id.rv_tab_icons);
        // The last tab icon opens the member list; that row reacts to touches rather than clicks,
        // so it is tapped with tap instead of performClick.
        tap(icons, icons.getAdapter().getItemCount() - 1);
        MembersActivity members = follow(roomScreen, MembersActivity.class);
        waitUntil("members", () -> screenText(members).contains("面试官：") && screenText(members).contains("求职者："));
        // another member comes online: the screen reloads the room and counts who is in the interview
        TIMMessage online = new TIMMessage();
        TIMCustomElem onlineElem = new TIMCustomElem();
        onlineElem.setData("{\"cmd\":\"CMD_INTERVIEW_ONLINE\",\"userids\":[\"hrc1\"]}".getBytes());
        online.addElement(onlineElem);
        online.setSender("hrc1");
        online.setConversation(TIMManager.getInstance().getConversation(TIMConversationType.Group, UserInfoManager.getInstance().getRoomName()));
        TIMManager.getInstance().deliver(online);
        // After the online command the screen reloads, and its count of members in the interview
        // must read 2.
        waitUntil("member count", () -> screenText(members).contains("面试中(2)"));
        members.findViewById(R.id.btn_back).performClick();
        assertTrue(members.isFinishing());

        assertTappable(roomScreen.findViewById(R.id.room_back));
        roomScreen.findViewById(R.id.room_back).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The room screen finishes only after leaving completes, so the test waits for it rather
        // than asserting at once.
        waitUntil("left", roomScreen::isFinishing);
    }

    /** From the assistant's invitation: the room screen closed by the system, not through its exit dialog, leaves the room. */
    @Test
    public void roomScreenClosedBySystemLeavesTheRoom() throws Exception {
        String mobile = login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MddServer.inviteVideoInterview(mobile, "j1");
        MixiaomiListActivity assistant = Robolectric.buildActivity(MixiaomiListActivity.class).setup().get();
        waitFor("invitation", () -> screenText(assistant).contains("进入面试间"));
        click(findText(assistant, "进入面试间"));
        waitUntil("waiting room", () -> shadowOf(assistant).peekNextStartedActivity() != null);
        WaitingRoomActivity waiting = follow(assistant, WaitingRoomActivity.class);
        TIMMessage cmd = new TIMMessage(); // the HR moves the job seeker into the interview area
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(("{\"cmd\":\"CMD_INTERVIEW_MOVE_IN\",\"userids\":[\"" + UserInfoManager.getInstance().getUserIdFromTencent() + "\"]}").getBytes());
        cmd.addElement(elem);
        cmd.setSender("hrc1");
        cmd.setConversation(TIMManager.getInstance().getConversation(TIMConversationType.Group, UserInfoManager.getInstance().getRoomName()));
        TIMManager.getInstance().deliver(cmd);
        waitUntil("room", () -> shadowOf(waiting).peekNextStartedActivity() != null);
        // The room is built from the intent the waiting room started, and the controller is kept
        // so the test can drive its lifecycle without the exit dialog.
        ActivityController<TRTCVideoRoomActivity> room = Robolectric.buildActivity(TRTCVideoRoomActivity.class,
                shadowOf(waiting).getNextStartedActivity()).setup();
        TRTCCloud trtc = TRTCCloud.sharedInstance(room.get());
        // While the room screen is open the shared TRTCCloud holds a room.
        assertNotNull(trtc.room);
        // Pausing, stopping and destroying the room screen stands for the system closing it;
        // trtc.room must be null afterwards.
        room.pause().stop().destroy();
        assertNull(trtc.room);
    }

    /** The member list turned with the phone still shows who is in the interview. */
    @Test
    public void memberListTurnedStillShowsTheInterview() throws Exception {
        String mobile = login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MddServer.inviteVideoInterview(mobile, "j1");
        VideoInterviewActivity list = Robolectric.buildActivity(VideoInterviewActivity.class).setup().get();
        waitFor("invitation", () -> screenText(list).contains("前往面试间"));
        click(list.findViewById(R.id.tv_interview_room));
        waitUntil("waiting room", () -> shadowOf(list).peekNextStartedActivity() != null);
        follow(list, WaitingRoomActivity.class);
        AtomicInteger done = new AtomicInteger();
        // Only the HR's link status is set here, so one callback is awaited.
        CloudInterview.updateLinkStatus(0, 1, "hrc1", done::incrementAndGet);
        waitUntil("HR in", () -> done.get() == 1);
        // The member list is built on its own from a plain intent, and the controller is kept so
        // it can be recreated.
        ActivityController<MembersActivity> members = Robolectric.buildActivity(MembersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersActivity.class)).setup();
        waitUntil("members", () -> screenText(members.get()).contains("面试官："));
        // recreate runs a configuration change such as turning the phone; the new instance must
        // load the interviewer section again.
        members.recreate();
        waitUntil("members turned", () -> screenText(members.get()).contains("面试官："));
    }
}
