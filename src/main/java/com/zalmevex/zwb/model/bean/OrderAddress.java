/*
 * Holds an oaName and oaTime pair as strings and can be written and read with Java serialization.
 */
package com.zalmevex.zwb.model.bean;

import java.io.Serializable;

public class OrderAddress implements Serializable{
    /**
     * A fixed version id, so saved instances still load after compatible edits to this class.
     */
    private static final long serialVersionUID = -7310174964120349501L;

    private String oaName;
    private String oaTime;

    public String getOaName() {
        return oaName;
    }

    public void setOaName(String oaName) {
        this.oaName = oaName;
    }

    public String getOaTime() {
        return oaTime;
    }

    public void setOaTime(String oaTime) {
        this.oaTime = oaTime;
    }
}
