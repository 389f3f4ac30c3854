/*
 * Holds one token of a sentence for the ordering and reading tasks. srcIndex keeps the token's
 * original place, e.g. a token shown third with srcIndex 0 belongs first.
 */
package com.pridero.zcw.domain;

/**
 * 句子里的一个单词：text 文字，selected 已被选中(排序题)，srcIndex 在原句中的位置，score 朗读评分("-1" 为不评分)。
 */
public class WordBean {

    private String text;
    private boolean selected;
    private int srcIndex;
    /**
     * score is a String, so "-1" must be compared as text, not as a number.
     */
    private String score;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSrcIndex() {
        return srcIndex;
    }

    public void setSrcIndex(int srcIndex) {
        this.srcIndex = srcIndex;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
