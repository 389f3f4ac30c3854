/*
 * Carries one sentence of a lesson text: a paragraph flag, a type code, a time string, an id and
 * its span in the whole text. All are plain accessors, and nothing checks the codes or the time
 * format.
 */
package com.pridero.zcw.domain;

/**
 * 课文的一句：dl 为 1 时是段落的第一句；sentenceType 0 英文、1 中文、2 标记("译")；
 * sy 是句子的开始时间("m:ss.ms")，中文句没有；edgeStart、edgeEnd 是句子在整段文字里的位置。
 */
public class NewSentenceBean {

    private int dl;
    private String sentence;
    /**
     * The time is kept as the text string, so any use as a number needs a parse of the "m:ss.ms"
     * form.
     */
    private String sy;
    private int sentenceType;
    private int sentenceId;
    /**
     * edgeStart and edgeEnd place the sentence in the joined text, e.g. edgeStart 12 puts its
     * first character at index 12 of that text.
     */
    private int edgeStart;
    private int edgeEnd;

    public int getDl() {
        return dl;
    }

    public void setDl(int dl) {
        this.dl = dl;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getSy() {
        return sy;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public int getSentenceType() {
        return sentenceType;
    }

    public void setSentenceType(int sentenceType) {
        this.sentenceType = sentenceType;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public int getEdgeStart() {
        return edgeStart;
    }

    public void setEdgeStart(int edgeStart) {
        this.edgeStart = edgeStart;
    }

    public int getEdgeEnd() {
        return edgeEnd;
    }

    public void setEdgeEnd(int edgeEnd) {
        this.edgeEnd = edgeEnd;
    }
}
