/*
 * Serializable wrapper around a single uid_text string, read and written through its getter and
 * setter.
 */
package com.pridero.bean;

import java.io.Serializable;

public class Today_In_bean implements Serializable{
    private String uid_text;

    public String getUid_text() {
        return uid_text;
    }

    public void setUid_text(String uid_text) {
        this.uid_text = uid_text;
    }
}
