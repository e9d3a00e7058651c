package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One demand of OrderParentBean.list (the same row as SearchGoods_list), with the offers made on it
 * in logisticsList.
 */
public class OrderGroupBean extends SearchGoods_list {
    private List<OrderChildBean> logisticsList;

    public List<OrderChildBean> getLogisticsList() {
        return logisticsList;
    }

    public void setLogisticsList(List<OrderChildBean> logisticsList) {
        this.logisticsList = logisticsList;
    }
}
