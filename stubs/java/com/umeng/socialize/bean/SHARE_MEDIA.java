// A plain stand-in for Umeng's share SDK (com.umeng.socialize), which can't be had from a registry.
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ
}
