// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi.map;

/** Base of the overlay descriptions given to {@link BaiduMap#addOverlay}. */
public abstract class OverlayOptions {
}
