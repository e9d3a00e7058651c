package com.zalmevex.zwb.model.bean;

/**
 * Paging keys shared by list replies: currentPage (1-based) and lastPage ("true"/"false"), both
 * kept as text.
 */
public class Page {
    private String currentPage;
    private String lastPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }
}
