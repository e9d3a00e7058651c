package com.zalmevex.zwb.model.bean;

/**
 * One goods demand row of SearchGoods.list: the same demand record as Demand, plus time and
 * demandType. demandType "1" is a bidding demand.
 */
public class SearchGoods_list extends Demand {
    private String time;
    private String demandType;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDemandType() {
        return demandType;
    }

    public void setDemandType(String demandType) {
        this.demandType = demandType;
    }
}
