/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package com.belretor.android;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.belretor.android.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.belretor.android.permission.RECEIVE_MSG";
    }
}
