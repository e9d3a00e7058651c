package com.zalmevex.zwb.model.bean;

/**
 * One empty-car row of PartLoadBan.list.
 */
public class PartChildBan {
    private String emptyCarId;
    private String name;
    private String lv;
    private String beginTime;
    private String beginArea;
    private String endArea;
    private String length;
    private String carTypeName;
    private String lineType;
    private String sendType;

    public String getEmptyCarId() {
        return emptyCarId;
    }

    public void setEmptyCarId(String emptyCarId) {
        this.emptyCarId = emptyCarId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }
}
