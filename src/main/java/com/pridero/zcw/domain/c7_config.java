/*
 * Holds twenty-six independent string values in private fields, each paired with a getter that
 * returns it and a setter that replaces it. The field set matches c6_config's except that it has
 * no trumpetClickIcon, so code moving values between the two classes must skip that one property.
 * Nothing is validated or defaulted: fields begin as null and change only through their own
 * setters, which touch no other field.
 */
package com.pridero.zcw.domain;

/**
 * Instances start empty through the implicit no-argument constructor. Since no field is final, any
 * value can be replaced at any time after construction.
 */
public class c7_config {
    private String yesIcon;
    private String NoIcon;
    /**
     * Fields that begin with a capital letter surface through their accessors with a lower-case
     * first letter, for example ThemeColor as themeColor, so renaming a field and renaming its
     * accessors are not the same change.
     */
    private String ThemeColor;
    private String ButtonTitleColor;
    private String ButtonEdgeColor;
    private String ViewEdgeColor;
    private String yesViewColor;
    private String yesViewEdgeColor;
    private String yesTitleColor;
    private String NoViewColor;
    private String NoViewEdgeColor;
    private String NoTitleColor;
    private String BackgroundColor;
    private String BoxBackgroundColor;
    private String BoxEdgeColor;
    /**
     * A tool working through accessors sees this as butttnBackgroundColor, the name after get and
     * set, not the setter's parameter name.
     */
    private String ButttnBackgroundColor;
    private String yesflags;
    private String Noflags;
    private String correctIcon;
    private String trumpetIcon;
    private String recordingIcon;
    private String     ThemeClickColor;
    private String NoBigHeadIcon;
    private String NoSmallHeadIcon;
    private String YesBigHeadIcon;
    private String YesSmallHeadIcon;

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        // Case alone separates the parameter from the field, so this bare assignment writes the
        // field; renaming the parameter to BackgroundColor would make it assign the parameter to
        // itself.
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

    public String getButttnBackgroundColor() {
        return ButttnBackgroundColor;
    }

    public void setButttnBackgroundColor(String buttnBackgroundColor) {
        ButttnBackgroundColor = buttnBackgroundColor;
    }

    public String getNoBigHeadIcon() {
        return NoBigHeadIcon;
    }

    public void setNoBigHeadIcon(String noBigHeadIcon) {
        NoBigHeadIcon = noBigHeadIcon;
    }

    public String getNoIcon() {
        return NoIcon;
    }

    public void setNoIcon(String noIcon) {
        NoIcon = noIcon;
    }

    public String getNoSmallHeadIcon() {
        return NoSmallHeadIcon;
    }

    public void setNoSmallHeadIcon(String noSmallHeadIcon) {
        NoSmallHeadIcon = noSmallHeadIcon;
    }

    public String getNoTitleColor() {
        return NoTitleColor;
    }

    public void setNoTitleColor(String noTitleColor) {
        NoTitleColor = noTitleColor;
    }

    public String getNoViewColor() {
        return NoViewColor;
    }

    public void setNoViewColor(String noViewColor) {
        NoViewColor = noViewColor;
    }

    public String getNoViewEdgeColor() {
        return NoViewEdgeColor;
    }

    public void setNoViewEdgeColor(String noViewEdgeColor) {
        NoViewEdgeColor = noViewEdgeColor;
    }

    public String getNoflags() {
        return Noflags;
    }

    /**
     * Exposed as noflags, since only the first letter after set is lowered; a getter and a setter
     * must keep the same suffix to form one property.
     */
    public void setNoflags(String noflags) {
        Noflags = noflags;
    }

    public String getThemeClickColor() {
        return ThemeClickColor;
    }

    public void setThemeClickColor(String themeClickColor) {
        ThemeClickColor = themeClickColor;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        ThemeColor = themeColor;
    }

    public String getViewEdgeColor() {
        return ViewEdgeColor;
    }

    public void setViewEdgeColor(String viewEdgeColor) {
        ViewEdgeColor = viewEdgeColor;
    }

    public String getYesBigHeadIcon() {
        return YesBigHeadIcon;
    }

    public void setYesBigHeadIcon(String yesBigHeadIcon) {
        YesBigHeadIcon = yesBigHeadIcon;
    }

    public String getYesSmallHeadIcon() {
        return YesSmallHeadIcon;
    }

    public void setYesSmallHeadIcon(String yesSmallHeadIcon) {
        YesSmallHeadIcon = yesSmallHeadIcon;
    }

    public String getCorrectIcon() {
        return correctIcon;
    }

    public void setCorrectIcon(String correctIcon) {
        this.correctIcon = correctIcon;
    }

    public String getRecordingIcon() {
        return recordingIcon;
    }

    public void setRecordingIcon(String recordingIcon) {
        // The matching parameter name shadows recordingIcon, so this qualifier is what makes the
        // value reach the field.
        this.recordingIcon = recordingIcon;
    }

    public String getTrumpetIcon() {
        return trumpetIcon;
    }

    public void setTrumpetIcon(String trumpetIcon) {
        this.trumpetIcon = trumpetIcon;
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
        // Only the reference is stored. String values are immutable, so sharing one between
        // instances cannot let one instance change the other's value.
        this.yesflags = yesflags;
    }
}
