/*
 * Reports whether the device has a network connection by handing the check to
 * CommonUtils.isNetWorkConnected.
 */
package com.dalvilix.youshuo.jpush;

import android.content.Context;

import com.dalvilix.youshuo.utils.CommonUtils;

/**
 * 推送工具类
 */
public class ExampleUtil {

	/**
	 * 网络是否连接
	 */
	public static boolean isConnected(Context context) {
		return CommonUtils.isNetWorkConnected(context);
	}
}
