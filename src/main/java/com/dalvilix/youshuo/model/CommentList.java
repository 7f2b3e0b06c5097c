/*
 * Serializable record of one comment: a usernc value and the comment text, each read and written
 * through plain accessors with no checks.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class CommentList implements Serializable
{
	private String usernc;
	private String comment_content;
	public String getUsernc()
	{
		return usernc;
	}
	public void setUsernc(String usernc)
	{
		this.usernc = usernc;
	}
	public String getComment_content()
	{
		return comment_content;
	}
	public void setComment_content(String comment_content)
	{
		this.comment_content = comment_content;
	}
	
}
