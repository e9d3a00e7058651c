/*
 * A text-only holder for one demand's record. It is used nested inside OrderDetailsBean and as the
 * base of Demand, which adds demandId and lv. Besides the goods, sizes, price and route, it keeps
 * two contact pairs. orderAddress holds the order's progress as a list of OrderAddress entries.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * The scLogistics part of OrderDetailsBean, with the order's progress in orderAddress.
 */
public class ScLogistics {
    private String name;
    /**
     * sendUser with sendTel and getUser with getTel form two separate contact pairs, and nothing
     * checks one against the other.
     */
    private String sendUser;
    private String sendTel;
    private String getUser;
    private String getTel;
    private String beginArea;
    private String endArea;
    private String goodsName;
    private String goodsType;
    private String carType;
    /**
     * carWidth, tunnage and square are text with no unit. The key is spelled tunnage here and
     * tonnage in Car_datails_bean, so code that moves a value between the two classes cannot rely
     * on matching names.
     */
    private String carWidth;
    private String tunnage;
    private String square;
    /**
     * loadingTime is kept as the string given, with no date parsing.
     */
    private String loadingTime;
    private String address;
    /**
     * price is a string, so any sum or comparison needs the caller to parse it.
     */
    private String price;
    private String memo;
    /**
     * This stays null until it is set and may be empty, so a reader showing progress must handle
     * both cases before iterating.
     */
    private List<OrderAddress> orderAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getSendTel() {
        return sendTel;
    }

    public void setSendTel(String sendTel) {
        this.sendTel = sendTel;
    }

    /**
     * The prefix is doubled because the fields themselves are named getUser and getTel; getGetUser
     * and getGetTel read those fields.
     */
    public String getGetUser() {
        return getUser;
    }

    public void setGetUser(String getUser) {
        this.getUser = getUser;
    }

    public String getGetTel() {
        return getTel;
    }

    public void setGetTel(String getTel) {
        this.getTel = getTel;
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

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getTunnage() {
        return tunnage;
    }

    public void setTunnage(String tunnage) {
        this.tunnage = tunnage;
    }

    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(String loadingTime) {
        this.loadingTime = loadingTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<OrderAddress> getOrderAddress() {
        // Returns the list itself, not a copy, so a caller that changes it also changes this
        // bean's list.
        return orderAddress;
    }

    public void setOrderAddress(List<OrderAddress> orderAddress) {
        this.orderAddress = orderAddress;
    }
}
