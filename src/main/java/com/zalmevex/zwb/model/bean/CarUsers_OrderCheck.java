/*
 * Extends Page's paging keys with the page's order rows. list is null until it is set, so a reader
 * must check it before iterating.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of a driver's orders.
 */
public class CarUsers_OrderCheck extends Page {
    private List<CarUsers_OrderCheck_list> list;

    public List<CarUsers_OrderCheck_list> getList() {
        return list;
    }

    public void setList(List<CarUsers_OrderCheck_list> list) {
        this.list = list;
    }
}
