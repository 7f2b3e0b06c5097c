/*
 * Adds a contact cache and current-user details to the HXSDKHelper base. Contacts live in an
 * in-memory map keyed by username; saveContact fills the map from UserDao when it is empty, adds
 * or replaces one user and then writes the whole map back. logout drops the cache before
 * delegating, so the next save reloads from the database. UserProfileManager builds the current
 * user from the SPUtil values "userId" and "usernc".
 */
package com.dalvilix.youshuo.chat;

import com.easemob.EMCallBack;
import com.dalvilix.youshuo.utils.SPUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 应用的环信帮助类：联系人（内存 + UserDao）、当前用户
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;//内存中的联系人
	private UserProfileManager userProManager;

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
			// Loads the stored contacts the first time, so adding one user doesn't wipe the saved
			// list.
			contactList = dao.getContactList();
		}
		// The key is the username, so saving a user who is already known replaces that entry.
		contactList.put(user.getUsername(), user);
		// The whole map is written back, not just the new user.
		dao.saveContactList(new ArrayList<User>(contactList.values()));
	}

	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Clearing the cache first means the next user's contacts are read again from the
		// database.
		contactList = null;
		super.logout(unbindDeviceToken, callback);
	}

	public UserProfileManager getUserProfileManager() {
		// Created lazily on first use and reused afterwards.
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
			// A new User is built on every call from values stored in SPUtil, and only the
			// nickname is set.
			User user = new User(SPUtil.get(appContext, "userId"));
			user.setNick(SPUtil.get(appContext, "usernc"));
			return user;
		}
	}
}
