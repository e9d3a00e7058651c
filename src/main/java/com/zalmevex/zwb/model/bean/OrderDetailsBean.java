package com.zalmevex.zwb.model.bean;

/**
 * One order as appOrder_findById returns it; the goods and route are in scLogistics.
 */
public class OrderDetailsBean {
    private String orderNum;
    private String state;
    private ScLogistics scLogistics;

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

    public ScLogistics getScLogistics() {
        return scLogistics;
    }

    public void setScLogistics(ScLogistics scLogistics) {
        this.scLogistics = scLogistics;
    }
}
