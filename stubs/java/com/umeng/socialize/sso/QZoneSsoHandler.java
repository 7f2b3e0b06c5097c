// Stand-in for the Umeng social SDK's QZoneSsoHandler: QQ zone sign-in and share.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
