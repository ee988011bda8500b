/*
 * Screen-size helper; the width comes from the current display metrics, so it changes with
 * orientation.
 */
package com.allalix.community.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
