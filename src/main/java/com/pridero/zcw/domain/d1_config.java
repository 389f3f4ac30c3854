/*
 * Holds seven string values, each in a private field with a getter that returns it and a setter
 * that overwrites it; all start as null and none is checked.
 */
package com.pridero.zcw.domain;

public class d1_config {
    private String BackgroundColor;
    private String CourseTitleColor;
    /**
     * Accessor names are built from the field names as written, so tools reading through them see
     * itmeBackgroundColor and itmeTitleColo.
     */
    private String ItmeBackgroundColor;
    private String ItmeTitleColo;
    private String RecutnIcon;
    private String TopIcon;
    private String VipIcon;

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        // Case alone separates parameter and field here, so the assignment needs no this and still
        // writes the field.
        BackgroundColor = backgroundColor;
    }

    public String getCourseTitleColor() {
        return CourseTitleColor;
    }

    public void setCourseTitleColor(String courseTitleColor) {
        CourseTitleColor = courseTitleColor;
    }

    public String getItmeBackgroundColor() {
        return ItmeBackgroundColor;
    }

    public void setItmeBackgroundColor(String itmeBackgroundColor) {
        ItmeBackgroundColor = itmeBackgroundColor;
    }

    public String getItmeTitleColo() {
        return ItmeTitleColo;
    }

    public void setItmeTitleColo(String itmeTitleColo) {
        ItmeTitleColo = itmeTitleColo;
    }

    public String getRecutnIcon() {
        return RecutnIcon;
    }

    public void setRecutnIcon(String recutnIcon) {
        RecutnIcon = recutnIcon;
    }

    public String getTopIcon() {
        return TopIcon;
    }

    public void setTopIcon(String topIcon) {
        TopIcon = topIcon;
    }

    public String getVipIcon() {
        return VipIcon;
    }

    public void setVipIcon(String vipIcon) {
        VipIcon = vipIcon;
    }
}
