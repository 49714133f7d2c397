// Stand-in for the Baidu map SDK's PoiIndoorResult (indoor search; the app never starts one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
