/*
 * Holds a banner response: a status code and a data part whose list holds the banner entries, each
 * described by six String fields.
 */
package com.pridero.zcw.domain;

import java.util.List;

public class BannerBean {

    private BannerData data;
    /**
     * Defaults to 0 when never set; nothing here checks it before data is read.
     */
    private int status;

    public BannerData getData() {
        return data;
    }

    public void setData(BannerData data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A non-static inner class, so creating one by hand needs an outer instance, as in bean.new
     * BannerData().
     */
    public class BannerData {
        private List<BannerItemBean> advs;

        /**
         * Returns null when the list was never set, so check it before iterating.
         */
        public List<BannerItemBean> getAdvs() {
            return advs;
        }

        public void setAdvs(List<BannerItemBean> advs) {
            this.advs = advs;
        }
    }

    /**
     * Also a non-static inner class; every field, including id, is kept as a String with no
     * parsing or checks.
     */
    public class BannerItemBean {

        private String adv_tp;
        private String advcode;
        private String advname;
        private String advpic;
        private String advurl;
        private String id;


        public String getAdv_tp() {
            return adv_tp;
        }

        public void setAdv_tp(String adv_tp) {
            this.adv_tp = adv_tp;
        }

        public String getAdvcode() {
            return advcode;
        }

        public void setAdvcode(String advcode) {
            this.advcode = advcode;
        }

        public String getAdvname() {
            return advname;
        }

        public void setAdvname(String advname) {
            this.advname = advname;
        }

        public String getAdvpic() {
            return advpic;
        }

        public void setAdvpic(String advpic) {
            this.advpic = advpic;
        }

        public String getAdvurl() {
            return advurl;
        }

        public void setAdvurl(String advurl) {
            this.advurl = advurl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
