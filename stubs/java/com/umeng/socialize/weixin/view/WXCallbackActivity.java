// Stand-in for the Umeng social SDK's WXCallbackActivity, the screen WeChat returns to after a
// sign-in or share: the stand-in services never go to WeChat, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
