/*
 * Callback contract like ApplicationIPC, but each setter takes a second string argument.
 */
package com.dalvilix.youshuo.ipc;

public interface ApplicationIPC1
{
	void setId1(String content,String str);
	void setType1(String content,String str);
}
