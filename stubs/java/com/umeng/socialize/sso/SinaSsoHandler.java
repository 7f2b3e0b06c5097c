// Stand-in for the Umeng social SDK's SinaSsoHandler: Sina Weibo sign-in.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
