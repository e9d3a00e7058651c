package com.zalmevex.zwb.model.bean;

/**
 * One empty-car row of PartLoadBan.list: the same row as CarSource_list.
 */
public class PartChildBan extends CarSource_list {
}
