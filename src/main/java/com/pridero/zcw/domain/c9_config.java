/*
 * Holds nineteen string values in private fields, each paired with a getter that returns it and a
 * setter that replaces it. The fields are independent of one another, so setters can run in any
 * order, and none of them is computed, checked or given a default; each reads null until set.
 */
package com.pridero.zcw.domain;

/**
 * Built only through the implicit no-argument constructor. Because every field is mutable, one
 * instance may be filled in stages and read at any point, and unset values come back as null.
 */
public class c9_config {
    private String bai_se;
    private String bottom_button_color;
    private String bottom_button_title_color;
    private String dan_lan_se;
    /**
     * gif1_icon to gif4_icon are four separate fields, not an array or list, so code choosing one
     * by number must call the matching getter itself.
     */
    private String gif1_icon;
    private String gif2_icon;
    private String gif3_icon;
    private String gif4_icon;
    private String hei_se;
    private String horn_icon;
    private String hui_se;
    /**
     * The yes_ and no_ fields come in matching pairs for background, icon and title, but nothing
     * here ties a pair together; setting one leaves its partner unchanged.
     */
    private String yes_background_color;
    private String yes_icon;
    private String no_icon;
    private String no_title_color;
    private String yes_title_color;
    private String no_background_color;
    private String theme_color;
    private String yuan_dian_icon;

    public String getBai_se() {
        return bai_se;
    }

    /**
     * Underscore names pass through the accessors unchanged apart from the first letter of the
     * method suffix, so this pair exposes bai_se. The this qualifier is needed because the
     * parameter repeats the field name.
     */
    public void setBai_se(String bai_se) {
        this.bai_se = bai_se;
    }

    public String getBottom_button_color() {
        return bottom_button_color;
    }

    public void setBottom_button_color(String bottom_button_color) {
        this.bottom_button_color = bottom_button_color;
    }

    public String getBottom_button_title_color() {
        return bottom_button_title_color;
    }

    public void setBottom_button_title_color(String bottom_button_title_color) {
        this.bottom_button_title_color = bottom_button_title_color;
    }

    public String getDan_lan_se() {
        return dan_lan_se;
    }

    public void setDan_lan_se(String dan_lan_se) {
        this.dan_lan_se = dan_lan_se;
    }

    public String getGif1_icon() {
        return gif1_icon;
    }

    public void setGif1_icon(String gif1_icon) {
        this.gif1_icon = gif1_icon;
    }

    public String getGif2_icon() {
        return gif2_icon;
    }

    public void setGif2_icon(String gif2_icon) {
        this.gif2_icon = gif2_icon;
    }

    public String getGif3_icon() {
        return gif3_icon;
    }

    public void setGif3_icon(String gif3_icon) {
        this.gif3_icon = gif3_icon;
    }

    public String getGif4_icon() {
        return gif4_icon;
    }

    public void setGif4_icon(String gif4_icon) {
        this.gif4_icon = gif4_icon;
    }

    public String getHei_se() {
        return hei_se;
    }

    public void setHei_se(String hei_se) {
        this.hei_se = hei_se;
    }

    public String getHorn_icon() {
        return horn_icon;
    }

    public void setHorn_icon(String horn_icon) {
        this.horn_icon = horn_icon;
    }

    public String getHui_se() {
        return hui_se;
    }

    public void setHui_se(String hui_se) {
        this.hui_se = hui_se;
    }

    public String getYes_background_color() {
        return yes_background_color;
    }

    public void setYes_background_color(String yes_background_color) {
        this.yes_background_color = yes_background_color;
    }

    public String getYes_icon() {
        return yes_icon;
    }

    public void setYes_icon(String yes_icon) {
        this.yes_icon = yes_icon;
    }

    public String getNo_icon() {
        return no_icon;
    }

    public void setNo_icon(String no_icon) {
        this.no_icon = no_icon;
    }

    public String getNo_title_color() {
        return no_title_color;
    }

    public void setNo_title_color(String no_title_color) {
        this.no_title_color = no_title_color;
    }

    public String getYes_title_color() {
        return yes_title_color;
    }

    public void setYes_title_color(String yes_title_color) {
        this.yes_title_color = yes_title_color;
    }

    public String getNo_background_color() {
        return no_background_color;
    }

    public void setNo_background_color(String no_background_color) {
        this.no_background_color = no_background_color;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getYuan_dian_icon() {
        return yuan_dian_icon;
    }

    /**
     * Final pair. No equals, hashCode or toString is defined, so two instances with the same
     * values compare by identity and print as the default object string.
     */
    public void setYuan_dian_icon(String yuan_dian_icon) {
        this.yuan_dian_icon = yuan_dian_icon;
    }
}
