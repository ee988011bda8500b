/*
 * Key names for storing the signed-in user's fields, each equal to the matching UserinfoEntity
 * field name.
 */
package com.allalix.community.utils;

public class Constants {

    /**
     * 用户信息在 SharedPreferences 中的键
     */
    public static final class USER {
        public static final String USERID_KEY = "userid";
        public static final String USERNAME_KEY = "username";
        public static final String PASSWORD_KEY = "password";
        public static final String PHONENUM_KEY = "phone_num";
        public static final String USERCODE_KEY = "usercode";
        public static final String USER_IMG_KEY = "user_img";
    }
}
