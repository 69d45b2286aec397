// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi.map;

/** What {@link BaiduMap#addOverlay} returns; holds nothing. */
public class Overlay {
}
