/*
 * Wraps the address rows in records and, unlike the Page replies, carries no paging keys. records
 * is null until it is set.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

/**
 * The user's addresses, in records.
 */
public class Receipt_AddrBean {
    private List<Receipt_AddrBean_Child> records;

    public List<Receipt_AddrBean_Child> getRecords() {
        return records;
    }

    public void setRecords(List<Receipt_AddrBean_Child> records) {
        this.records = records;
    }
}
