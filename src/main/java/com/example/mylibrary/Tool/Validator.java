/*
 * Both checks match the whole string against a regex and return false for null instead of
 * throwing.
 */
package com.example.mylibrary.Tool;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class Validator {
    /**
     * Exactly eleven digits starting with 1. Spaces, dashes or a leading "+" make it fail.
     */
    private static final String REGEX_MOBILE = "^1\\d{10}$";
    /**
     * The part after the @ must end in a dot and at least two letters, so "a@b" fails.
     */
    private static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches(REGEX_EMAIL, email);
    }
}
