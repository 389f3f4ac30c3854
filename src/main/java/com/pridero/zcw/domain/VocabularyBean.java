/*
 * Holds one flashcard word, its meaning and a correct-answer count. The count starts at 0 and
 * changes only through setInspectedCount, so a word counts as learned once a caller sets it to 2.
 */
package com.pridero.zcw.domain;

/**
 * 词汇卡片(c1)的一个单词：word 英文，cn 释义，inspectedCount 已答对的次数(答对两次算学会)。
 */
public class VocabularyBean {

    private String word;
    private String cn;
    private int inspectedCount;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public int getInspectedCount() {
        return inspectedCount;
    }

    public void setInspectedCount(int inspectedCount) {
        this.inspectedCount = inspectedCount;
    }
}
