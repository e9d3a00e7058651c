package com.zalmevex.zwb.model.bean;

import java.io.Serializable;

/**
 * One car of Car_Datils_Info.list. Serializable because it travels in an Intent.
 */
public class Car_Datils implements Serializable {
    private static final long serialVersionUID = 1L;

    private String carId;
    private String carNumber;
    private String carType;
    private String carUserName;
    private String userNumber;
    private String tonnage;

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

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }
}
