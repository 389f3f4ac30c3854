/*
 * Maps the group-count JSON to a list of entries whose uid and count stay strings, so a count such
 * as "20" must be parsed before any arithmetic.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * mod/groupCount.p：{"array":[{"uid":"1","count":"20"}]}，每组的单词数
 */
public class d3_voc_count {
    private List<d3VocBean> array;

    public List<d3VocBean> getArray() {
        return array;
    }

    public static class d3VocBean {
        private String uid;
        private String count;

        public String getUid() {
            return uid;
        }

        public String getCount() {
            return count;
        }
    }
}
