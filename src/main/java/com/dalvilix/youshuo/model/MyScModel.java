/*
 * Holds one favourite entry as strings. entity_type and entity_id sit beside its own
 * collection_id, and two int flags, isclick and isvisible, carry no logic here.
 */
package com.dalvilix.youshuo.model;

/**
 * 我的收藏
 */
public class MyScModel {
	private String content;
	private String level;
	private String collection_id;
	private String name;
	private String user_id;
	private String pic;
	private String collection_date;
	private String entity_type;
	private String entity_id;
	/**
	 * Both int flags are 0 until set; nothing in this class gives their values a meaning.
	 */
	private int isclick;
	private int isvisible;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCollection_id() {
		return collection_id;
	}

	public void setCollection_id(String collection_id) {
		this.collection_id = collection_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * user_id can only be set; no getter reads it back here.
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCollection_date() {
		return collection_date;
	}

	public void setCollection_date(String collection_date) {
		this.collection_date = collection_date;
	}

	public String getEntity_type() {
		return entity_type;
	}

	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}

	public String getEntity_id() {
		return entity_id;
	}

	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}

	public int getIsclick() {
		return isclick;
	}

	public void setIsclick(int isclick) {
		this.isclick = isclick;
	}

	public int getIsvisible() {
		return isvisible;
	}

	public void setIsvisible(int isvisible) {
		this.isvisible = isvisible;
	}
}
