/*
 * Adds a list of SearchGoods_list entries to what Page holds and marks the result Serializable.
 * The list is null until set.
 */
package com.zalmevex.zwb.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchGoods extends Page implements Serializable {
    private List<SearchGoods_list> list;

    public List<SearchGoods_list> getList() {
        return list;
    }

    public void setList(List<SearchGoods_list> list) {
        this.list = list;
    }
}
