package com.velvalin.teacherplatform.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
