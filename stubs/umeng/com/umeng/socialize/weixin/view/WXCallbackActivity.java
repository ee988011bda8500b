/*
 * Stand-in for the Umeng share SDK (not the real SDK, which no registry serves): a plain
 * share sheet that lets the user pick a platform and reports the pick; nothing leaves the machine.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** The activity the WeChat app calls back; with no share app here it closes at once. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
