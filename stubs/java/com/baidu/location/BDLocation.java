// Stand-in for Baidu's location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

/** One location fix: position, city, street address and the time it was taken. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;
    private final String time;

    /** @param time formatted as "yyyy-MM-dd HH:mm:ss" */
    public BDLocation(double latitude, double longitude, String city, String addrStr, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.time = time;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCity() { return city; }
    public String getAddrStr() { return addrStr; }
    public String getTime() { return time; }
}
