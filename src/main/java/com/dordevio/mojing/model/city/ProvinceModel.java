/*
 * Top level of the province, city and district hierarchy: a province name and its cities, with the
 * list kept and handed out as one reference.
 */
package com.dordevio.mojing.model.city;

import java.util.List;

/**
 * A province of the city list, with its cities.
 */
public class ProvinceModel {

    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
