/*
 * Holds the display data of one book row: two bitmaps, a course id and a name. They are set and
 * read through plain accessors with no checks, so any of them reads null until its setter runs.
 */
package com.pridero.index.bean;

import android.graphics.Bitmap;

/**
 * One book row of the New Concept board: its round cover, the start arrow, the course id and the
 * book's name.
 */
public class FB {
    private Bitmap Bitmap_circle;
    private Bitmap Bitmap_start;
    private String Cid;
    private String Txt;

    public Bitmap getBitmap_circle() {
        return Bitmap_circle;
    }

    public void setBitmap_circle(Bitmap bitmap_circle) {
        Bitmap_circle = bitmap_circle;
    }

    public Bitmap getBitmap_start() {
        return Bitmap_start;
    }

    public void setBitmap_start(Bitmap bitmap_start) {
        Bitmap_start = bitmap_start;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public String getTxt() {
        return Txt;
    }

    public void setTxt(String txt) {
        Txt = txt;
    }
}
