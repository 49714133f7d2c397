// Stand-in for the Baidu map SDK's UiSettings: the map's gesture switches (none are changed by the app).
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }
}
