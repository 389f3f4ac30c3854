/*
 * Keeps one word option of a fill-in task: its element type, its text, the blank it belongs to and
 * whether that blank is filled. filled starts false.
 */
package com.pridero.zcw.domain;

/**
 * 选词填空(c9)的一个词：type 元素名("gr" 为干扰词)，text 文字，
 * blankWordIndex 对应空格在句子里的位置(-1 没有)，filled 空格已填。
 */
public class TestWord {

    private String type;
    private String text;
    private int blankWordIndex;
    private boolean filled;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBlankWordIndex(int blankWordIndex) {
        this.blankWordIndex = blankWordIndex;
    }

    public boolean isFilled() {
        return filled;
    }

    /**
     * filled is changed only by callers; nothing here ties it to blankWordIndex.
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}
