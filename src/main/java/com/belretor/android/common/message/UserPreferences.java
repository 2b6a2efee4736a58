/*
 * Saves one StatusBarNotificationConfig as a JSON string under a single key in the shared
 * preferences from Preferences, and rebuilds a config from that string on read. Only five fields
 * make the round trip: notificationColor, notificationSound, ledARGB, ledOnMs and ledOffMs. Any
 * other field of the config comes back at the value a freshly constructed
 * StatusBarNotificationConfig holds.
 */
package com.belretor.android.common.message;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's notification settings, kept in the "NIM" preferences beside Preferences' account and
 * token. NimInitializer reads them at start and saves the merged config back.
 */
public class UserPreferences {

    /**
     * Both methods read and write this one entry. Renaming the key makes getStatusConfig return
     * null until the config is saved again.
     */
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    /**
     * null until a config has been saved.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = Preferences.getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        // fastjson's getIntValue gives 0 for an absent key, and getString gives null. A stored
        // string without, say, ledOnMs therefore yields a config with ledOnMs 0 instead of an
        // error.
        JSONObject object = JSONObject.parseObject(json);
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationColor = object.getIntValue("notificationColor");
        config.notificationSound = object.getString("notificationSound");
        config.ledARGB = object.getIntValue("ledARGB");
        config.ledOnMs = object.getIntValue("ledOnMs");
        config.ledOffMs = object.getIntValue("ledOffMs");
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject object = new JSONObject();
        object.put("notificationColor", config.notificationColor);
        object.put("notificationSound", config.notificationSound);
        object.put("ledARGB", config.ledARGB);
        object.put("ledOnMs", config.ledOnMs);
        object.put("ledOffMs", config.ledOffMs);
        // commit writes on the calling thread before it returns, so the new JSON is in place when
        // this method ends.
        Preferences.getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toJSONString()).commit();
    }
}
