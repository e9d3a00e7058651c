/*
 * Page's paging keys plus the page's news rows; list is null until it is set.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of news.
 */
public class Newsbean extends Page {
    private List<Newsbean_list> list;

    public List<Newsbean_list> getList() {
        return list;
    }

    public void setList(List<Newsbean_list> list) {
        this.list = list;
    }
}
