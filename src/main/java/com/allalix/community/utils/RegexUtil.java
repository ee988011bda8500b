/*
 * Checks whether a string is an 11-digit mobile number (a 1, then 3 to 9, then nine more digits);
 * null gives false.
 */
package com.allalix.community.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 位手机号码
     */
    public static boolean isCellPhone(String str) {
        return str != null && CELL_PHONE.matcher(str).matches();
    }
}
