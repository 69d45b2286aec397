// Stand-in for Baidu's map search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: name, street address and position. */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
