/*
 * Page's paging keys plus the page's order rows, each an OrderIngChildBean; list is null until it
 * is set.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of orders (appOrder_orderList).
 */
public class OrderIngPraBean extends Page {
    private List<OrderIngChildBean> list;

    public List<OrderIngChildBean> getList() {
        return list;
    }

    public void setList(List<OrderIngChildBean> list) {
        this.list = list;
    }
}
