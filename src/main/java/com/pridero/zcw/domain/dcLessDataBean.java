/*
 * Maps the word-bank list JSON to a list of entries with string id, name and key. The classes have
 * getters only, so values come in only through whatever builds them from the JSON.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * /home/dblist/dc.db：{"kn":[{"id":"301","name":"...","key":"..."}]}，词库列表
 */
public class dcLessDataBean {
    private List<dcLessBean> kn;

    public List<dcLessBean> getKn() {
        return kn;
    }

    public static class dcLessBean {
        private String id;
        private String name;
        private String key;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }
    }
}
