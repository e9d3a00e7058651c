package com.zalmevex.zwb.model.bean;

/**
 * One information item of a ParentBaen category.
 */
public class ChildBean {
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
