// Stand-in for NetEase IM SDK MsgService, with the in-process IM server: stores the messages of each session,
// keeps recent contacts and unread counts, and calls the observers on the main thread. The peer side is
// receive(IMMessage): it hands an incoming message (its attachment round-tripped through toJson and the
// registered parser) to the app as the server would, and keeps the sender's name (fromNick) as the user's name.
// The HR accounts' names come from the stand-in server's seed (mddserver/seed.json "hrnames", when on the class
// path), as the IM's server holds its users' names.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final Map<String, RecentContact> recents = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();

    {
        try (java.io.InputStream in = MsgService.class.getResourceAsStream("/mddserver/seed.json")) {
            org.json.JSONObject hrs = in == null ? null : new org.json.JSONObject(
                    new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).optJSONObject("hrnames");
            for (java.util.Iterator<String> i = hrs == null ? java.util.Collections.emptyIterator() : hrs.keys(); i.hasNext(); ) {
                String account = i.next();
                names.put(account, hrs.getString(account));
            }
        } catch (java.io.IOException | org.json.JSONException e) {
            // no seed, no names: accounts show by id
        }
    }
    private final Handler main = new Handler(Looper.getMainLooper());
    private MsgAttachmentParser parser;
    private String chattingAccount;

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser p) {
        parser = p;
    }

    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        if (NIMClient.account == null) {
            msg.setStatus(MsgStatusEnum.fail);
            return new NimFuture<>(null, 408);
        }
        msg.setFromAccount(NIMClient.account);
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.success);
        if (msg.getAttachment() != null) msg.getAttachment().toJson(true);
        store(msg, false);
        return new NimFuture<>(null, 200);
    }

    /** The server side: delivers an incoming message from its sessionId's account (or its fromAccount). */
    public static void receive(IMMessage msg) {
        NIMClient.getService(MsgService.class).onReceive(msg);
    }

    private void onReceive(IMMessage msg) {
        if (NIMClient.account == null) return;
        if (msg.getFromAccount() == null) msg.setFromAccount(msg.getSessionId());
        if (msg.getFromNick() != null) names.put(msg.getFromAccount(), msg.getFromNick());
        msg.setDirect(MsgDirectionEnum.In);
        msg.setStatus(MsgStatusEnum.unread);
        MsgAttachment a = msg.getAttachment();
        if (a != null && msg.getMsgType() == MsgTypeEnum.custom && parser != null) {
            msg.setAttachment(parser.parse(a.toJson(false)));
        }
        boolean count = (msg.getConfig() == null || msg.getConfig().enableUnreadCount)
                && !msg.getSessionId().equals(chattingAccount);
        store(msg, count);
        List<IMMessage> list = Collections.singletonList(msg);
        main.post(() -> {
            for (Observer<List<IMMessage>> o : new ArrayList<>(observe().receive)) o.onEvent(list);
        });
    }

    private void store(IMMessage msg, boolean countUnread) {
        String id = msg.getSessionId();
        List<IMMessage> l = sessions.get(id);
        if (l == null) sessions.put(id, l = new ArrayList<>());
        l.add(msg);
        RecentContact rc = recents.remove(id);
        if (rc == null) rc = new RecentContact(id, msg.getSessionType());
        recents.put(id, rc);
        rc.last = msg;
        if (countUnread) rc.unreadCount++;
        notifyRecent(rc);
    }

    private void notifyRecent(RecentContact rc) {
        List<RecentContact> list = Collections.singletonList(rc);
        main.post(() -> {
            for (Observer<List<RecentContact>> o : new ArrayList<>(observe().recent)) o.onEvent(list);
        });
    }

    /** The name the IM holds for an account (the seed's HR names, or the name its messages came with), else null. */
    public String getUserName(String account) {
        return names.get(account);
    }

    /** Stores a message locally (e.g. a tip) without sending it. */
    public void saveMessageToLocal(IMMessage msg, boolean notify) {
        msg.setStatus(MsgStatusEnum.success);
        store(msg, false);
    }

    public void updateIMMessage(IMMessage msg) {
        RecentContact rc = recents.get(msg.getSessionId());
        if (rc != null && rc.last == msg) notifyRecent(rc);
    }

    /** The messages of a session, oldest first. */
    public List<IMMessage> queryMessageListBlock(String sessionId) {
        List<IMMessage> l = sessions.get(sessionId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** Recent contacts, newest first. */
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> l = new ArrayList<>(recents.values());
        Collections.reverse(l);
        return l;
    }

    public int getTotalUnreadCount() {
        int n = 0;
        for (RecentContact rc : recents.values()) n += rc.unreadCount;
        return n;
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact rc = recents.get(account);
        if (rc != null && rc.unreadCount > 0) {
            rc.unreadCount = 0;
            notifyRecent(rc);
        }
    }

    public void deleteRecentContact2(String account, SessionTypeEnum type) {
        recents.remove(account);
    }

    /** While chatting with an account, its incoming messages add no unread count. */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account;
        if (account != null) clearUnreadCount(account, type);
    }

    /** The sender takes a message back: observers of revokes are told. */
    public static void revoke(IMMessage msg, String revokeAccount) {
        RevokeMsgNotification n = new RevokeMsgNotification(msg, revokeAccount);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Observer<RevokeMsgNotification> o : new ArrayList<>(observe().revoke)) o.onEvent(n);
        });
    }

    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return new LocalAntiSpamResult(0, content);
    }
}
