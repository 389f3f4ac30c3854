/*
 * Only getters exist, so the fields can arrive only through reflective JSON mapping of the reply
 * and stay read-only afterwards.
 */
package com.example.mylibrary.Model;

/**
 * Answer of the server's user_impmgs: {"status":1,"buys":"...","uid":"..."}; status 0 means the
 * phone or e-mail is already taken.
 */
public class BindingPhoeEmBean {
    private int status;
    private String buys;
    private String uid;

    public int getStatus() {
        return status;
    }

    public String getBuys() {
        return buys;
    }

    public String getUid() {
        return uid;
    }
}
