package com.cysanix.cloudinterview.util;

import java.util.Collection;

/**
 * Collection helpers of the interview module.
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
