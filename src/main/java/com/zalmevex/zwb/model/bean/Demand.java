package com.zalmevex.zwb.model.bean;

/**
 * One goods demand as appDemand_findById returns it: the same demand record as ScLogistics, plus
 * its demandId and the owner company's lv.
 */
public class Demand extends ScLogistics {
    private String demandId;
    private String lv;

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }
}
