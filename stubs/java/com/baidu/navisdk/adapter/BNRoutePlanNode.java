// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

/** A route end point. */
public class BNRoutePlanNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum CoordinateType { GCJ02, WGS84, BD09_MC, BD09LL }

    private final double longitude;
    private final double latitude;
    private final String name;
    private final String description;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
            CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
    }

    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public String getName() { return name; }
    public String getDescription() { return description; }
}
