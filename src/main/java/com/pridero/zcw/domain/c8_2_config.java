/*
 * Holds thirteen string values in private fields, each with a getter that returns it and a setter
 * that overwrites it, and nothing is computed from them. Every field is null until set, and the
 * setters accept any value, null included, without checking.
 */
package com.pridero.zcw.domain;

public class c8_2_config {
   /**
    * Field names use underscores, and the accessors keep them after the first letter, so getHei_se
    * and setHei_se expose the property hei_se with the field name unchanged.
    */
   private String hei_se;
   private String hui_se;
   private String tiao_xing_ma;
   private String left_icon;
   private String middle_icon;
   private String right_icon;
   private String stop_icon;
   private String theme_color;
   private String xian_background_color;
   private String xian_zhi_jian_background_color;
   private String ti_shi;
   private String fan_yi_icon;
   private String answer_color;

    public String getHei_se() {
        return hei_se;
    }

    public void setHei_se(String hei_se) {
        // Each setter uses this because its parameter repeats the field name; without it the
        // assignment would target the parameter and the field would stay null.
        this.hei_se = hei_se;
    }

    public String getHui_se() {
        return hui_se;
    }

    public void setHui_se(String hui_se) {
        this.hui_se = hui_se;
    }

    public String getLeft_icon() {
        return left_icon;
    }

    public void setLeft_icon(String left_icon) {
        this.left_icon = left_icon;
    }

    public String getMiddle_icon() {
        return middle_icon;
    }

    public void setMiddle_icon(String middle_icon) {
        this.middle_icon = middle_icon;
    }

    public String getRight_icon() {
        return right_icon;
    }

    public void setRight_icon(String right_icon) {
        this.right_icon = right_icon;
    }

    public String getStop_icon() {
        return stop_icon;
    }

    public void setStop_icon(String stop_icon) {
        this.stop_icon = stop_icon;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getXian_background_color() {
        return xian_background_color;
    }

    public void setXian_background_color(String xian_background_color) {
        this.xian_background_color = xian_background_color;
    }

    public String getXian_zhi_jian_background_color() {
        return xian_zhi_jian_background_color;
    }

    public void setXian_zhi_jian_background_color(String xian_zhi_jian_background_color) {
        this.xian_zhi_jian_background_color = xian_zhi_jian_background_color;
    }

    /**
     * tiao_xing_ma is declared third, but its accessors come after the background accessors; the
     * order of declarations and methods has no effect on behaviour.
     */
    public String getTiao_xing_ma() {
        return tiao_xing_ma;
    }

    public void setTiao_xing_ma(String tiao_xing_ma) {
        this.tiao_xing_ma = tiao_xing_ma;
    }
    public String getTi_shi() {
        return ti_shi;
    }

    public void setTi_shi(String ti_shi) {
        this.ti_shi = ti_shi;
    }

    public String getFan_yi_icon() {
        return fan_yi_icon;
    }

    public void setFan_yi_icon(String fan_yi_icon) {
        this.fan_yi_icon = fan_yi_icon;
    }

    public String getAnswer_color() {
        return answer_color;
    }

    /**
     * Last accessor pair. Adding a field needs its own getter and setter here, because no method
     * reaches fields generically.
     */
    public void setAnswer_color(String answer_color) {
        this.answer_color = answer_color;
    }
}
