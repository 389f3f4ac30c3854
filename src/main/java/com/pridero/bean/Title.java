/*
 * Serializable pair of a title string and its uid, with plain getters and setters and no checks;
 * both start null.
 */
package com.pridero.bean;

import java.io.Serializable;

public class Title implements Serializable {
    private String t_title;
    private String t_uid;

    public String getT_title() {
        return t_title;
    }

    public void setT_title(String t_title) {
        this.t_title = t_title;
    }

    public String getT_uid() {
        return t_uid;
    }

    public void setT_uid(String t_uid) {
        this.t_uid = t_uid;
    }
}
