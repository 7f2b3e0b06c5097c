/*
 * Runs a one-to-one text chat with the account named by the userId extra, and closes at once when
 * that extra is empty. onCreate stores the peer's nickname through UserUtils and the peer's avatar
 * in SPUtil under the account, then shows the title and opens the Easemob conversation.
 * MessageAdapter reads the conversation's message list on every call, so a refresh is enough to
 * show new or sent messages. sendText builds a text message, sends it asynchronously, and
 * refreshes both right away and from the send callbacks; the callbacks post their work to the UI
 * thread.
 */
package com.dalvilix.youshuo.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：与向导（或游客）聊天。extras: userId 对方环信账号，str_guide_name 对方名字，str_guide_img 对方头像
 */
public class ChatActivity extends Activity implements OnClickListener {
	private Context context;
	private LinearLayout ll_back;//返回
	private TextView tv_title;//对方名字
	private ListView list;//消息列表
	private EditText et_sendmessage;//输入框
	private Button btn_send;//发送

	/**
	 * The peer account; it names the conversation, is the message receiver and is the key for the
	 * stored nickname and avatar.
	 */
	private String toChatUsername;//对方账号
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_layout);
		context = this;
		// The second argument is passed to ImageLoader as given; this loader serves both avatars
		// in the message rows.
		imageLoader = new ImageLoader(context, 8);

		toChatUsername = getIntent().getStringExtra("userId");
		String str_guide_name = getIntent().getStringExtra("str_guide_name");
		String str_guide_img = getIntent().getStringExtra("str_guide_img");
		// 对方资料未加载时没有账号，不能聊天
		if (TextUtils.isEmpty(toChatUsername)) {
			// Returning here skips the view setup and the conversation lookup, which both need a
			// non-empty account.
			finish();
			return;
		}

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		list = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
		ll_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);

		// 记下对方的名字和头像，会话列表里用
		if (!TextUtils.isEmpty(str_guide_name)) {
			// The nickname is saved only when one was passed in, so an earlier saved nickname is
			// not overwritten with an empty one.
			User user = new User(toChatUsername);
			user.setNick(str_guide_name);
			UserUtils.saveUserInfo(user);
		}
		if (!TextUtils.isEmpty(str_guide_img)) {
			// The avatar path is stored per account, and the received-message rows read it back
			// through getUserHeadIcon.
			SPUtil.setUserHeadIcon(context, toChatUsername, str_guide_img);
		}
		// Runs after the save above, so a nickname passed in this launch can already appear in the
		// title.
		UserUtils.setUserNick(toChatUsername, tv_title, context);

		// The conversation must be ready before the adapter is created, because every adapter
		// method reads from it.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		// Scrolls to the newest message; with two messages the selection is index 1.
		list.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_send:
			String content = et_sendmessage.getText().toString();
			// Text made only of whitespace is not sent, but accepted text is sent untrimmed.
			if (content.trim().length() > 0) {
				sendText(content);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送文本消息
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		// The message is addressed to the peer account from the launch intent.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The send callbacks run outside the UI thread, so the adapter refresh is posted
				// to the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Shows the error text from the SDK, then refreshes so the message row is
						// redrawn after the failed send.
						Toast.makeText(context, "发送失败：" + error, Toast.LENGTH_SHORT).show();
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The input is cleared right after the send is queued, without waiting for the result.
		et_sendmessage.setText("");
		// Refreshes at once instead of waiting for a callback, so the list is redrawn as soon as
		// the message is queued.
		refresh();
	}

	//刷新消息列表并滚到最后
	private void refresh() {
		// The adapter holds no copy of the messages, so notifying it makes the list read the
		// conversation again.
		adapter.notifyDataSetChanged();
		list.setSelection(adapter.getCount() - 1);
	}

	/**
	 * 会话消息适配器：发出的和收到的两种行
	 */
	private class MessageAdapter extends BaseAdapter {
		/**
		 * Formats message times as month-day and hour:minute, for example "03-05 14:30"; it is
		 * used only from getView on the UI thread.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			// The count comes straight from the conversation each time, so it follows new messages
			// without any copying.
			return conversation.getAllMessages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two row types keep sent and received layouts apart, so a recycled row is only handed
			// back for a message of its own direction.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a sent message, type 1 a received one; this must agree with the layout
			// choice in getView.
			return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean send = message.direct == EMMessage.Direct.SEND;
			// A recycled row is already of the right layout because getItemViewType separates the
			// two directions.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						send ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
			}
			// There is no holder, so the three child views are looked up on every call; both row
			// layouts must have these ids.
			TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			TextView tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);

			timestamp.setText(format.format(new Date(message.getMsgTime())));
			// Every message is treated as a text message; any other body type would fail this
			// cast.
			tv_chatcontent.setText(((TextMessageBody) message.getBody()).getMessage());
			if (send) {
				// The user's own avatar comes from the path stored under "pic" in SPUtil.
				imageLoader.DisplayImage(SPUtil.get(context, "pic"), iv_userhead);
			} else {
				// The peer avatar is the path saved per account in onCreate, or whatever was
				// stored earlier for that account.
				imageLoader.DisplayImage(SPUtil.getUserHeadIcon(context, toChatUsername), iv_userhead);
			}
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page to Baidu statistics; it is paired with StatService.onPause below.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
