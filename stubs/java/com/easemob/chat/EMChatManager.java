// Stand-in for the Easemob chat SDK's EMChatManager (a chat service): login always succeeds and
// signs the user in on this device until logout. Messages are kept in memory for the device's
// life, per pair of users: a sent message goes into the sender's conversation with its receiver
// and, as received, into the receiver's conversation with the sender. Only the signed-in user's
// conversations are given; with nobody signed in there are none and sending fails. Callbacks come
// on the main looper.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.Hashtable;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	// each user's conversations, by the other user
	private final Hashtable<String, Hashtable<String, EMConversation>> conversations = new Hashtable<String, Hashtable<String, EMConversation>>();
	private String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		answer(callback, null);
	}

	public void logout() {
		currentUser = null;
	}

	String getCurrentUser() {
		return currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		return true;
	}

	public void loadAllConversations() {
	}

	public synchronized EMConversation getConversation(String username) {
		return currentUser == null ? new EMConversation(username) : conversation(currentUser, username);
	}

	private synchronized EMConversation conversation(String owner, String other) {
		EMConversation conversation = conversationsOf(owner).get(other);
		if (conversation == null) {
			conversation = new EMConversation(other);
			conversationsOf(owner).put(other, conversation);
		}
		return conversation;
	}

	private synchronized Hashtable<String, EMConversation> conversationsOf(String owner) {
		if (!conversations.containsKey(owner)) {
			conversations.put(owner, new Hashtable<String, EMConversation>());
		}
		return conversations.get(owner);
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return currentUser == null ? new Hashtable<String, EMConversation>() : conversationsOf(currentUser);
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			answer(callback, "not logged in");
			return;
		}
		getConversation(message.getTo()).addMessage(message);
		conversation(message.getTo(), currentUser).addMessage(message.received());
		answer(callback, null);
	}

	private static void answer(final EMCallBack callback, final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callback.onSuccess();
				} else {
					callback.onError(-1, error);
				}
			}
		});
	}
}
