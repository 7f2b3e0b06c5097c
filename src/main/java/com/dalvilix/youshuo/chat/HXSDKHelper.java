/*
 * Holds the one app-wide chat helper. Each subclass constructor registers itself as the instance,
 * onInit stores the application context, and the login state is read from the stored user id.
 */
package com.dalvilix.youshuo.chat;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.dalvilix.youshuo.utils.SPUtil;

/**
 * 环信帮助类基类：一个应用一个实例，onInit在应用启动时调用
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me = null;
	protected Context appContext = null;

	/**
	 * The most recently constructed helper replaces any earlier one. getInstance returns null
	 * until one has been built.
	 */
	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public void onInit(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * 登录应用时即以user_id登录环信，退出时一起退出，所以以是否存有userId为准
	 */
	public boolean isLogined() {
		return appContext != null && !TextUtils.isEmpty(SPUtil.get(appContext, "userId"));
	}

	/**
	 * 退出环信
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
