/*
 * Handles an incoming-call broadcast. When the chat SDK helper reports a logged-in user, it reads
 * the caller and call type extras and writes a log line. The video and voice branches are empty,
 * so the log line is the only effect.
 */
package com.dalvilix.youshuo.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;

/**
 * 电话接收者
 *
 */
public class CallReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no user is logged in are ignored entirely.
        if (DemoHXSDKHelper.getInstance().isLogined()) {
            String from = intent.getStringExtra("from");
            String type = intent.getStringExtra("type");
            if ("video".equals(type)) { //视频通话
                
            } else { //音频通话
            
            }
            EMLog.d("CallReceiver", "app received a incoming call");
        }
    }

}
