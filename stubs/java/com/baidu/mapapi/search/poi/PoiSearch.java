// Stand-in for the Baidu map SDK's PoiSearch: nearby search over the places file (see StubPlaces), filtered by
// keyword and radius, sorted, paged, and delivered to the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) return false;
        final PoiResult result = new PoiResult();
        try {
            String keyword = option.keyword == null ? null : option.keyword.trim();
            // Reads the places file on the calling thread, where the SDK sends a network request;
            // a failed read becomes NETWORK_ERROR.
            List<PoiInfo> found = StubPlaces.near(option.location, option.radius, keyword,
                    option.sortType == PoiSortType.distance_from_near_to_far);
            int from = option.pageNum * option.pageCapacity;
            result.totalPoiNum = found.size();
            result.totalPageNum = (found.size() + option.pageCapacity - 1) / option.pageCapacity;
            if (from >= found.size()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.pois = found.subList(from, Math.min(found.size(), from + option.pageCapacity));
            }
        } catch (IOException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
