package com.zalmevex.zwb.model.bean;

/**
 * One enumeration detail (goods kind or car type): detailId and its text value.
 */
public class AddCarType {
    private String detailId;
    private String value;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
