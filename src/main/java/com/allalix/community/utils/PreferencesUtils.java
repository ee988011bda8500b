/*
 * Reads and writes small values in two private SharedPreferences files: the generic long and
 * string helpers use the file named by PREFERENCE_NAME, while the user profile is kept field by
 * field in PREFERENCE_USER_NAME under Constants.USER keys. All methods except
 * removeSharedPreferenceByKey get their Context from MyApplication.getmContext(), so that call
 * must return a context. Generic writes use commit, which finishes before returning and reports
 * success. The profile save uses apply, which queues the write and reports nothing.
 */
package com.allalix.community.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.allalix.community.MyApplication;
import com.allalix.community.entity.UserinfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单保存用户数据的信息
 */
public class PreferencesUtils {

    public static String PREFERENCE_NAME = "JHH_SHARE";
    /**
     * 保存用户信息的sharepreference的名字
     */
    public static String PREFERENCE_USER_NAME = "JHH_USER";

    /**
     * Kept only in memory: nothing in this class saves or loads it, so it starts empty each time
     * the class loads.
     */
    public static List<String> NEWS_ZAN = new ArrayList<>();

    public static boolean putLong(String key, long value) {
        SharedPreferences settings = MyApplication.getmContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key) {
        // Absent keys read as -1, so a stored -1 cannot be told apart from no value.
        return getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences settings = MyApplication.getmContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static boolean putString(String key, String value) {
        SharedPreferences settings = MyApplication.getmContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(String key) {
        SharedPreferences settings = MyApplication.getmContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Absent keys return "", the same as a stored empty string.
        return settings.getString(key, "");
    }

    /**
     * Uses the caller's context and only clears keys from the PREFERENCE_NAME file, never from the
     * user profile file.
     */
    public static boolean removeSharedPreferenceByKey(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserinfoEntity userinfoEntity) {
        SharedPreferences sp = MyApplication.getmContext().getSharedPreferences(PREFERENCE_USER_NAME,
                Context.MODE_PRIVATE);

        // Each field goes through its own editor and apply, making six separate queued writes
        // rather than one batch.
        sp.edit().putString(Constants.USER.USERID_KEY, userinfoEntity.getUserid()).apply();
        sp.edit().putString(Constants.USER.USERNAME_KEY, userinfoEntity.getUsername()).apply();
        sp.edit().putString(Constants.USER.PASSWORD_KEY, userinfoEntity.getPassword()).apply();
        sp.edit().putString(Constants.USER.PHONENUM_KEY, userinfoEntity.getPhone_num()).apply();
        sp.edit().putString(Constants.USER.USERCODE_KEY, userinfoEntity.getUsercode()).apply();
        sp.edit().putString(Constants.USER.USER_IMG_KEY, userinfoEntity.getUser_img()).apply();
    }


    /**
     * 读取用户信息
     */
    public static UserinfoEntity readUserInfo() {
        SharedPreferences sp = MyApplication.getmContext().getSharedPreferences(PREFERENCE_USER_NAME,
                Context.MODE_PRIVATE);
        // Builds a fresh entity on each call; any field never saved comes back as "" rather than
        // null.
        UserinfoEntity userinfoEntity = new UserinfoEntity();
        userinfoEntity.setUserid(sp.getString(Constants.USER.USERID_KEY,""));
        userinfoEntity.setUsername(sp.getString(Constants.USER.USERNAME_KEY,""));
        userinfoEntity.setPassword(sp.getString(Constants.USER.PASSWORD_KEY,""));
        userinfoEntity.setPhone_num(sp.getString(Constants.USER.PHONENUM_KEY,""));
        userinfoEntity.setUsercode(sp.getString(Constants.USER.USERCODE_KEY,""));
        userinfoEntity.setUser_img(sp.getString(Constants.USER.USER_IMG_KEY,""));
        return userinfoEntity;
    }





}
