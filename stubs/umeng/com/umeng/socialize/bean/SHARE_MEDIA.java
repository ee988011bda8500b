/*
 * Stand-in for the Umeng share SDK (not the real SDK, which no registry serves): a plain
 * share sheet that lets the user pick a platform and reports the pick; nothing leaves the machine.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
