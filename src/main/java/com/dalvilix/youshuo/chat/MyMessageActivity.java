/*
 * Shows the chat conversations that hold messages, newest first, and opens ChatActivity for the
 * one tapped. onCreate wires the views to an adapter that starts empty. Each onResume reloads the
 * conversations from the chat manager into conversationList. The adapter and the click handler
 * both index that list by position, so it is current again after coming back from a chat.
 */
package com.dalvilix.youshuo.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 说明：我的消息（会话列表），点击进入聊天
 */
public class MyMessageActivity extends Activity implements OnClickListener, OnItemClickListener {
	private Context context;
	private LinearLayout ll_back;//返回
	private TextView tv_title;//标题
	private ListView list;//会话列表

	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_conversation_history);
		context = this;
		// Kind 8 makes the loader show the default avatar placeholder and decode pictures to about
		// 200 pixels.
		imageLoader = new ImageLoader(context, 8);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		list = (ListView) findViewById(R.id.list);
		tv_title.setText("我的消息");
		ll_back.setOnClickListener(this);
		list.setOnItemClickListener(this);

		adapter = new ConversationAdapter();
		list.setAdapter(adapter);
	}

	/**
	 * 有消息的会话，最近的在前
	 */
	private void loadConversations() {
		// The list is rebuilt in place because the adapter reads this same instance. Conversations
		// without messages are dropped so that each one kept has a last message to sort by and
		// show.
		conversationList.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() > 0) {
				conversationList.add(conversation);
			}
		}
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				long t1 = c1.getLastMessage().getMsgTime();
				long t2 = c2.getLastMessage().getMsgTime();
				// This compares the times instead of subtracting them, since the difference of two
				// long times may not fit the int result. A later time sorts first: t1=5 and t2=9
				// give 1, which puts c2 ahead.
				return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ChatActivity.class);
		// The peer's account name is passed under the userId key.
		intent.putExtra("userId", conversationList.get(position).getUserName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 会话适配器
	 */
	private class ConversationAdapter extends BaseAdapter {
		private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return conversationList.size();
		}

		@Override
		public Object getItem(int position) {
			return conversationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A reused convertView keeps its child views, and every field below
			// is overwritten so no data from an old row remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_history, parent, false);
			}
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView message = (TextView) convertView.findViewById(R.id.message);
			TextView time = (TextView) convertView.findViewById(R.id.time);

			EMConversation conversation = conversationList.get(position);
			UserUtils.setUserNick(conversation.getUserName(), name, context);
			// 对方头像：ChatActivity按对方账号记下的头像
			imageLoader.DisplayImage(SPUtil.getUserHeadIcon(context, conversation.getUserName()), avatar);
			EMMessage lastMessage = conversation.getLastMessage();
			message.setText(((TextMessageBody) lastMessage.getBody()).getMessage());
			// Uses the MM-dd HH:mm pattern, so a message sent at 14:05 on March 2 shows as 03-02
			// 14:05.
			time.setText(format.format(new Date(lastMessage.getMsgTime())));
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up messages sent or received while another
		// screen was on top.
		loadConversations();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
