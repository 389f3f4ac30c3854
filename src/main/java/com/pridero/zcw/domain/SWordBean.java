/*
 * Serializable word entry with two strings, a line flag and an int id; with no serialVersionUID,
 * changing fields breaks reading older stored copies.
 */
package com.pridero.zcw.domain;

import java.io.Serializable;

public class SWordBean implements Serializable {

    private String word;
    private String sy;
    private boolean isLined; //是否单独画一行

    /**
     * Plain int, 0 when never set; nothing checks that it refers to anything.
     */
    private int affilicatedId;

    public int getAffilicatedId() {
        return affilicatedId;
    }

    public void setAffilicatedId(int affilicatedId) {
        this.affilicatedId = affilicatedId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSy() {
        return sy;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public boolean isLined() {
        return isLined;
    }

    public void setLined(boolean lined) {
        isLined = lined;
    }
}
