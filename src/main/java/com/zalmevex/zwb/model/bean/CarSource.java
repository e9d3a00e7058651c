package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of the company's car listings.
 */
public class CarSource extends Page {
    private List<CarSource_list> list;

    public List<CarSource_list> getList() {
        return list;
    }

    public void setList(List<CarSource_list> list) {
        this.list = list;
    }
}
