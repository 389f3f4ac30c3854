/*
 * A Serializable holder with getters only, so it can travel in an Intent or a Bundle. All four
 * values are strings, including the session count, so callers parse courseNum and split uid
 * themselves.
 */
package com.pridero.bean;

import java.io.Serializable;

/**
 * A course's learning plan, as mod/level.plan holds it: the unit groups of each session (groups
 * split by spaces, uids by commas), the number of sessions, the time and the theme.
 */
public class Learn implements Serializable {

    private String uid;
    private String courseNum;
    private String time;
    private String theme;

    public String getUid() {
        return uid;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getTime() {
        return time;
    }

    public String getTheme() {
        return theme;
    }
}
