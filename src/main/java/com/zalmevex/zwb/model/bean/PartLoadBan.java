/*
 * Page's paging keys plus the page's empty-car rows, each a PartChildBan; list is null until it is
 * set.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of empty-car rows (appEmptyCar_findPage).
 */
public class PartLoadBan extends Page {
    private List<PartChildBan> list;

    public List<PartChildBan> getList() {
        return list;
    }

    public void setList(List<PartChildBan> list) {
        this.list = list;
    }
}
