// Stand-in for the Umeng social SDK's UMSsoHandler: a platform's sign-in handler. The stand-in
// starts no sign-in screen, so no result comes back to it.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
