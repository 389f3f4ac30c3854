/*
 * Holds one string constant naming a custom permission.
 */
package com.pridero.p21;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.kok.yingyu.kokkehuduan.permission.JPUSH_MESSAGE";
    }
}
