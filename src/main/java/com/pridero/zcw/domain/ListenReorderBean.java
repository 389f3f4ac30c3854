/*
 * Holds one reorder item as six String fields, null until set; it matches ListenFillBlankBean
 * field for field, so code handling both must read each separately.
 */
package com.pridero.zcw.domain;

public class ListenReorderBean {

    private String type;
    private String title;
    private String yp;
    private String sentence;
    private String cn;
    private String gType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYp() {
        return yp;
    }

    public void setYp(String yp) {
        this.yp = yp;
    }

    public String getSentence() {
        return sentence;
    }

    /**
     * The sentence is stored whole; nothing here splits it into parts.
     */
    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getgType() {
        return gType;
    }

    public void setgType(String gType) {
        this.gType = gType;
    }
}
