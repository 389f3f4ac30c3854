/*
 * Plain Serializable holder for one FC entry: the id string Cid, a Bitmap and the text fc_txt.
 * Each field has a getter and a setter, with no checks.
 */
package com.pridero.index.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class FC_IN implements Serializable  {
    private String Cid;
    private Bitmap bitmap_cricle;
    private String fc_txt;

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public Bitmap getBitmap_cricle() {
        return bitmap_cricle;
    }

    public void setBitmap_cricle(Bitmap bitmap_cricle) {
        this.bitmap_cricle = bitmap_cricle;
    }

    public String getFc_txt() {
        return fc_txt;
    }

    public void setFc_txt(String fc_txt) {
        this.fc_txt = fc_txt;
    }
}
