/*
 * Holds string display settings in the same style as c2_config, but with a different icon set. It
 * has no redIcon, hornIcon or blueIcon and no view-title colors. In their place it has big and
 * small head icons for the yes and no sides, plus trumpet and recording icons. As in the other
 * config classes, every field is null until its setter is called. Setters store the argument
 * unchanged and getters return it unchanged, with no checks, defaults or links between fields.
 */
package com.pridero.zcw.domain;

/**
 * Because this class has a different field set, it cannot be used in place of c2_config, c3_config
 * or c4_config. They share no type, so each one is handled separately.
 */
public class c5_config {

    private String NoViewColor;
    private String Noflags;
    private String yesViewColor;
    private String yesflags;
    private String correctIcon;

    private String NoIcon;
    /**
     * The head, trumpet and recording icon fields appear only in this class among the config
     * classes shown. Like the rest, they start as null.
     */
    private String YesBigHeadIcon;
    private String NoBigHeadIcon;
    private String YesSmallHeadIcon;
    private String NoSmallHeadIcon;
    private String trumpetIcon;
    private String recordingIcon;

    private String yesIcon;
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
    /**
     * The background and box colors follow the same get/set pattern as the other config classes;
     * nothing relates them to the button or view colors.
     */
    private String BackgroundColor;
    private String BoxBackgroundColor;
    private String BoxEdgeColor;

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
     * The accessors keep the field spelling ButttnBackgroundColor, which gives the bean property
     * butttnBackgroundColor.
     */
    public String getButttnBackgroundColor() {
        return ButttnBackgroundColor;
    }

    public void setButttnBackgroundColor(String buttnBackgroundColor) {
        ButttnBackgroundColor = buttnBackgroundColor;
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

    /**
     * These compact accessors use this because each parameter has the same name as its field.
     * Without this, the assignment would target the parameter and the field would stay null.
     */
    public String getYesBigHeadIcon(){ return YesBigHeadIcon; }

    public void setYesBigHeadIcon(String YesBigHeadIcon){ this.YesBigHeadIcon = YesBigHeadIcon; }

    public String getYesSmallHeadIcon(){ return YesSmallHeadIcon; }

    public void setYesSmallHeadIcon(String YesSmallHeadIcon){ this.YesSmallHeadIcon = YesSmallHeadIcon; }

    public String getTrumpetIcon(){ return trumpetIcon; }

    public void setTrumpetIcon(String trumpetIcon){ this.trumpetIcon = trumpetIcon; }

    public String getRecordingIcon(){ return recordingIcon; }

    public void setRecordingIcon(String recordingIcon){ this.recordingIcon = recordingIcon; }

    public String getNoIcon() {
        return NoIcon;
    }

    public void setNoIcon(String noIcon) {
        NoIcon = noIcon;
    }

    /**
     * The no-side head icons mirror the yes-side pair above. Setting one side never fills the
     * other, so each of the four head icons must be set on its own.
     */
    public String getNoBigHeadIcon(){ return NoBigHeadIcon; }

    public void setNoBigHeadIcon(String NoBigHeadIcon){ this.NoBigHeadIcon = NoBigHeadIcon; }

    public String getNoSmallHeadIcon(){ return NoSmallHeadIcon; }

    public void setNoSmallHeadIcon(String NoSmallHeadIcon){ this.NoSmallHeadIcon = NoSmallHeadIcon; }

    public String getYesIcon() {
        return yesIcon;
    }

    public void setYesIcon(String yesIcon) {
        this.yesIcon = yesIcon;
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
     * Noflags is stored and returned as one unparsed string, as yesflags is below.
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

    public void setNoTitleColor(String noTitileColor) {
        NoTitleColor = noTitileColor;
    }

    public String getYesTitleColor() {
        return yesTitleColor;
    }

    /**
     * The last setter stores the argument as given, null included, replacing any earlier
     * yesTitleColor.
     */
    public void setYesTitleColor(String yesTitileColor) {
        this.yesTitleColor = yesTitileColor;
    }
}
