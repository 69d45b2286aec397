// Stand-in for Baidu's location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

/** Plain settings holder for location requests. */
public class LocationClientOption {
    private int scanSpan;

    /** Interval between fixes in ms; below 1000 means a single fix after start(). A new option has 0. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() { return scanSpan; }
}
