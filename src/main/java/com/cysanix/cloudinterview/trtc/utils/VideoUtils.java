package com.cysanix.cloudinterview.trtc.utils;

import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Tile sizes of the many-people video layout: count tiles sharing the area, one or two a row.
 */
public class VideoUtils {
    public static ArrayList<LinearLayout.LayoutParams> initListParam(int width, int height, int count) {
        ArrayList<LinearLayout.LayoutParams> list = new ArrayList<>();
        int columns = count > 1 ? 2 : 1;
        int rows = Math.max(1, (count + columns - 1) / columns);
        for (int i = 0; i < count; i++) {
            list.add(new LinearLayout.LayoutParams(width / columns, height / rows));
        }
        return list;
    }
}
