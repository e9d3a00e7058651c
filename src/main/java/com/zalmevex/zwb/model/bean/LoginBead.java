/*
 * A holder for the user object of a login reply, with every value as text. Its first ten fields
 * have the same names as the user fields UserInfo keeps, so a login handler can copy them across
 * one setter at a time. areaName and areaId have no counterpart in UserInfo and are kept only
 * here.
 */
package com.zalmevex.zwb.model.bean;

/**
 * The "user" object of a login reply.
 */
public class LoginBead {
    private String userId;
    private String userName;
    private String userType;
    /**
     * This is the value UserInfo.getUserId_2 returns once it has been copied across with
     * setLogisticsId, so it, not userId, is the key of the profile lookup.
     */
    private String logisticsId;
    private String lv;
    private String name;
    private String gsdh;
    private String aptitude;
    /**
     * carId and carNumber stay null when they are never set; nothing here supplies a default.
     */
    private String carId;
    private String carNumber;
    /**
     * areaName and areaId are set separately, and nothing here checks that they name the same
     * area.
     */
    private String areaName;
    private String areaId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGsdh() {
        return gsdh;
    }

    public void setGsdh(String gsdh) {
        this.gsdh = gsdh;
    }

    public String getAptitude() {
        return aptitude;
    }

    public void setAptitude(String aptitude) {
        this.aptitude = aptitude;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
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
