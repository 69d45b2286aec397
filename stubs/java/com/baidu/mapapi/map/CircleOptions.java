// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private int fillColor;
    private LatLng center;
    private Stroke stroke;
    private int radius;

    public CircleOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }
    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
    /** @param radius in metres */
    public CircleOptions radius(int radius) { this.radius = radius; return this; }

    public int getFillColor() { return fillColor; }
    public LatLng getCenter() { return center; }
    public Stroke getStroke() { return stroke; }
    public int getRadius() { return radius; }
}
