// Stand-in for the WeChat SDK's WXAPIFactory (billing): the API it makes answers every intent
// with unpaid, a BaseResp whose errCode is -2 (cancelled by the user), handed to onResp at once.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final int ERR_USER_CANCEL = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = ERR_USER_CANCEL;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
