/*
 * Serializable record of a uid, a text and a float value, kept as a list in ReadLrean's
 * text_uidInfo; its accessors store and return values without checks.
 */
package com.pridero.bean;

import java.io.Serializable;

public class level_totay implements Serializable{
    private String uid;
    private String txt_text;
    /**
     * Stays 0f until setValue is called.
     */
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getTxt_text() {
        return txt_text;
    }

    public void setTxt_text(String txt_text) {
        this.txt_text = txt_text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
