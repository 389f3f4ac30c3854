/*
 * Holds eight string values, each in a private field with a getter that returns it and a setter
 * that replaces it; fields start as null and nothing is validated.
 */
package com.pridero.zcw.domain;

public class c8_config {
    private String ThemeClickColor;
    private String ThemeColor;
    private String startClickIcon;
    private String startIcon;
    private String stopClickIcon;
    private String stopIcon;
    private String yuan;
    private String fanyi;

    public String getThemeClickColor() {
        return ThemeClickColor;
    }

    public void setThemeClickColor(String themeClickColor) {
        // The parameter differs from ThemeClickColor only by case, so the bare assignment reaches
        // the field; the property seen through the accessors is themeClickColor.
        ThemeClickColor = themeClickColor;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        ThemeColor = themeColor;
    }

    public String getStartClickIcon() {
        return startClickIcon;
    }

    public void setStartClickIcon(String startClickIcon) {
        this.startClickIcon = startClickIcon;
    }

    public String getStartIcon() {
        return startIcon;
    }

    public void setStartIcon(String startIcon) {
        this.startIcon = startIcon;
    }

    public String getStopClickIcon() {
        return stopClickIcon;
    }

    public void setStopClickIcon(String stopClickIcon) {
        this.stopClickIcon = stopClickIcon;
    }

    public String getStopIcon() {
        return stopIcon;
    }

    public void setStopIcon(String stopIcon) {
        this.stopIcon = stopIcon;
    }

    public String getYuan() {
        return yuan;
    }

    /**
     * yuan and fanyi are stored as given, like the rest, and the setter takes null as readily as
     * any other value.
     */
    public void setYuan(String yuan) {
        this.yuan = yuan;
    }

    public String getFanyi() {
        return fanyi;
    }

    public void setFanyi(String fanyi) {
        this.fanyi = fanyi;
    }
}
