/*
 * Callback contract with two setters, each taking a single string value.
 */
package com.dalvilix.youshuo.ipc;

public interface ApplicationIPC
{
	void setId(String content);
	void setType(String content);
}
