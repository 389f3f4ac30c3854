/*
 * Holds a start and an end integer, both 0 until set; nothing checks that start does not exceed
 * end.
 */
package com.pridero.zcw.domain;

public class EdgePair {

    private int startEdge;
    private int endEdge;

    public int getStartEdge() {
        return startEdge;
    }

    public void setStartEdge(int startEdge) {
        this.startEdge = startEdge;
    }

    public int getEndEdge() {
        return endEdge;
    }

    public void setEndEdge(int endEdge) {
        this.endEdge = endEdge;
    }
}
