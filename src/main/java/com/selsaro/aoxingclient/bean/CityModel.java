/*
 * Pairs a city name with its district list. The list object is stored as given, so
 * ProvinceXmlParser can add districts to it after the city is built.
 */
package com.selsaro.aoxingclient.bean;

import java.util.List;

/**
 * A city of assets/province_data.xml with its districts.
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
