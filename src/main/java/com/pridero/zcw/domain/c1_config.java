/*
 * Holds twenty configuration values as raw Strings, named for colors, icons and flags of the view,
 * box, button and theme, plus matching No and yes groups. Nothing here parses, checks or defaults
 * them, so every getter returns null until its setter runs and any color text must be converted by
 * the caller.
 */
package com.pridero.zcw.domain;

public class c1_config {


    private String ViewEdgeColor;
    private String BackgroundColor;
    private String BoxEdgeColor;
    private String BoxBackgroundColor;
    private String ButtonTitleColor;
    private String ButtonEdgeColor;
    /**
     * Accessors use this exact spelling, getButttnBackgroundColor and setButttnBackgroundColor, so
     * name-based lookups must match it.
     */
    private String ButttnBackgroundColor;
    /**
     * The No fields pair one to one with the yes fields below: icon, title color, view color, view
     * edge color and flags.
     */
    private String NoIcon;
    private String NoTitleColor;
    private String NoViewColor;
    private String NoViewEdgeColor;
    /**
     * Kept as a String, not a boolean or number; compare it as text.
     */
    private String Noflags;
    private String ThemeClickColor;
    private String ThemeColor;
    /**
     * correctIcon has no No counterpart.
     */
    private String correctIcon;
    private String yesIcon;
    private String yesTitleColor;
    private String yesViewColor;
    private String yesViewEdgeColor;
    /**
     * Also text; nothing ties its value to Noflags.
     */
    private String yesflags;



    /**
     * Accessors follow a different order from the fields; each getter returns its field as stored.
     */
    public String getBackgroundColor() {
        return BackgroundColor;
    }

    /**
     * Setters assign the value as given, so null or empty text replaces any earlier value.
     */
    public void setBackgroundColor(String value) {
        this.BackgroundColor = value;
    }


    public String getBoxBackgroundColor() {
        return BoxBackgroundColor;
    }

    public void setBoxBackgroundColor(String value) {
        this.BoxBackgroundColor = value;
    }


    public String getBoxEdgeColor() {
        return BoxEdgeColor;
    }

    public void setBoxEdgeColor(String value) {
        this.BoxEdgeColor = value;
    }


    public String getButtonEdgeColor() {
        return ButtonEdgeColor;
    }

    public void setButtonEdgeColor(String value) {
        this.ButtonEdgeColor = value;
    }


    public String getButtonTitleColor() {
        return ButtonTitleColor;
    }

    public void setButtonTitleColor(String value) {
        this.ButtonTitleColor = value;
    }

    public String getButttnBackgroundColor() {
        return ButttnBackgroundColor;
    }

    public void setButttnBackgroundColor(String value) {
        this.ButttnBackgroundColor = value;
    }


    public String getNoIcon() {
        return NoIcon;
    }

    public void setNoIcon(String value) {
        this.NoIcon = value;
    }


    public String getNoTitleColor() {
        return NoTitleColor;
    }

    public void setNoTitleColor(String value) {
        this.NoTitleColor = value;
    }


    public String getNoViewColor() {
        return NoViewColor;
    }

    public void setNoViewColor(String value) {
        this.NoViewColor = value;
    }


    public String getNoViewEdgeColor() {
        return NoViewEdgeColor;
    }

    public void setNoViewEdgeColor(String value) {
        this.NoViewEdgeColor = value;
    }


    public String getNoflags() {
        return Noflags;
    }

    public void setNoflags(String value) {
        this.Noflags = value;
    }


    public String getThemeClickColor() {
        return ThemeClickColor;
    }

    public void setThemeClickColor(String value) {
        this.ThemeClickColor = value;
    }


    public String getThemeColor() {
        return ThemeColor;
    }


    /**
     * Theme colors are stored like the rest; nothing derives ThemeClickColor from ThemeColor.
     */
    public void setThemeColor(String value) {
        this.ThemeColor = value;
    }


    public String getViewEdgeColor() {
        return ViewEdgeColor;
    }

    public void setViewEdgeColor(String value) {
        this.ViewEdgeColor = value;
    }

    public String getCorrectIcon() {
        return correctIcon;
    }

    public void setCorrectIcon(String correctIcon) {
        this.correctIcon = correctIcon;
    }

    public String getYesIcon() {
        return yesIcon;
    }

    public void setYesIcon(String yesIcon) {
        this.yesIcon = yesIcon;
    }

    public String getYesTitleColor() {
        return yesTitleColor;
    }

    public void setYesTitleColor(String yesTitleColor) {
        this.yesTitleColor = yesTitleColor;
    }

    public String getYesViewColor() {
        return yesViewColor;
    }

    public void setYesViewColor(String yesViewColor) {
        this.yesViewColor = yesViewColor;
    }

    public String getYesViewEdgeColor() {
        return yesViewEdgeColor;
    }

    public void setYesViewEdgeColor(String yesViewEdgeColor) {
        this.yesViewEdgeColor = yesViewEdgeColor;
    }

    public String getYesflags() {
        return yesflags;
    }

    public void setYesflags(String yesflags) {
        this.yesflags = yesflags;
    }
}
