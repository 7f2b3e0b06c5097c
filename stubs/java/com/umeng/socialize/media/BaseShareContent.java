// Stand-in for the Umeng social SDK's BaseShareContent: the text, title, link and picture shared
// to one platform (the stand-in shares nothing, so they are not kept).
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	public void setShareContent(String shareContent) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareImage(UMImage shareImage) {
	}
}
