/*
 * Stub listener for PullToRefreshLayout: each pull posts a delayed message to a new Handler bound
 * to the calling thread's Looper, and 5000 ms later reports the refresh or load as finished with
 * code 0.
 */
package com.syrovia.ti.pullable;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 自定义的监听器，供PullToRefreshLayout使用。
 */
@SuppressLint("HandlerLeak")
public class MyListener implements PullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

   /**
    * Same pattern as onRefresh, but it ends the load-more state through loadmoreFinish.
    */
   @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }
}
