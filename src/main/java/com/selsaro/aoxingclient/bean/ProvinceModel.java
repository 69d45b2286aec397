/*
 * Pairs a province name with its city list. The list is kept by reference, so cities that the
 * parser adds later show up through getCityList.
 */
package com.selsaro.aoxingclient.bean;

import java.util.List;

/**
 * A province of assets/province_data.xml with its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
