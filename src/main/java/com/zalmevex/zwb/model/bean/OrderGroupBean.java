package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One demand of OrderParentBean.list, with the offers made on it in logisticsList.
 */
public class OrderGroupBean {
    private String demandId;
    private String time;
    private String beginArea;
    private String endArea;
    private String goodsName;
    private String goodsType;
    private String carType;
    private List<OrderChildBean> logisticsList;

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public List<OrderChildBean> getLogisticsList() {
        return logisticsList;
    }

    public void setLogisticsList(List<OrderChildBean> logisticsList) {
        this.logisticsList = logisticsList;
    }
}
