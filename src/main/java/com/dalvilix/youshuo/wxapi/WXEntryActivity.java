/*
 * Hands WeChat callbacks to the Umeng social library's own activity, with no added behaviour.
 */
package com.dalvilix.youshuo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
