/*
 * Holds one record's route, vehicle and capacity details as plain strings, including start and end
 * areas with their ids, car type, price, phone and memo. Every setter stores its argument
 * unchanged. Every getter returns the stored value, except the four capacity getters, which report
 * an empty string as "0" on read. No field is computed from another and no call order is needed.
 * An unset field reads as null.
 */
package com.zalmevex.zwb.model.bean;

public class CarDetailsBan {
    /**
     * Display text for the start area. Its id is kept separately in beginAreaId, and nothing here
     * keeps the two in step.
     */
    private String beginArea;
    private String carNumber;
    private String beginAreaId;

    private String gsdh;

    private String name;

    private String lv;

    private String endArea;

    /**
     * Returned exactly as stored. Unlike the tonnage and square getters, an empty price is not
     * turned into "0".
     */
    private String price;

    /**
     * Id for endArea, set independently of the name, so a caller that changes one must also set
     * the other itself.
     */
    private String endAreaId;
    private String lineType;
    private String liens;
    private String sendType;
    private String endTime;
    private String carTypeName;
    private String carTypeId;
    private String emptyCarId;
    /**
     * Length gets no empty-to-"0" conversion, so a caller parsing it as a number has to handle ""
     * itself.
     */
    private String length;
    /**
     * The four capacity fields from here to square keep the raw value. Only their getters map ""
     * to "0", so the field and what its getter returns can differ.
     */
    private String residualTonnage;
    private String tonnage;
    private String residualSquare;
    private String square;
    private String memo;
    private String tel;
    private String goodsTypeId;
    private String showDay;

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

    public String getGsdh() {
        return gsdh;
    }

    public void setGsdh(String gsdh) {
        this.gsdh = gsdh;
    }

    public String getBeginArea() {
        return beginArea;
    }

    public void setBeginArea(String beginArea) {
        this.beginArea = beginArea;
    }

    public String getBeginAreaId() {
        return beginAreaId;
    }

    public void setBeginAreaId(String beginAreaId) {
        this.beginAreaId = beginAreaId;
    }

    public String getEndAreaId() {
        return endAreaId;
    }

    public void setEndAreaId(String endAreaId) {
        this.endAreaId = endAreaId;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }

    public String getLiens() {
        return liens;
    }

    public void setLiens(String liens) {
        this.liens = liens;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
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

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Returns "0" in place of an empty string, e.g. "" becomes "0" and "12.5" is returned as is.
     * A field the reply left out stays null.
     */
    public String getResidualTonnage() {
        // Calling equals on the literal keeps a null field from throwing, which is why null falls
        // through unchanged.
        return "".equals(residualTonnage) ? "0" : residualTonnage;
    }

    public void setResidualTonnage(String residualTonnage) {
        // There is no conversion on write: after setResidualTonnage("") the field holds "" and
        // getResidualTonnage returns "0".
        this.residualTonnage = residualTonnage;
    }

    /**
     * Same rule as getResidualTonnage: an empty string reads as "0", and a null field stays null.
     */
    public String getTonnage() {
        return "".equals(tonnage) ? "0" : tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    /**
     * An empty string reads as "0", and a null field stays null.
     */
    public String getResidualSquare() {
        return "".equals(residualSquare) ? "0" : residualSquare;
    }

    public void setResidualSquare(String residualSquare) {
        this.residualSquare = residualSquare;
    }

    /**
     * An empty string reads as "0", other values pass through unchanged, and a null field stays
     * null.
     */
    public String getSquare() {
        return "".equals(square) ? "0" : square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returned as stored, with no default for a missing or empty value.
     */
    public String getShowDay() {
        return showDay;
    }

    public void setShowDay(String showDay) {
        this.showDay = showDay;
    }
}
