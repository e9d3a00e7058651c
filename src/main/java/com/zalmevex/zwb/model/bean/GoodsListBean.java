package com.zalmevex.zwb.model.bean;

/**
 * One goods demand row of MyGoodsBean.list: the same row as SearchGoods_list.
 */
public class GoodsListBean extends SearchGoods_list {
}
