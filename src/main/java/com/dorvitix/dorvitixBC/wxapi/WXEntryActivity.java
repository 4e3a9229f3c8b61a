/*
 * Receives WeChat share callbacks, with all handling inherited from WXCallbackActivity.
 */
package com.dorvitix.dorvitixBC.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
