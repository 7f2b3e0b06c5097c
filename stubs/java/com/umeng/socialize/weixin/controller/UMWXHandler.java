// Stand-in for the Umeng social SDK's UMWXHandler: WeChat sign-in and share (friends, or Moments
// when set to circle).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	final String appId;
	final String appSecret;
	boolean refreshTokenAvailable = true;
	boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setRefreshTokenAvailable(boolean available) {
		refreshTokenAvailable = available;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
