/*
 * Stand-in for the Umeng share SDK (not the real SDK, which no registry serves): a plain
 * share sheet that lets the user pick a platform and reports the pick; nothing leaves the machine.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** No share app calls back here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
