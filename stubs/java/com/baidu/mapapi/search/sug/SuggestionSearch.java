// Stand-in for Baidu suggestion search SuggestionSearch (no place service here): each request answers, on the
// main thread, with the places of its own small list whose name or address holds the keyword, kept to the
// option's city when citylimit is set.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {
    /** name, address, city, latitude, longitude */
    private static final Object[][] PLACES = {
            {"国贸", "北京市朝阳区建国门外大街", "北京", 39.9087, 116.4605},
            {"中关村", "北京市海淀区中关村大街", "北京", 39.9837, 116.3164},
            {"陆家嘴", "上海市浦东新区陆家嘴环路", "上海", 31.2397, 121.4998},
            {"徐家汇", "上海市徐汇区漕溪北路", "上海", 31.1950, 121.4370},
            {"人民广场", "上海市黄浦区人民大道", "上海", 31.2323, 121.4752},
            {"珠江新城", "广州市天河区珠江新城", "广州", 23.1196, 113.3245},
            {"科技园", "深圳市南山区科技园", "深圳", 22.5405, 113.9530},
            {"车公庙", "深圳市福田区车公庙", "深圳", 22.5355, 114.0240}};
    private OnGetSuggestionResultListener listener;

    /** The address of the listed place nearest to the point, as a location fix gives it (LocationClient). */
    public static String addressNear(double lat, double lng) {
        Object[] near = PLACES[0];
        for (Object[] p : PLACES)
            if (Math.hypot((Double) p[3] - lat, (Double) p[4] - lng) < Math.hypot((Double) near[3] - lat, (Double) near[4] - lng)) near = p;
        return "中国" + near[1];
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) {
        listener = l;
    }

    /** Releases the client: its listener hears no later result. */
    public void destroy() {
        listener = null;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult result = new SuggestionResult();
        String key = option.keyword == null ? "" : option.keyword.trim();
        String city = option.city == null ? "" : option.city.replaceAll("市$", "");
        for (Object[] p : PLACES) {
            boolean inCity = !option.cityLimit || city.isEmpty() || city.equals("全国") || city.equals(p[2]);
            if (!key.isEmpty() && inCity && (((String) p[0]).contains(key) || ((String) p[1]).contains(key)))
                result.getAllSuggestions().add(new SuggestionResult.SuggestionInfo((String) p[0], (String) p[1],
                        new LatLng((Double) p[3], (Double) p[4])));
        }
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onGetSuggestionResult(result); });
        return true;
    }
}
