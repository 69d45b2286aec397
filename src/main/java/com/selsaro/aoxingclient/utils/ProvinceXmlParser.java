/*
 * Builds the province tree with SAX. Each start tag adds a model to the current parent list, and
 * getDataList returns the filled tree after parsing.
 */
package com.selsaro.aoxingclient.utils;

import com.selsaro.aoxingclient.bean.CityModel;
import com.selsaro.aoxingclient.bean.DistrictModel;
import com.selsaro.aoxingclient.bean.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: &lt;province name&gt; holds &lt;city name&gt;, which holds
 * &lt;district name zipcode&gt;.
 */
public class ProvinceXmlParser extends DefaultHandler {
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    /**
     * These point to the lists of the most recently opened province and city. That is why end tags
     * need no handling.
     */
    private List<CityModel> cityList;
    private List<DistrictModel> districtList;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Depends on document order: each city goes into the last province opened and each
        // district into the last city opened. The file must therefore open a province before its
        // cities and a city before its districts.
        if ("province".equals(qName)) {
            cityList = new ArrayList<CityModel>();
            provinceList.add(new ProvinceModel(attributes.getValue("name"), cityList));
        } else if ("city".equals(qName)) {
            districtList = new ArrayList<DistrictModel>();
            cityList.add(new CityModel(attributes.getValue("name"), districtList));
        } else if ("district".equals(qName)) {
            districtList.add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }
}
