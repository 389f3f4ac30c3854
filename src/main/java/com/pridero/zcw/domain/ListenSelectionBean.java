/*
 * Holds one choice exercise: the same six String fields as the fill-blank and reorder beans, plus
 * a list of options each carrying a text and an integer flag.
 */
package com.pridero.zcw.domain;

import java.util.List;

public class ListenSelectionBean {

    private String type;
    private String gType;
    private String title;
    private String yp;
    private String sentence;

    private String cn;
    /**
     * Null until set, so callers must check before iterating; the list is kept in the order it was
     * given.
     */
    private List<SelectionItemBean> selections;

    public String getType() {
        return type;
    }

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

    public List<SelectionItemBean> getSelections() {
        return selections;
    }

    public void setSelections(List<SelectionItemBean> selections) {
        this.selections = selections;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    /**
     * Static nested, so options can be built without an outer instance.
     */
    public static class SelectionItemBean {

        private String text;
        /**
         * Plain int, 0 when never set; no allowed values are enforced here.
         */
        private int judgeFlag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getJudgeFlag() {
            return judgeFlag;
        }

        public void setJudgeFlag(int judgeFlag) {
            this.judgeFlag = judgeFlag;
        }
    }
}
