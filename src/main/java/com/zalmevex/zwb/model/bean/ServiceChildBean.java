/*
 * A text-only holder for one information row. It is also the base of ChildBean, which adds
 * nothing, so the same row type serves both the ServiceParentBean and the ParentBaen lists.
 */
package com.zalmevex.zwb.model.bean;

/**
 * One information row of ServiceParentBean.list.
 */
public class ServiceChildBean {
    /**
     * informationId identifies the row; title and time are kept as the strings given.
     */
    private String informationId;
    private String title;
    private String time;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
