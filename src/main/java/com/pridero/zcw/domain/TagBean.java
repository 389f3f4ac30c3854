/*
 * Holds a tag's numeric id and display name, both stored exactly as the caller sets them.
 */
package com.pridero.zcw.domain;

/**
 * 推荐页的标签
 */
public class TagBean {

    private int tagId;

    private String tagName;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
