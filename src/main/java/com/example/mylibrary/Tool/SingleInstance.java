/*
 * A lazily created singleton that caches the list from sdcard().GetInitDir().
 */
package com.example.mylibrary.Tool;

import com.pridero.p21.sdcard;

import java.util.ArrayList;

/**
 * Holds the storage volumes as sdcard.GetInitDir() lists them: path, free MB, path, free MB...
 */
public class SingleInstance {

    private static SingleInstance instance;
    /**
     * The list is public, so callers can change or clear it. An emptied list is rebuilt on the
     * next getSdCardsList call.
     */
    public ArrayList<String> SdCardsList;

    public static synchronized SingleInstance getInstance() {
        if (instance == null) {
            instance = new SingleInstance();
        }
        return instance;
    }

    public ArrayList<String> getSdCardsList() {
        if (SdCardsList == null || SdCardsList.isEmpty()) {
            // The list is built through a new ArrayList, so later edits to it don't reach the
            // collection sdcard returned.
            SdCardsList = new ArrayList<String>(new sdcard().GetInitDir());
        }
        return SdCardsList;
    }
}
