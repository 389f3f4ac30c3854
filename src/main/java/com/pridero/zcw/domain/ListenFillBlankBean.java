/*
 * Holds one exercise item as six String fields, all null until set; ListenReorderBean has the same
 * six fields, but the two share no base type.
 */
package com.pridero.zcw.domain;

public class ListenFillBlankBean {

    private String type;
    private String gType;
    private String title;
    private String sentence;
    private String yp;
    private String cn;

    public String getType() {
        return type;
    }

    /**
     * Setters do no validation, so a null or empty value is stored as given.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getgType() {
        return gType;
    }

    public void setgType(String gType) {
        this.gType = gType;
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

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }
}
