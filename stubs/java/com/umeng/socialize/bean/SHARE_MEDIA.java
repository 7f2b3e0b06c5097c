// Stand-in for the Umeng social SDK's SHARE_MEDIA: the sign-in and share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
