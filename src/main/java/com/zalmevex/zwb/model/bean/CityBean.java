/*
 * Holds the three lists read from assets/citys.txt side by side. This holder does not nest them,
 * so matching a city to its province, or a district to its city, is left to whoever reads the
 * lists. Each list is null until it is set.
 */
package com.zalmevex.zwb.model.bean;

import com.zalmevex.zwb.model.utils.citywheelview.CityModel;
import com.zalmevex.zwb.model.utils.citywheelview.DistrictModel;
import com.zalmevex.zwb.model.utils.citywheelview.ProvinceModel;

import java.util.List;

/**
 * Root of assets/citys.txt: all provinces, cities and districts.
 */
public class CityBean {
    private List<ProvinceModel> provinces;
    private List<CityModel> cities;
    private List<DistrictModel> districts;

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<ProvinceModel> provinces) {
        this.provinces = provinces;
    }

    public List<CityModel> getCities() {
        return cities;
    }

    public void setCities(List<CityModel> cities) {
        this.cities = cities;
    }

    public List<DistrictModel> getDistricts() {
        return districts;
    }

    public void setDistricts(List<DistrictModel> districts) {
        this.districts = districts;
    }
}
