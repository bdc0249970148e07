package com.velvalin.umengsharemodel;

/**
 * 分享完成的监听
 */
public interface OnShareCompleteListener {
     /**
     * 这里为回调方法,分享完成后执行此回调
     */
    void onComplete();
}
