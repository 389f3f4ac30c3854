/*
 * Wraps the data list of the answer. The field has no setter, and getData returns the stored list
 * itself.
 */
package com.pridero.p21.ad;

import java.util.List;

/**
 * The recommended-apps answer: {"data":[...]}.
 */
public class ResultBean {

    private List<NewsBean> data;

    public List<NewsBean> getData() {
        return data;
    }
}
