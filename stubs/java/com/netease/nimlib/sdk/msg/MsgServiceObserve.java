// Stand-in for NetEase IM SDK MsgServiceObserve: registers the observers MsgService calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here whose observer lists MsgService reads directly; in the NetEase IM SDK,
 * MsgServiceObserve is an interface.
 */
public class MsgServiceObserve {
    final List<Observer<List<IMMessage>>> receive = new ArrayList<>();
    final List<Observer<List<RecentContact>>> recent = new ArrayList<>();
    final List<Observer<RevokeMsgNotification>> revoke = new ArrayList<>();

    private static <T> void reg(List<T> list, T o, boolean register) {
        if (register && !list.contains(o)) list.add(o);
        else if (!register) list.remove(o);
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        reg(receive, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        reg(recent, observer, register);
    }

    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        reg(revoke, observer, register);
    }
}
