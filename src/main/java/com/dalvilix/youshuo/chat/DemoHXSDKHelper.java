package com.dalvilix.youshuo.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.easemob.EMCallBack;
import com.dalvilix.youshuo.utils.SPUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 应用的环信帮助类：联系人（内存 + UserDao）、当前用户、来电接收者
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	// 来电广播
	public static final String ACTION_INCOMING_CALL = "com.dalvilix.youshuo.chat.INCOMING_CALL";

	private Map<String, User> contactList;//内存中的联系人
	private UserProfileManager userProManager;
	private CallReceiver callReceiver;

	@Override
	public boolean onInit(Context context) {
		if (super.onInit(context)) {
			IntentFilter callFilter = new IntentFilter(ACTION_INCOMING_CALL);
			if (callReceiver == null) {
				callReceiver = new CallReceiver();
			}
			// 注册来电接收者
			if (Build.VERSION.SDK_INT >= 33) {
				appContext.registerReceiver(callReceiver, callFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				appContext.registerReceiver(callReceiver, callFilter);
			}
			return true;
		}
		return false;
	}

	/**
	 * 内存中的联系人，未设置时为null
	 */
	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 保存或更新一个联系人（内存和数据库）
	 */
	public void saveContact(User user) {
		UserDao dao = new UserDao(appContext);
		if (contactList == null) {
			contactList = dao.getContactList();
		}
		contactList.put(user.getUsername(), user);
		dao.saveContactList(new ArrayList<User>(contactList.values()));
	}

	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		contactList = null;
		super.logout(unbindDeviceToken, callback);
	}

	public UserProfileManager getUserProfileManager() {
		if (userProManager == null) {
			userProManager = new UserProfileManager();
		}
		return userProManager;
	}

	/**
	 * 当前登录用户的资料（取自SP）
	 */
	public class UserProfileManager {
		public User getCurrentUserInfo() {
			User user = new User(SPUtil.get(appContext, "userId"));
			user.setNick(SPUtil.get(appContext, "usernc"));
			return user;
		}
	}
}
