/*
 * Shows the details of one version. The id arrives as the "id" extra of the launching intent and
 * is posted as version_id to the details endpoint. The version, create_time and intro fields of
 * the returned "rows" object go into three text views. onCreate must look up the views before it
 * wires listeners, sets texts or sends the request, because all three use fields that initView
 * assigns.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class XtDetailsActivity extends Activity implements OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private Context context;
	private Button btn_main_sub;
	private TextView tv_xttitle, tv_time, tv_content;
	/**
	 * Read once in onCreate from the "id" extra. It is null when the intent carries no such extra.
	 */
	private String version_id;
	/**
	 * Shown when a request starts. Every branch of the response handler dismisses it again.
	 */
	private DialogTools dialogTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xt_details);
		Intent intent = getIntent();
		version_id = intent.getStringExtra("id");
		// Must run first: setLinear, the title text and natework all dereference views and the
		// context that initView assigns.
		initView();
		// 设置监听
		setLinear();
		tv_title.setText("版本详情");
		// The shared title bar's submit button is hidden because this screen only displays data.
		btn_main_sub.setVisibility(View.GONE);
		natework();
	}

	private void initView() {
		// The request and its callbacks show toasts and the dialog through this context.
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_xttitle = (TextView) findViewById(R.id.bb_name);
		tv_time = (TextView) findViewById(R.id.bb_time);
		tv_content = (TextView) findViewById(R.id.bb_genggai);
	}

	private void setLinear() {
		ll_back.setOnClickListener(this);
	}

	// 请求接口的方法
	private void natework() {
		// With no connection only a toast appears. No dialog is shown, so nothing needs
		// dismissing.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("version_id", version_id);
			System.out.println("version_id :"+version_id);
			AsyncHttpClient client = new AsyncHttpClient();

			client.post(URLUtil.XtggDetails(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String jsonObject) {

							super.onSuccess(jsonObject);

							// A body that isn't JSON, or lacks "success" or "rows", throws here.
							// The catch then shows the generic error toast and closes the dialog.
							try {
								if (JSONObject.parseObject(jsonObject)
										.getBoolean("success")) {

									// The body is parsed a second time. The expected shape is
									// {"success":true,"rows":{"version":…,"create_time":…,"intro":…}}.
									JSONObject jb = JSONObject.parseObject(
											jsonObject).getJSONObject("rows");

									tv_xttitle.setText(jb.getString("version"));
									tv_time.setText(jb.getString("create_time"));
									tv_content.setText(jb.getString("intro"));
									
									dialogTools.dismissDialog();
								} else {
									// When the server reports failure, its own "msg" text is
									// shown.
									Toast.makeText(
											context,
											JSONObject.parseObject(jsonObject)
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

						// Covers transport or HTTP errors, where no JSON body is examined.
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
		// Only ll_back is registered with this listener, so every other id falls through.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}


	/**
	 * StatService.onResume and onPause are called in pairs, so the statistics service records how
	 * long this page is visible.
	 */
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
