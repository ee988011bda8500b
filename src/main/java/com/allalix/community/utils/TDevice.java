/*
 * Reads this app's versionCode from the package manager, using the application context held by
 * MyApplication.
 */
package com.allalix.community.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.allalix.community.MyApplication;

public class TDevice {

    /**
     * 本应用的 versionCode
     */
    public static int getVersionCode() {
        Context context = MyApplication.getmContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields 0, which callers cannot tell apart from a real versionCode of
            // 0.
            return 0;
        }
    }
}
