/*
 * Collects click events in a static buffer while recording is enabled. Each entry is
 * "event#millis", and entries are joined by "|", e.g. "a#t1|b#t2". StatisticsUtil reads the buffer
 * for each upload, and SetLogTask clears it when an upload starts.
 */
package jobs.android.statistics;

import com.cysanix.android.commonutils.ButtonBlockUtil;

public class StatisticsClickEvent {

    /**
     * Last recorded event, used to drop quick repeats.
     */
    private static String mEvent = "";

    private static StringBuilder stringBuilder = new StringBuilder();


    //是否记录点击事件
    private static boolean shouldRecord = false;

    public static void setEvent(String event) {
        if (shouldRecord) {
            // A repeat of the previous event is dropped only when isFastDoubleClick also reports
            // true.
            if (mEvent.equals(event) & ButtonBlockUtil.isFastDoubleClick()) {
                return;
            }
            mEvent = event;

            // The first entry gets no leading "|" separator.
            if (stringBuilder.length() <= 0) {
                stringBuilder.append(event);
                stringBuilder.append("#");
                stringBuilder.append(System.currentTimeMillis());
            } else {
                stringBuilder.append("|");
                stringBuilder.append(event);
                stringBuilder.append("#");
                stringBuilder.append(System.currentTimeMillis());
            }
        }
    }

    public static void clearEvent() {
        mEvent = "";
        stringBuilder.delete(0,stringBuilder.length());
    }

    public static String getEvent() {
        return stringBuilder.toString();
    }

    public static void setShouldRecord(boolean shouldRecord) {
        StatisticsClickEvent.shouldRecord = shouldRecord;
    }

}
