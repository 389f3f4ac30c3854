package com.pridero.index.bean;

/**
 * d5 单词组卡片：组号(单元id)、单词数、首个单词、卡片类型、VIP图标(1 可学 2 锁定)、
 * 下载图标(3 已下载 4 未下载)、进度(0~1)、是否当前学习的组("1"/"0")
 */
public class WordIndexBean {
    private String id;
    private int count;
    private String word;
    private String cardType;
    private int iconVip;
    private int iconDown;
    private float progress;
    private String studyNow = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getIconVip() {
        return iconVip;
    }

    public void setIconVip(int iconVip) {
        this.iconVip = iconVip;
    }

    public void setIconDown(int iconDown) {
        this.iconDown = iconDown;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getStudyNow() {
        return studyNow;
    }

    public void setStudyNow(String studyNow) {
        this.studyNow = studyNow;
    }
}
