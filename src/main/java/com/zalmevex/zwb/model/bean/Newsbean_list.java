/*
 * A text-only holder for one news row. postTime is kept as the string given, so sorting it or
 * showing it as a date requires the caller to parse it first.
 */
package com.zalmevex.zwb.model.bean;

/**
 * One news row of Newsbean.list.
 */
public class Newsbean_list {
    private String webNewsId;
    private String postTime;
    private String content;

    public String getWebNewsId() {
        return webNewsId;
    }

    public void setWebNewsId(String webNewsId) {
        this.webNewsId = webNewsId;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
