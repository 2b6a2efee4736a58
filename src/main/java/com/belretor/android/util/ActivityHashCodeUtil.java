/*
 * Gives each class a cached int code built from how many classes were looked up before it and the
 * low byte of its hash code.
 */
package com.belretor.android.util;

import java.util.HashMap;

/**
 * Activity HashCode 工具类
 */
public class ActivityHashCodeUtil {

	private static HashMap<Integer, Integer> mCodeMap = new HashMap<Integer, Integer>();
	
	public static int getClassHashCode (Object mustBeClass) {
		int hashCode = 0;

		// Null or any object that is not a Class yields 0, so all such inputs share one entry in
		// the map.
		if (mustBeClass != null && (mustBeClass instanceof Class)) {
			hashCode = mustBeClass.hashCode ();
		}
		
		return hashCode;
	}
	
	public static int getActivityResultCode (Class<?> activityClass) {
		int hashCode = getClassHashCode (activityClass);
		
		Integer code = mCodeMap.get (hashCode);
		
		if (code == null) {
			// For example, the third new class, with hash 0x1234ABCD, finds two entries already
			// stored and gets (2 << 8) | 0xCD = 0x2CD.
			code = ((mCodeMap.size () << 8) | (hashCode & 255));
			mCodeMap.put (hashCode, code);
		}
		
		return code;
	}
}
