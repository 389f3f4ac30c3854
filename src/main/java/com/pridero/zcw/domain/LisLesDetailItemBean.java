/*
 * Serializable pair of a title and a time, the time kept as plain text; with no serialVersionUID,
 * changing the fields breaks reading older stored copies.
 */
package com.pridero.zcw.domain;

import java.io.Serializable;

/**
 * 听力课
 */

public class LisLesDetailItemBean implements Serializable {

    private String lisLesTitle;

    private String time;

    public String getLisLesTitle() {
        return lisLesTitle;
    }

    public void setLisLesTitle(String lisLesTitle) {
        this.lisLesTitle = lisLesTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
