/*
 * Holds one customer row for a list sorted by distance. Only compareTo reads the precomputed
 * distance; the rest is name, phone, address and coordinates.
 */
package com.selsaro.aoxingclient.bean;

/**
 * A customer with its distance from the current position; sorts by distance, nearest first,
 * like NearOrderBean.
 */
public class CustomListwithDistance implements Comparable<CustomListwithDistance> {
    private String name;
    private String phone;
    private String address;
    private double longitude;
    private double latitude;
    /**
     * The distance is supplied by the caller. It has no getter, so sorting is its only use.
     */
    private double distance;

    public CustomListwithDistance(String name, String phone, String address,
                                  double longitude, double latitude, double distance) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public int compareTo(CustomListwithDistance o) {
        return Double.compare(distance, o.distance);
    }
}
