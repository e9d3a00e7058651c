/*
 * A text-only holder for one order row, reused by subclasses: CarUsers_OrderCheck_list adds
 * nothing to it, and OrderDetailsBean adds the scLogistics record. It keeps both parties' name and
 * lv side by side, the route as a begin area and an end area, and the goods and car type. All of
 * these are strings, with no check on any of them.
 */
package com.zalmevex.zwb.model.bean;

/**
 * One order row of OrderIngPraBean.list. wl* name the logistics company, sc* the goods owner.
 */
public class OrderIngChildBean {
    /**
     * orderId and orderNum are separate values, and nothing here derives one from the other.
     */
    private String orderId;
    private String orderNum;
    /**
     * Held as text, so a caller compares it as a string or parses it; Integer.parseInt throws on a
     * null or empty value.
     */
    private String state;
    /**
     * time is kept as the string given, with no date parsing.
     */
    private String time;
    private String wlname;
    private String wllv;
    private String scname;
    private String sclv;
    /**
     * ScLogistics has fields with the same names. In an OrderDetailsBean both sets exist, and
     * nothing here keeps them equal.
     */
    private String beginArea;
    private String endArea;
    private String goodsName;
    private String goodsType;
    private String carType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public String getWllv() {
        return wllv;
    }

    public void setWllv(String wllv) {
        this.wllv = wllv;
    }

    public String getScname() {
        return scname;
    }

    public void setScname(String scname) {
        this.scname = scname;
    }

    public String getSclv() {
        return sclv;
    }

    public void setSclv(String sclv) {
        this.sclv = sclv;
    }

    public String getBeginArea() {
        return beginArea;
    }

    public void setBeginArea(String beginArea) {
        this.beginArea = beginArea;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
