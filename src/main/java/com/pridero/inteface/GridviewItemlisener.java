/*
 * Callback with one method that receives the chosen unit's uid.
 */
package com.pridero.inteface;

/**
 * A unit of today's plan was chosen.
 */
public interface GridviewItemlisener {
    void OnGridviewItemLisener(String uid);
}
