/*
 * Holds one page of results: a list of Car_Datils entries plus paging counters and flags, all kept
 * as strings. Setters store values unchanged and getters return them directly. Numbers such as
 * totalPage must be parsed by the caller, and flags such as hasNextPage must be read as text. No
 * field is computed from another.
 */
package com.zalmevex.zwb.model.bean;

import java.util.List;

public class Car_Datils_Info {
    private String allRow;

    private String currentPage;

    private String firstPage;

    /**
     * Stored as text, so the caller must parse it. Boolean.parseBoolean would read both null and
     * any text other than "true" (case ignored) as false.
     */
    private String hasNextPage;

    private String hasPreviousPage;

    private String lastPage;

    /**
     * getList returns this same list object, so changes made through it alter the page. It is null
     * until setList is called.
     */
    private List<Car_Datils> list;

    private String pageSize;

    private String totalPage;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getAllRow() {
        return allRow;
    }

    public void setAllRow(String allRow) {
        this.allRow = allRow;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(String hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public String getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<Car_Datils> getList() {
        return list;
    }

    public void setList(List<Car_Datils> list) {
        this.list = list;
    }
}
