/*
 * Adds a first word, a card type and a study-now flag to the word-group fields of VocaLessonBean.
 * studyNow starts as "0", so a card is not the current group until setStudyNow says otherwise.
 */
package com.pridero.index.bean;

import com.pridero.zcw.domain.VocaLessonBean;

/**
 * d5 单词组卡片：d3 单词组的各项，加上首个单词、卡片类型、是否当前学习的组("1"/"0")
 */
public class WordIndexBean extends VocaLessonBean {
    private String word;
    private String cardType;
    private String studyNow = "0";

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStudyNow() {
        return studyNow;
    }

    public void setStudyNow(String studyNow) {
        this.studyNow = studyNow;
    }
}
