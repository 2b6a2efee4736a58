// Stand-in for Tencent IM TIMFriendshipManager: user profiles (nickname, role) kept in process.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) profiles.put(id, p = new TIMUserProfile(id));
        return p;
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> out = new ArrayList<>();
        for (String u : users) out.add(profile(u));
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(out));
    }

    /** Sets the logged-in user's "Tag_Profile_IM_Nick" and "Tag_Profile_IM_Role". */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        if (m.getLoginUser() == null) {
            m.answer(callback, 6014, "not logged in");
            return;
        }
        TIMUserProfile p = profile(m.getLoginUser());
        // Only nick and role are kept here, and other keys such as Tag_Profile_IM_Image are
        // dropped, whereas the Tencent IM SDK saves that key as the avatar.
        if (profileMap.get("Tag_Profile_IM_Nick") != null) p.nickName = String.valueOf(profileMap.get("Tag_Profile_IM_Nick"));
        if (profileMap.get("Tag_Profile_IM_Role") instanceof Number) p.role = ((Number) profileMap.get("Tag_Profile_IM_Role")).longValue();
        m.answer(callback, 0, null);
    }
}
