/*
 * Holds one word group's id, progress, word count and two icon codes as plain fields. progress is
 * stored unclamped, so a display that multiplies by 100 turns 0.25 into 25.
 */
package com.pridero.zcw.domain;

/**
 * d3 单词组：组号(单元id)、学习进度(0~1)、单词数、VIP图标(1 可学 2 锁定)、下载图标(3 已下载 4 未下载)
 */
public class VocaLessonBean {
    private String id;
    private float progress;
    private int count;
    private int iconVip;
    /**
     * The icon codes are plain ints, and nothing here rejects a value other than the documented
     * ones.
     */
    private int iconDown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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
}
