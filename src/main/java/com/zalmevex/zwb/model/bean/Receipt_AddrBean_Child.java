/*
 * A text-only holder for one saved address, with a getter and a setter for each field.
 */
package com.zalmevex.zwb.model.bean;

/**
 * One address of Receipt_AddrBean.records; is_default "1" marks the default one.
 */
public class Receipt_AddrBean_Child {
    private String addressId;
    /**
     * areaId and areaName are set separately, and nothing here checks that they name the same
     * area.
     */
    private String areaId;
    private String areaName;
    private String detailedAddress;
    private String contractsPerson;
    /**
     * mobile is stored as given, with no format or length check.
     */
    private String mobile;
    /**
     * This is a string, not a boolean, so a caller tests it with equals; a null value, or any
     * value other than "1", does not mark the default.
     */
    private String is_default;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getContractsPerson() {
        return contractsPerson;
    }

    public void setContractsPerson(String contractsPerson) {
        this.contractsPerson = contractsPerson;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
