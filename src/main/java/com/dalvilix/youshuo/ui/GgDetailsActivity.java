/*
 * Loads one notice from the server and shows its text in tv_conent. The id comes from the
 * "noiceId" extra, and natework runs once at the end of onCreate, posting it as notice_id through
 * a new AsyncHttpClient. A progress dialog covers the request and is dismissed in every callback
 * branch, including the catch and onFailure. On success the content string of the response's
 * notice object fills the view. Otherwise the server msg or a fixed error text is shown, and the
 * view keeps its layout text. Only another onCreate reloads it.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

public class GgDetailsActivity extends Activity implements OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;

	private TextView tv_conent;

	private Context context;

	private String id;

	private DialogTools dialogTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gg_details);

		id = getIntent().getStringExtra("noiceId");

		initView();
		setListener();

		tv_title.setText("公告详情");
		btn_main_sub.setVisibility(View.GONE);

		// natework comes last because it needs context and dialogTools from initView and writes
		// into tv_conent.
		natework();
	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_conent = (TextView) findViewById(R.id.tv_conent);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
	}

	/**
	 * Without a connection it only shows a toast; no dialog is shown, so nothing needs dismissing.
	 */
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {

			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("notice_id", id);

			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.GgDetails(), params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject object = JSONObject
										.parseObject(content);
								boolean success = object.getBoolean("success");
								if (success) {

									// Expects a body like
									// {"success":true,"notice":{"content":"..."}}; if notice is
									// missing, getJSONObject yields null and the next call throws
									// into the catch, which shows the generic error.
									JSONObject jsonObject = JSONObject.parseObject(content).getJSONObject("notice");
									tv_conent.setText(jsonObject
											.getString("content"));
									
									 dialogTools.dismissDialog();
								} else {
									// When the success flag is false, the server's msg is shown
									// and tv_conent is left unchanged.
									Toast.makeText(context,
											JSONObject.parseObject(content)
													.getString("msg"), Toast.LENGTH_SHORT)
											.show();
									 dialogTools.dismissDialog();
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
								 dialogTools.dismissDialog();
							}
						}

						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							 dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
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

	@Override
	public void onResume() {
		Log.w("TAG","Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);  
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
