package com.zalmevex.zwb.model.bean;

/**
 * One order as appOrder_findById returns it: the same order record as OrderIngChildBean, of which
 * the reply carries orderNum and state; the goods and route are in scLogistics.
 */
public class OrderDetailsBean extends OrderIngChildBean {
    private ScLogistics scLogistics;

    public ScLogistics getScLogistics() {
        return scLogistics;
    }

    public void setScLogistics(ScLogistics scLogistics) {
        this.scLogistics = scLogistics;
    }
}
