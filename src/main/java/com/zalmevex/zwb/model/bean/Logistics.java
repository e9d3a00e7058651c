/*
 * Holds one record's fields, all as strings: name, type, area name and id, numeric-looking values
 * such as bail, integral and zhye, and several fields under short names. Each setter stores its
 * argument unchanged and each getter returns it, with no conversion or check. An empty or unset
 * value therefore reaches the caller as "" or null.
 */
package com.zalmevex.zwb.model.bean;

public class Logistics {
    private String name;

    /**
     * Kept as text with no empty-to-"0" rule, unlike CarDetailsBan's capacity getters, so any
     * arithmetic needs parsing by the caller.
     */
    private String bail;

    private String cz;

    private String lxdh;

    private String gfwzdz;

    private String gsdh;

    private String qyyyzzfb;

    private String logisticsType;

    /**
     * areaName and areaId are separate fields, and setting one leaves the other untouched.
     */
    private String areaName;

    private String dlzs;

    private String zhye;

    private String swdjz;

    private String integral;

    private String frsfz;

    /**
     * A plain string, and nothing here checks that it is present or unique.
     */
    private String logisticsId;

    private String areaId;

    public String getFrsfz() {
        return frsfz;
    }

    public void setFrsfz(String frsfz) {
        this.frsfz = frsfz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getZhye() {
        return zhye;
    }

    public void setZhye(String zhye) {
        this.zhye = zhye;
    }

    public String getBail() {
        return bail;
    }

    public void setBail(String bail) {
        this.bail = bail;
    }

    public String getGsdh() {
        return gsdh;
    }

    public void setGsdh(String gsdh) {
        this.gsdh = gsdh;
    }

    public String getCz() {
        return cz;
    }

    public void setCz(String cz) {
        this.cz = cz;
    }

    public String getQyyyzzfb() {
        return qyyyzzfb;
    }

    public void setQyyyzzfb(String qyyyzzfb) {
        this.qyyyzzfb = qyyyzzfb;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getGfwzdz() {
        return gfwzdz;
    }

    public void setGfwzdz(String gfwzdz) {
        this.gfwzdz = gfwzdz;
    }

    public String getSwdjz() {
        return swdjz;
    }

    public void setSwdjz(String swdjz) {
        this.swdjz = swdjz;
    }

    public String getDlzs() {
        return dlzs;
    }

    public void setDlzs(String dlzs) {
        this.dlzs = dlzs;
    }

    public String getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
