package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of information items of one category.
 */
public class ServiceParentBean extends Page {
    private List<ServiceChildBean> list;

    public List<ServiceChildBean> getList() {
        return list;
    }

    public void setList(List<ServiceChildBean> list) {
        this.list = list;
    }
}
