/*
 * Maps a recommendation response into nested objects: a status, a postbak string and a data part
 * holding an advs list, a lisdata list and a tgs string. Each lisdata entry holds its own list of
 * listen items. Every nested type is a non-static inner class, so each instance is tied to an
 * outer one.
 */
package com.pridero.zcw.domain;

import java.util.List;

/**
 * 推荐课程JSON解析
 *
 */

public class RecommondDataBean {

    private RData data;

    private String postbak;

    /**
     * Plain int, 0 when never set; data can still be null whatever its value.
     */
    private int status;

    public RData getData() {
        return data;
    }

    public void setData(RData data) {
        this.data = data;
    }

    public String getPostbak() {
        return postbak;
    }

    public void setPostbak(String postbak) {
        this.postbak = postbak;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Non-static inner, so building one by hand needs an outer bean, as in bean.new RData().
     */
    public class RData {
        private List<Radvs> advs;
        private List<Rlisdata> lisdata;
        /**
         * A single String, not split into parts here.
         */
        private String tgs;

        public List<Radvs> getAdvs() {
            return advs;
        }

        public void setAdvs(List<Radvs> advs) {
            this.advs = advs;
        }

        public List<Rlisdata> getLisdata() {
            return lisdata;
        }

        public void setLisdata(List<Rlisdata> lisdata) {
            this.lisdata = lisdata;
        }

        public String getTgs() {
            return tgs;
        }

        public void setTgs(String tgs) {
            this.tgs = tgs;
        }

        /**
         * Same advcode, advname, advpic, advurl and id text fields as BannerBean.BannerItemBean,
         * without adv_tp; the two types are not interchangeable.
         */
        public class Radvs {

            private String advcode;
            private String advname;
            private String advpic;
            private String advurl;
            private String id;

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

        /**
         * Needs an RData instance to be created, as in data.new Rlisdata(); every scalar field is
         * a String.
         */
        public class Rlisdata {

            private String cid;
            private String cover;
            /**
             * Text, not a boolean; compare it as a string.
             */
            private String isgood;
            private String tname;
            /**
             * Null when absent; each Rlistens needs this Rlisdata as its outer instance.
             */
            private List<Rlistens> listens;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getIsgood() {
                return isgood;
            }

            public void setIsgood(String isgood) {
                this.isgood = isgood;
            }

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }

            public List<Rlistens> getListens() {
                return listens;
            }

            public void setListens(List<Rlistens> listens) {
                this.listens = listens;
            }

            /**
             * Three levels deep, so a hand-built instance needs the whole chain of bean, RData and
             * Rlisdata first.
             */
            public class Rlistens {

                /**
                 * Kept as text with no parsing into a date or time.
                 */
                private String ontime;
                private String remark;
                /**
                 * tags is one String here, unlike the String[] itemTags in LisRecommondItemBean;
                 * any splitting is left to the caller.
                 */
                private String tags;
                private String title;
                private String uid;

                public String getOntime() {
                    return ontime;
                }

                public void setOntime(String ontime) {
                    this.ontime = ontime;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getTags() {
                    return tags;
                }

                public void setTags(String tags) {
                    this.tags = tags;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }
        }
    }
}
