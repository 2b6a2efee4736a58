package jobs.android.dataitem;

import java.util.HashMap;

/**
 * Hands objects that can't travel in an Intent (callbacks, JSON) from one screen to the next: the
 * sender stores the object under a new key and puts the key in the Intent; the receiver pops it.
 */
public class ObjectSessionStore {
    private static final HashMap<String, Object> mObjects = new HashMap<>();
    private static long mLastKey = 0;

    public static synchronized String insertObject(Object object) {
        String key = "ObjectSessionStore_" + (++mLastKey);
        mObjects.put(key, object);
        return key;
    }

    /** Returns the object stored under key and forgets it; null if there is none. */
    public static synchronized Object popObject(String key) {
        if (key == null) {
            return null;
        }
        return mObjects.remove(key);
    }

    public static synchronized void clearAllObjects() {
        mObjects.clear();
    }
}
