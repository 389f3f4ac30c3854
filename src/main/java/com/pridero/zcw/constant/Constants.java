/*
 * Shared static constants; all are compile-time constants inlined where used, so callers must be
 * recompiled after a change.
 */
package com.pridero.zcw.constant;

public class Constants {

    public static final String lis_base_url = "http://cp.example";

    public static final int opr_1 = 1;
    public static final int opr_2 = 2;
    public static final int opr_3 = 3;
    public static final int opr_4 = 4;
    public static final int opr_5 = 5;
    public static final int opr_6 = 6;
    public static final int opr_7 = 7;
    public static final int opr_8 = 8;
    public static final int opr_9 = 9;

    /**
     * Sits one below page_0 and is the only negative value here.
     */
    public static final int page_none = -1;
    public static final int page_0 = 0;
    public static final int page_1 = 1;
    public static final int page_2 = 2;

    public static final float textLength = Float.MAX_VALUE;



}
