package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of demands with their offers (appDemand_orderDemand).
 */
public class OrderParentBean extends Page {
    private List<OrderGroupBean> list;

    public List<OrderGroupBean> getList() {
        return list;
    }

    public void setList(List<OrderGroupBean> list) {
        this.list = list;
    }
}
