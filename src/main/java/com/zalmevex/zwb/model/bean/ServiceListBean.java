package com.zalmevex.zwb.model.bean;

import java.io.Serializable;

/**
 * One information category: its title and its id. Serializable because it travels in an Intent.
 */
public class ServiceListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String id;

    public ServiceListBean(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
