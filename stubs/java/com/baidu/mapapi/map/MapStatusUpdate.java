// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi.map;

/** A change of map status, applied by {@link BaiduMap#setMapStatus}. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
