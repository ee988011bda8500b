/*
 * Stand-in for the Umeng share SDK (not the real SDK, which no registry serves): a plain
 * share sheet that lets the user pick a platform and reports the pick; nothing leaves the machine.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
