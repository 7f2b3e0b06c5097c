/*
 * Builds a popup of five platform buttons from pop_share and maps each button id to a share
 * platform. The board dismisses itself as soon as the share call is made, so the result arrives
 * later in the listener. Only result code 200 shows the success toast and posts the share record.
 * That record carries the stored userId plus the type, id and content given to the constructor.
 */
package com.dalvilix.youshuo.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享面板 (pop_share): one row per platform. A tap shares, through the share service, the content
 * the calling screen set on it; a share that succeeds is recorded with the server under the
 * share type and id.
 */
public class CustomShareBoard extends PopupWindow implements OnClickListener {
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private Activity mActivity;
	private String shareType, id, content;

	public CustomShareBoard(Activity activity, String shareType, String id, String content) {
		super(activity);
		this.mActivity = activity;
		this.shareType = shareType;
		this.id = id;
		this.content = content;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(mActivity).inflate(R.layout.pop_share, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		rootView.findViewById(R.id.sina).setOnClickListener(this);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable together with a background drawable let a tap outside or
		// the back key dismiss the popup. The fully transparent drawable adds no visible frame.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.qzone:
			performShare(SHARE_MEDIA.QZONE);
			break;
		case R.id.sina:
			performShare(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}

	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mActivity, platform, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Any code other than 200 counts as failure, and nothing is sent to the server.
				if (eCode == 200) {
					Toast.makeText(mActivity, "分享成功!", Toast.LENGTH_SHORT).show();
					natework();
				} else {
					Toast.makeText(mActivity, "分享失败!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The board closes right after the share starts; the listener uses mActivity, so its
		// toasts and record do not need the popup to stay open.
		dismiss();
	}

	// 记录分享
	private void natework() {
		// Without a connection the record is skipped silently, even though the share itself
		// succeeded.
		if (CommonUtils.isNetWorkConnected(mActivity)) {
			RequestParams params = new RequestParams();
			// The user id is read from stored preferences under the key "userId".
			params.put("user_id", SPUtil.get(mActivity, "userId"));
			params.put("type", shareType);
			params.put("id", id);
			params.put("content", content);
			AsyncHttpClient client = new AsyncHttpClient();
			// The plain response handler ignores the reply, so a failed record is neither retried
			// nor reported.
			client.post(URLUtil.Share(), params, new AsyncHttpResponseHandler());
		}
	}
}
