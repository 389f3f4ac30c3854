/*
 * Mutable pair of ints for a block's home position, read and written through accessors. Both read
 * 0 until set.
 */
package com.pridero.zcw.domain;

/**
 * The home position (left, top) of a block in the judge and letter views.
 */
public class MyCoordinate {
    private int left;
    private int top;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
