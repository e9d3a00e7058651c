/*
 * A plain Serializable holder for one car's record. Every field is text with a getter and a
 * setter, so measures such as tonnage and length arrive and leave as strings, and any arithmetic
 * needs the caller to parse them. Nothing is checked or converted.
 */
package com.zalmevex.zwb.model.bean;

import java.io.Serializable;

/**
 * One car as appCar_carDetail returns it. Serializable because its subclass Car_Datils travels in
 * an Intent.
 */
public class Car_datails_bean implements Serializable {
    /**
     * Kept fixed so that a serialized Car_Datils still reads back after fields are added here.
     * Changing the value makes copies serialized earlier fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private String carUserName;
    private String carNumber;
    /**
     * carType and carTypeId are set separately, and nothing here keeps the two matching.
     */
    private String carType;
    private String carTypeId;
    /**
     * tonnage, square, length, width and height are plain strings with no unit or format enforced.
     * An empty or non-numeric value passes through unchanged, and parsing it with Integer or
     * Double throws.
     */
    private String tonnage;
    private String square;
    private String length;
    private String width;
    private String height;
    private String userNumber;
    /**
     * frameNumber, motorNumber, insuranceNumber and the two certificate fields are stored exactly
     * as given, with no format or length check.
     */
    private String frameNumber;
    private String motorNumber;
    private String insuranceNumber;
    private String ajjCertificate;
    private String operateCertificate;

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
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

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getMotorNumber() {
        return motorNumber;
    }

    public void setMotorNumber(String motorNumber) {
        this.motorNumber = motorNumber;
    }

    public String getInsuranceNumber() {
        return insuranceNumber;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        this.insuranceNumber = insuranceNumber;
    }

    public String getAjjCertificate() {
        return ajjCertificate;
    }

    public void setAjjCertificate(String ajjCertificate) {
        this.ajjCertificate = ajjCertificate;
    }

    public String getOperateCertificate() {
        return operateCertificate;
    }

    public void setOperateCertificate(String operateCertificate) {
        this.operateCertificate = operateCertificate;
    }
}
