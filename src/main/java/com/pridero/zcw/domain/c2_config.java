/*
 * Holds one flat set of display settings as plain strings. These cover colors for the theme, the
 * page background, boxes, buttons, and the yes and no views, plus icon names and the yes and no
 * flags. Each field has exactly one getter and one setter, and nothing else in the class reads or
 * changes it, so the object only carries values: other code fills it through the setters and reads
 * it back through the getters. No field has a default and no setter checks its argument, so every
 * value is null until set, and any string, empty or malformed, is kept exactly as given.
 */
package com.pridero.zcw.domain;

/**
 * The class extends Object directly and shares no parent or interface with c3_config, c4_config or
 * c5_config, so a field added here must be added to each of them by hand. Because equals and
 * hashCode are not overridden, two instances with identical values are still unequal.
 */
public class c2_config {

    /**
     * Fields whose names start with a capital letter are assigned without this in their setters.
     * That works because the lowercase parameter name differs from the field, and Java names are
     * case-sensitive.
     */
    private String NoViewColor;
    private String Noflags;
    private String yesViewColor;
    private String yesflags;
    private String correctIcon;
    private String yesIcon;
    private String NoIcon;
    private String redIcon;
    private String hornIcon;
    private String blueIcon;
    private String ThemeClickColor;
    private String ThemeColor;
    private String ViewEdgeColor;
    private String NoViewEdgeColor;
    private String yesViewEdgeColor;
    private String NoTitleColor;
    private String yesTitleColor;
    private String ButtonTitleColor;
    private String ButttnBackgroundColor;
    private String ButtonEdgeColor;
    private String NoViewTitleColor;
    private String yesViewTitleColor;
    private String BackgroundColor;
    private String BoxBackgroundColor;
    private String BoxEdgeColor;

    /**
     * Like every getter in the class, this returns null until its setter has been called; there is
     * no fallback value.
     */
    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public String getBoxBackgroundColor() {
        return BoxBackgroundColor;
    }

    public void setBoxBackgroundColor(String boxBackgroundColor) {
        BoxBackgroundColor = boxBackgroundColor;
    }

    public String getBoxEdgeColor() {
        return BoxEdgeColor;
    }

    public void setBoxEdgeColor(String boxEdgeColor) {
        BoxEdgeColor = boxEdgeColor;
    }

    public String getButtonEdgeColor() {
        return ButtonEdgeColor;
    }

    public void setButtonEdgeColor(String buttonEdgeColor) {
        ButtonEdgeColor = buttonEdgeColor;
    }


    public String getButtonTitleColor() {
        return ButtonTitleColor;
    }

    public void setButtonTitleColor(String buttonTitleColor) {
        ButtonTitleColor = buttonTitleColor;
    }

    /**
     * The accessors copy the field spelling ButttnBackgroundColor exactly. Under JavaBean naming
     * they define the property butttnBackgroundColor, so renaming either method changes the
     * property name.
     */
    public String getButttnBackgroundColor() {
        return ButttnBackgroundColor;
    }

    public void setButttnBackgroundColor(String buttnBackgroundColor) {
        ButttnBackgroundColor = buttnBackgroundColor;
    }

    public String getNoViewTitleColor() {
        return NoViewTitleColor;
    }

    public void setNoViewTitleColor(String noViewTitleColor) {
        NoViewTitleColor = noViewTitleColor;
    }

    public String getYesViewTitleColor() {
        return yesViewTitleColor;
    }

    /**
     * Here the parameter has the same name as the field, so this is required. Without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setYesViewTitleColor(String yesViewTitleColor) {
        this.yesViewTitleColor = yesViewTitleColor;
    }
    public String getNoViewEdgeColor() {
        return NoViewEdgeColor;
    }

    public void setNoViewEdgeColor(String noViewEdgeColor) {
        NoViewEdgeColor = noViewEdgeColor;
    }

    public String getYesViewEdgeColor() {
        return yesViewEdgeColor;
    }

    public void setYesViewEdgeColor(String yesViewEdgeColor) {
        this.yesViewEdgeColor = yesViewEdgeColor;
    }

    public String getViewEdgeColor() {
        return ViewEdgeColor;
    }

    public void setViewEdgeColor(String viewEdgeColor) {
        ViewEdgeColor = viewEdgeColor;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        ThemeColor = themeColor;
    }

    public String getThemeClickColor() {
        return ThemeClickColor;
    }

    public void setThemeClickColor(String themeClickColor) {
        this.ThemeClickColor = themeClickColor;
    }

    public String getBlueIcon() {
        return blueIcon;
    }

    public void setBlueIcon(String blueIcon) {
        this.blueIcon = blueIcon;
    }

    public String getHornIcon() {
        return hornIcon;
    }

    public void setHornIcon(String hornIcon) {
        this.hornIcon = hornIcon;
    }

    public String getNoIcon() {
        return NoIcon;
    }

    public void setNoIcon(String noIcon) {
        NoIcon = noIcon;
    }

    public String getYesIcon() {
        return yesIcon;
    }

    public void setYesIcon(String yesIcon) {
        this.yesIcon = yesIcon;
    }

    public String getRedIcon() {
        return redIcon;
    }

    public void setRedIcon(String redIcon) {
        this.redIcon = redIcon;
    }

    public String getCorrectIcon() {
        return correctIcon;
    }

    public void setCorrectIcon(String correctIcon) {
        this.correctIcon = correctIcon;
    }

    public String getNoViewColor() {
        return NoViewColor;
    }

    public void setNoViewColor(String noViewColor) {
        NoViewColor = noViewColor;
    }

    public String getYesViewColor() {
        return yesViewColor;
    }

    public void setYesViewColor(String yesViewColor) {
        this.yesViewColor = yesViewColor;
    }

    /**
     * Noflags and yesflags are each stored as a single string with no parsing or splitting, so any
     * structure inside the value is left to whoever reads it.
     */
    public String getNoflags() {
        return Noflags;
    }

    public void setNoflags(String noflags) {
        Noflags = noflags;
    }

    public String getYesflags() {
        return yesflags;
    }

    public void setYesflags(String yesflags) {
        this.yesflags = yesflags;
    }

    public String getNoTitleColor() {
        return NoTitleColor;
    }

    public void setNoTitleColor(String noTitleColor) {
        NoTitleColor = noTitleColor;
    }

    public String getYesTitleColor() {
        return yesTitleColor;
    }

    /**
     * Like every setter here, this replaces any earlier value with the reference passed in, null
     * included, without checking it.
     */
    public void setYesTitleColor(String yesTitleColor) {
        this.yesTitleColor = yesTitleColor;
    }
}
