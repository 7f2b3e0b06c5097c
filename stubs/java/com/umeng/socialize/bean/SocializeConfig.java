// Stand-in for the Umeng social SDK's SocializeConfig: takes the SSO handlers. The stand-in never
// starts a sign-in screen, so no activity result belongs to a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
