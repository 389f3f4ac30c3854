/*
 * Holds eleven string values in private fields, each with a getter that returns it and a setter
 * that replaces it. Values are independent, start as null and are stored without any check. The
 * accessors for the capitalised fields come first, not in declaration order.
 */
package com.pridero.zcw.domain;

public class d2_config {
    private String huise;
    private String heise;
    private String leftBackground;
    private String logo_CNNIcon;
    /**
     * noVip, vip_2 and Vip are three separate fields; getNoVip, getVip_2 and getVip each reach
     * only their own field.
     */
    private String noVip;
    private String vip_2;
    private String NavBackground;
    private String NavTliteColor;
    private String Vip;
    private String downloadIcon;
    private String backIcon;

    public String getNavBackground() {
        return NavBackground;
    }

    public void setNavBackground(String navBackground) {
        NavBackground = navBackground;
    }

    public String getNavTliteColor() {
        return NavTliteColor;
    }

    public void setNavTliteColor(String navTliteColor) {
        NavTliteColor = navTliteColor;
    }

    public String getVip() {
        return Vip;
    }

    public void setVip(String vip) {
        // The parameter vip differs from the field Vip only by case, so this bare assignment
        // writes the field; the property seen through the pair is vip.
        Vip = vip;
    }

    public String getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public String getDownloadIcon() {
        return downloadIcon;
    }

    public void setDownloadIcon(String downloadIcon) {
        this.downloadIcon = downloadIcon;
    }

    public String getHeise() {
        return heise;
    }

    public void setHeise(String heise) {
        this.heise = heise;
    }

    public String getHuise() {
        return huise;
    }

    public void setHuise(String huise) {
        this.huise = huise;
    }

    public String getLeftBackground() {
        return leftBackground;
    }

    public void setLeftBackground(String leftBackground) {
        this.leftBackground = leftBackground;
    }

    public String getLogo_CNNIcon() {
        return logo_CNNIcon;
    }

    public void setLogo_CNNIcon(String logo_CNNIcon) {
        this.logo_CNNIcon = logo_CNNIcon;
    }

    public String getNoVip() {
        return noVip;
    }

    public void setNoVip(String noVip) {
        this.noVip = noVip;
    }

    public String getVip_2() {
        return vip_2;
    }

    /**
     * Last pair. With no equals or hashCode, two instances holding the same values are still
     * distinct keys in a hash-based collection.
     */
    public void setVip_2(String vip_2) {
        this.vip_2 = vip_2;
    }
}
