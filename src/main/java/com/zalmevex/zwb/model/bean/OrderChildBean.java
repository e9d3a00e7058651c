/*
 * A text-only holder for one offer. price stays a string, so comparing offers by price means
 * parsing it first.
 */
package com.zalmevex.zwb.model.bean;

/**
 * One offer of OrderGroupBean.logisticsList: the offering company's name and lv, and its price.
 */
public class OrderChildBean {
    /**
     * This id names the offer itself, not the demand it was made on; the demand is the
     * OrderGroupBean whose logisticsList holds this row.
     */
    private String demandOfferId;
    private String name;
    private String lv;
    private String price;

    public String getDemandOfferId() {
        return demandOfferId;
    }

    public void setDemandOfferId(String demandOfferId) {
        this.demandOfferId = demandOfferId;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
