/*
 * Holds seventeen String properties, each private and paired with a plain getter and setter, with
 * no validation, defaults or other logic. Every property reads as null until its setter is called,
 * and whatever string is passed is stored and returned unchanged. Five property names end in
 * _background_color, two are bai_se and he_se, and the other ten end in _icon or _jian_tou.
 */
package com.pridero.zcw.domain;

/**
 * There is no explicit constructor, so an instance starts with every field null and is filled one
 * property at a time through the setters.
 */
public class k2_config {
    /**
     * 主背景颜色
     */
    private String background_color;
    /**
     * These colour fields, like background_color, are plain strings: nothing in this class checks
     * what format they hold, so any string, empty or null included, is accepted.
     */
    private String hong_se_background_color;
    private String lan_se_background_color;
    private String ju_hong_background_color;
    private String huang_se_background_color;
    private String bai_se;
    private String he_se;
    /**
     *测试icon
     */
    private String ce_shi_icon;
    /**
     * Icon fields are stored exactly as given; the class does not check that a value names an
     * existing image.
     */
    private String cnn_logo_icon;
    private String hong_jian_tou;
    private String ju_jian_tou;
    private String lan_jian_tou;
    private String huang_jian_tou;
    private String ci_hui_icon;
    private String jing_ting_icon;
    private String fan_ting_icon;
    private String return_icon;

    /**
     * Accessors are ordered alphabetically by property name, not in field order; each getter
     * returns the field as stored and each setter overwrites it, null included.
     */
    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getBai_se() {
        return bai_se;
    }

    public void setBai_se(String bai_se) {
        this.bai_se = bai_se;
    }

    public String getCe_shi_icon() {
        return ce_shi_icon;
    }

    public void setCe_shi_icon(String ce_shi_icon) {
        this.ce_shi_icon = ce_shi_icon;
    }

    public String getCi_hui_icon() {
        return ci_hui_icon;
    }

    public void setCi_hui_icon(String ci_hui_icon) {
        this.ci_hui_icon = ci_hui_icon;
    }

    public String getCnn_logo_icon() {
        return cnn_logo_icon;
    }

    public void setCnn_logo_icon(String cnn_logo_icon) {
        this.cnn_logo_icon = cnn_logo_icon;
    }

    public String getFan_ting_icon() {
        return fan_ting_icon;
    }

    public void setFan_ting_icon(String fan_ting_icon) {
        this.fan_ting_icon = fan_ting_icon;
    }

    public String getHe_se() {
        return he_se;
    }

    public void setHe_se(String he_se) {
        this.he_se = he_se;
    }

    public String getHong_jian_tou() {
        return hong_jian_tou;
    }

    public void setHong_jian_tou(String hong_jian_tou) {
        this.hong_jian_tou = hong_jian_tou;
    }

    public String getHong_se_background_color() {
        return hong_se_background_color;
    }

    public void setHong_se_background_color(String hong_se_background_color) {
        this.hong_se_background_color = hong_se_background_color;
    }

    public String getHuang_jian_tou() {
        return huang_jian_tou;
    }

    public void setHuang_jian_tou(String huang_jian_tou) {
        this.huang_jian_tou = huang_jian_tou;
    }

    public String getHuang_se_background_color() {
        return huang_se_background_color;
    }

    public void setHuang_se_background_color(String huang_se_background_color) {
        this.huang_se_background_color = huang_se_background_color;
    }

    public String getJing_ting_icon() {
        return jing_ting_icon;
    }

    public void setJing_ting_icon(String jing_ting_icon) {
        this.jing_ting_icon = jing_ting_icon;
    }

    public String getJu_hong_background_color() {
        return ju_hong_background_color;
    }

    public void setJu_hong_background_color(String ju_hong_background_color) {
        this.ju_hong_background_color = ju_hong_background_color;
    }

    public String getJu_jian_tou() {
        return ju_jian_tou;
    }

    public void setJu_jian_tou(String ju_jian_tou) {
        this.ju_jian_tou = ju_jian_tou;
    }

    public String getLan_jian_tou() {
        return lan_jian_tou;
    }

    public void setLan_jian_tou(String lan_jian_tou) {
        this.lan_jian_tou = lan_jian_tou;
    }

    public String getLan_se_background_color() {
        return lan_se_background_color;
    }

    public void setLan_se_background_color(String lan_se_background_color) {
        this.lan_se_background_color = lan_se_background_color;
    }

    public String getReturn_icon() {
        return return_icon;
    }

    public void setReturn_icon(String return_icon) {
        this.return_icon = return_icon;
    }
}
