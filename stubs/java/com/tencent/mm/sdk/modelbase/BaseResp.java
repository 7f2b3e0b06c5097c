// Stand-in for the WeChat SDK's BaseResp: WeChat's answer; errCode 0 means done (paid).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
