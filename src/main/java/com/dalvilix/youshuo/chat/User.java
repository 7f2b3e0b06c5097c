/*
 * Plain holder for one chat contact. UserDao stores each one as a row and uses username as its
 * primary key and as the map key.
 */
package com.dalvilix.youshuo.chat;

/**
 * 聊天联系人
 */
public class User {
	private String username;//环信账号（用户id）
	private String nick;//昵称
	private String header;//首字母

	public User() {
	}

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
