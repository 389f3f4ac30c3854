/*
 * Serializable holder that pairs a list of FC_IN items with two texts, big_text and small_text. It
 * has no logic, and its setter stores the given list reference as it is, with no copy.
 */
package com.pridero.index.bean;

import java.io.Serializable;
import java.util.List;

public class FC implements Serializable {

    private List<FC_IN>fc_inList;
    private String big_text;
    private String small_text;

    public List<FC_IN> getFc_inList() {
        return fc_inList;
    }

    public void setFc_inList(List<FC_IN> fc_inList) {
        this.fc_inList = fc_inList;
    }

    public String getBig_text() {
        return big_text;
    }

    public void setBig_text(String big_text) {
        this.big_text = big_text;
    }

    public String getSmall_text() {
        return small_text;
    }

    public void setSmall_text(String small_text) {
        this.small_text = small_text;
    }
}
