// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi.map;

/** An icon, kept as its drawable resource id; nothing is decoded. */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() { return resourceId; }
}
