/*
 * Pairs a user id with a Logistics record. Both are stored and returned as given, and each is null
 * until set.
 */
package com.zalmevex.zwb.model.bean;

public class Check_UserInfo {

    private String userId;
    private Logistics logistics;

    public Logistics getLogistics() {
        return logistics;
    }

    public void setLogistics(Logistics logistics) {
        this.logistics = logistics;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
