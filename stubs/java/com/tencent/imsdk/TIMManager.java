// Stand-in for Tencent IM TIMManager, with an in-process server: init/login, group membership, sending, and
// delivering incoming messages (deliver) and group tips (deliverGroupTips) to the registered listeners.
// Answers come on the main thread. Messages the user sends are stored per conversation, not echoed back.
// As the IM's after-send callback does, a group message sent is also posted to the app's server (callback/im.php, at
// the mdd.server setting's address; nothing is posted without it).
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    final Set<String> groups = new HashSet<>();
    /** Messages per conversation ("C2C:peer" / "Group:id"), sent and received. */
    public final Map<String, List<TIMMessage>> store = new HashMap<>();
    private boolean inited;
    private String loginUser;
    private TIMUserConfig userConfig;
    private long seq;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context, TIMSdkConfig config) {
        inited = true;
        return 0;
    }

    public boolean isInited() {
        return inited;
    }

    public int unInit() {
        inited = false;
        loginUser = null;
        return 0;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (!inited || identifier == null || identifier.isEmpty()) {
            answer(callback, 6013, "sdk not initialized or no identifier");
            return;
        }
        loginUser = identifier;
        answer(callback, 0, null);
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        groups.clear();
        answer(callback, 0, null);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    private List<TIMMessage> history(TIMConversation c) {
        String key = c.getType() + ":" + c.getPeer();
        List<TIMMessage> l = store.get(key);
        if (l == null) store.put(key, l = new ArrayList<>());
        return l;
    }

    void send(TIMConversation c, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (loginUser == null) {
            fail(cb, 6014, "not logged in");
            return;
        }
        if (c.getType() == TIMConversationType.Group && !groups.contains(c.getPeer())) {
            fail(cb, 10007, "not a group member");
            return;
        }
        msg.setSender(loginUser);
        msg.setConversation(c);
        msg.setMessageLocator(new TIMMessageLocator(++seq, (long) (Math.random() * Integer.MAX_VALUE)));
        history(c).add(msg);
        if (c.getType() == TIMConversationType.Group) callback(c.getPeer(), msg);
        if (cb != null) main.post(() -> cb.onSuccess(msg));
    }

    /** Group.CallbackAfterSendMsg to the app's server: group, sender and the message's text or custom data. */
    private void callback(String group, TIMMessage msg) {
        String url = jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl("https://appapi.example/live/callback/im.php");
        if (url.contains(".example/")) return;
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem e = msg.getElement(i);
            body.append(e instanceof TIMCustomElem ? new String(((TIMCustomElem) e).getData(), StandardCharsets.UTF_8)
                    : e instanceof TIMTextElem ? ((TIMTextElem) e).getText() : "");
        }
        String form = "CallbackCommand=Group.CallbackAfterSendMsg&GroupId=" + URLEncoder.encode(group, StandardCharsets.UTF_8)
                + "&From_Account=" + URLEncoder.encode(msg.getSender(), StandardCharsets.UTF_8)
                + "&MsgBody=" + URLEncoder.encode(body.toString(), StandardCharsets.UTF_8);
        try { // before the sender's answer, so the server knows of the message before anyone asks it
            HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
            h.setDoOutput(true);
            h.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            h.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            h.getInputStream().close();
        } catch (Exception ignored) { // the callback's answer changes nothing here
        }
    }

    /** Hands an incoming message (sender and conversation set) to the listeners; group messages only reach members. */
    public void deliver(TIMMessage msg) {
        TIMConversation c = msg.getConversation();
        if (loginUser == null || c == null || (c.getType() == TIMConversationType.Group && !groups.contains(c.getPeer()))) return;
        msg.setMessageLocator(new TIMMessageLocator(++seq, (long) (Math.random() * Integer.MAX_VALUE)));
        history(c).add(msg);
        main.post(() -> {
            for (TIMMessageListener l : new ArrayList<>(listeners)) l.onNewMessages(Collections.singletonList(msg));
        });
    }

    /** Hands a group event to the user config's group listener. */
    public void deliverGroupTips(TIMGroupTipsElem tips) {
        if (userConfig != null && userConfig.groupEventListener != null) {
            main.post(() -> userConfig.groupEventListener.onGroupTipsEvent(tips));
        }
    }

    void answer(TIMCallBack cb, int code, String desc) {
        if (cb == null) return;
        main.post(() -> {
            if (code == 0) cb.onSuccess();
            else cb.onError(code, desc);
        });
    }

    <T> void fail(TIMValueCallBack<T> cb, int code, String desc) {
        if (cb != null) main.post(() -> cb.onError(code, desc));
    }
}
