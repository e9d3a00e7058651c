package com.zalmevex.zwb.model.bean;

/**
 * One order row of CarUsers_OrderCheck.list: the same row as OrderIngChildBean. state is a number
 * in text.
 */
public class CarUsers_OrderCheck_list extends OrderIngChildBean {
}
