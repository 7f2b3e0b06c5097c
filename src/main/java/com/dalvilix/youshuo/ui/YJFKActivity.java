/*
 * Collects user feedback and posts it to the feedback endpoint. Pressing the submit button trims
 * the text and rejects an empty entry. Otherwise it sends the stored userId, the itype from
 * StaticValues.ANDROID and the content. The server's "msg" is shown in both the success and the
 * failure case, and the input is cleared only on success. mContext is set before the views and
 * listeners, and both the request and its callbacks use it.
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
import android.widget.EditText;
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
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

public class YJFKActivity extends Activity implements OnClickListener {
	private DialogTools dialogTools;
	private Context mContext;

	private TextView tv_title;
	private LinearLayout ll_back;
	private Button btn_main_sub;
	private EditText et_yj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口风格，（无标题栏）
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mfui_yjfk);
		// Must be set before any click can reach natework, which shows the dialog and toasts
		// through it.
		mContext = this;
		initView();
		setListener();
		
		tv_title.setText("意见反馈");
		// The shared title bar's button is relabeled and serves as this form's submit button.
		btn_main_sub.setText("确定");
	}

	private void initView() {
		dialogTools = new DialogTools();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		et_yj = (EditText) findViewById(R.id.et_yj);
	}

	private void setListener() {
		
		btn_main_sub.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	// 访问网络
	private void natework(String strContent) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// The user id is read from SPUtil under the key "userId" each time feedback is sent.
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("itype", StaticValues.ANDROID);
			params.put("content", strContent);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Yjfk(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String jsonObject) {
							super.onSuccess(jsonObject);
							try {
								if (JSONObject.parseObject(jsonObject)
										.getBoolean("success")) {
									// Clearing happens only on success, so after a failure the
									// text stays in place for another try.
									et_yj.setText("");
									Toast.makeText(
											mContext,
											JSONObject.parseObject(jsonObject)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(jsonObject)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.btn_main_sub:
			// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and
			// triggers the prompt instead of a request.
			String strContent = et_yj.getText().toString().trim();
			if (strContent.equals("")) {
				Toast.makeText(mContext, "请提出您的宝贵意见！",
						Toast.LENGTH_SHORT).show();
			} else {
				natework(strContent);
			}
			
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
