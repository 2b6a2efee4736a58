package com.belretor.android.util;

import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * ActivityUtils
 */
public class ActivityUtils {

    /**
     * Adds the given fragment to the specified frame layout.
     *
     * @param fragmentManager Bond FragmentManager.
     * @param fragment        The given fragment.
     * @param frameId         The specified frame layout.
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        // Both arguments are checked first, so a null fails here rather than inside the
        // transaction.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() only schedules the transaction, so the fragment is attached later, not on
        // return. It throws if called after the activity's state has been saved.
        transaction.commit();
    }
}
