package com.belretor.module.modulebase.misc;

import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.cysanix.android.commonutils.UrlEncode;

/**
 * Server calls the library makes for the app itself.
 */
public class BaseDataProcess {

    /**
     * Reports what became of a push message (which button, whether it was opened or shown). Runs
     * the request on the calling thread.
     */
    public static void util_push_feedback(String messageid, String which, String jump, String pushtag, int show, String pushfrom) {
        DataLoadAndParser.loadAndParseJSON("util/push_feedback.php?messageid=" + UrlEncode.encode(messageid)
                + "&which=" + UrlEncode.encode(which) + "&jump=" + UrlEncode.encode(jump)
                + "&pushtag=" + UrlEncode.encode(pushtag) + "&show=" + show
                + "&pushfrom=" + UrlEncode.encode(pushfrom), 0);
    }
}
