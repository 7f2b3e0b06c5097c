/*
 * Shows one static HTML page fetched from the server. onCreate reads the itype extra, binds the
 * views, hides the right-hand button and starts the request in natework. The request posts itype.
 * A success reply puts the returned title in the header bar and the returned HTML into the
 * WebView; any other reply, a parse error or a network failure ends in a short toast. A loading
 * dialog is up only while a request is in flight and is dismissed on every reply path. onResume
 * and onPause report the page to StatService.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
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

/**
 * Static page (agreements, rules) chosen by the "itype" extra: "1" registration, "2" events,
 * "3" local guides, "4" withdrawal rules, "40" from the settings. The page is fetched from
 * URLUtil.tyxieyi() and its "staticPage" object gives the title and the HTML content.
 */
public class Web_view_Activity extends Activity implements OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private Context context;
	private Button btn_main_sub;
	private WebView web_view;
	/**
	 * Read once in onCreate and sent unchanged as the itype request parameter.
	 */
	private String itype;
	private DialogTools dialogTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view_);
		itype = getIntent().getStringExtra("itype");
		initView();
		ll_back.setOnClickListener(this);
		btn_main_sub.setVisibility(View.GONE);
		// Runs after initView because natework uses context and dialogTools, which initView sets.
		natework();
	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		web_view = (WebView) findViewById(R.id.web_view);
	}

	// 请求静态页面
	private void natework() {
		// Without a connection only a toast is shown; no dialog was opened, so nothing needs
		// dismissing.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("itype", itype);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.tyxieyi(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// The reply is parsed again for each field read. A missing success
								// flag unboxes null, and a missing staticPage gives a null jb;
								// either throws into the catch below, which still dismisses the
								// dialog.
								if (JSONObject.parseObject(content)
										.getBoolean("success")) {
									JSONObject jb = JSONObject.parseObject(
											content).getJSONObject("staticPage");
									tv_title.setText(jb.getString("title"));
									// With a null base URL the HTML string itself is shown,
									// decoded as UTF-8.
									web_view.loadDataWithBaseURL(null,
											jb.getString("content"),
											"text/html", "utf-8", null);
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(
											context,
											JSONObject.parseObject(content)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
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

	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
