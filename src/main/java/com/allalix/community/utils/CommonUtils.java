/*
 * String helper whose isEmpty counts whitespace-only text, such as two spaces, as empty.
 */
package com.allalix.community.utils;

public class CommonUtils {

    /**
     * null 或只有空白字符时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
