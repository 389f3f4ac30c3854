/*
 * Plain pair of character indexes. With end exclusive, end - start is the hint's length, e.g.
 * start 4 and end 9 cover five characters.
 */
package com.pridero.zcw.domain;

/**
 * 提示词在句子里的起止位置(字符下标，end 不含)。
 */
public class HintWordEdgeIndex {

    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
