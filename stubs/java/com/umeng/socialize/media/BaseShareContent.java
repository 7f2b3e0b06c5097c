// Stand-in for the Umeng social SDK's BaseShareContent: the text, title, link and picture shared
// to one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	String shareContent;
	String title;
	String targetUrl;
	UMImage shareImage;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
