package com.velvalin.umengsharemodel;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享回调类
 */
public interface ShareCallback {
    /**
     * 分享完成回调
     */
    void onResult(SHARE_MEDIA platform);

    /**
     * 分享错误回调
     */
    void onError(SHARE_MEDIA platform, Throwable t);

    /**
     * 分享取消回调
     */
    void onCancel(SHARE_MEDIA platform);
    /**
     * 应用没有安装
     */
    void onApkNotInstalled();
}
