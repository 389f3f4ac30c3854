/*
 * Holds one recommended lesson as an id, a url, a title, a tag array and a type, all kept as text.
 */
package com.pridero.zcw.domain;

/**
 * 听力班列表推荐的课目
 */

public class LisRecommondItemBean {

    private String lesId;
    private String url;
    private String lesTitle;
    private String[] itemTags;
    private String type;

    public String getLesId() {
        return lesId;
    }

    public void setLesId(String lesId) {
        this.lesId = lesId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLesTitle() {
        return lesTitle;
    }

    public void setLesTitle(String lesTitle) {
        this.lesTitle = lesTitle;
    }

    public String[] getItemTags() {
        return itemTags;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getItemTags.
     */
    public void setItemTags(String[] itemTags) {
        this.itemTags = itemTags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
