package com.zalmevex.zwb.model.bean;

/**
 * One city of CityGroupBean.city. msg is not part of the JSON: SelectCityActivity sets it
 * ("start"/"end") before posting the bean over EventBus.
 */
public class CityChildBean {
    private String cityId;
    private String cityName;
    private String msg;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMsg() {
        return msg;
    }

    public void setmMsg(String msg) {
        this.msg = msg;
    }
}
