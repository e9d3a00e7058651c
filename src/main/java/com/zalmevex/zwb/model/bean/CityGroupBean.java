/*
 * Groups a province's id and name with its list of CityChildBean entries. The accessors store and
 * return values directly, so the city list is shared by reference and is null until set.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

public class CityGroupBean {
    private String privinceId;

    private String privinceName;
    private List<CityChildBean> city;

    public String getPrivinceId() {
        return privinceId;
    }

    public void setPrivinceId(String privinceId) {
        this.privinceId = privinceId;
    }

    public String getPrivinceName() {
        return privinceName;
    }

    public void setPrivinceName(String privinceName) {
        this.privinceName = privinceName;
    }

    public List<CityChildBean> getCity() {
        return city;
    }

    public void setCity(List<CityChildBean> city) {
        this.city = city;
    }
}
