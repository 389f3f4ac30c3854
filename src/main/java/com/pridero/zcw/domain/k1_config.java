/*
 * Holds ten string values in private fields, each with a getter that returns it and a setter that
 * overwrites it. Nothing is derived, validated or defaulted, so every value is null until its
 * setter runs, and the state field is as plain a string as the rest.
 */
package com.pridero.zcw.domain;

public class k1_config {
    private String ThemeColor;
    private String BackgroundColor;
    private String PuTongShiTuYanSe;
    private String PuTongZiTiYanSe;
    private String ClickBackgroundColor;
    private String returnIcon;
    private String bianTu;
    private String jianTu;
    private String topBianTu;
    /**
     * state holds whatever string the setter is given; no method here compares it or limits it to
     * a set of values.
     */
    private String state;

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public String getClickBackgroundColor() {
        return ClickBackgroundColor;
    }

    public void setClickBackgroundColor(String clickBackgroundColor) {
        ClickBackgroundColor = clickBackgroundColor;
    }

    public String getPuTongShiTuYanSe() {
        return PuTongShiTuYanSe;
    }

    public void setPuTongShiTuYanSe(String puTongShiTuYanSe) {
        // The parameter differs from the field only in the case of its first letter, so this
        // assignment writes PuTongShiTuYanSe without this; through the accessors the property
        // reads as puTongShiTuYanSe.
        PuTongShiTuYanSe = puTongShiTuYanSe;
    }

    public String getPuTongZiTiYanSe() {
        return PuTongZiTiYanSe;
    }

    public void setPuTongZiTiYanSe(String puTongZiTiYanSe) {
        PuTongZiTiYanSe = puTongZiTiYanSe;
    }

    public String getReturnIcon() {
        return returnIcon;
    }

    public void setReturnIcon(String returnIcon) {
        this.returnIcon = returnIcon;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        ThemeColor = themeColor;
    }

    public String getBianTu() {
        return bianTu;
    }

    public void setBianTu(String bianTu) {
        this.bianTu = bianTu;
    }

    public String getJianTu() {
        return jianTu;
    }

    public void setJianTu(String jianTu) {
        this.jianTu = jianTu;
    }

    public String getTopBianTu() {
        return topBianTu;
    }

    public void setTopBianTu(String topBianTu) {
        this.topBianTu = topBianTu;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}
