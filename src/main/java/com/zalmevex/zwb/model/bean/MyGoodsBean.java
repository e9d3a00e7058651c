package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * One page of the user's goods demands; firstPage is "true" on the first page.
 */
public class MyGoodsBean extends Page {
    private String firstPage;
    private List<GoodsListBean> list;

    public String getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    public List<GoodsListBean> getList() {
        return list;
    }

    public void setList(List<GoodsListBean> list) {
        this.list = list;
    }
}
