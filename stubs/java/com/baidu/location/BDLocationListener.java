// Stand-in for Baidu's location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

/** Receives location fixes from a {@link com.baidu.location.service.LocationService}. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
