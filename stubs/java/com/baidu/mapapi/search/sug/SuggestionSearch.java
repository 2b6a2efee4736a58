// Stand-in for Baidu suggestion search SuggestionSearch (plain: no place service here). Each request answers,
// on the main thread, with an empty result.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) {
        listener = l;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onGetSuggestionResult(new SuggestionResult()); });
        return true;
    }
}
