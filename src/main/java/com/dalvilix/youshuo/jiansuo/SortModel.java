/*
 * Pairs a display name with the letter used to sort and index it; it has setters only.
 */
package com.dalvilix.youshuo.jiansuo;

/**
 * 城市排序model
 */
public class SortModel {
	private String name;//显示的数据
	private String sortLetters;//显示数据拼音的首字母

	public void setName(String name) {
		this.name = name;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
