/*
 * Accumulates click events in a static buffer as event#timestampMillis entries joined by |. A
 * repeat of the last event is skipped when ButtonBlockUtil reports a fast double click.
 */
package com.belretor.android.util.statistics;

import com.belretor.android.util.ButtonBlockUtil;

public class StatisticsClickEvent {

    private static String mEvent = "";
    private static StringBuilder stringBuilder = new StringBuilder();

    public static void setEvent(String event) {
        // The non-short-circuit & evaluates isFastDoubleClick on every call, even when the event
        // differs.
        if (mEvent.equals(event) & ButtonBlockUtil.isFastDoubleClick()) {
            return;
        }
        mEvent = event;
        if (stringBuilder.length() <= 0) {
            stringBuilder.append(event).append("#").append(System.currentTimeMillis());
        } else {
            stringBuilder.append("|").append(event).append("#").append(System.currentTimeMillis());
        }

    }

    public static void clearEvent() {
        mEvent = "";
        stringBuilder.delete(0, stringBuilder.length());
    }

    public static String getEvent() {
        return stringBuilder.toString();
    }

}
