// Stand-in for the Baidu map SDK's PoiResult: one page of places found by a search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;
    int totalPoiNum, totalPageNum;

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
