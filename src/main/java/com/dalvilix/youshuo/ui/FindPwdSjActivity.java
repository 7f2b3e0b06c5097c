/*
 * First step of password recovery: the user enters a phone number, and a verification-code request
 * is posted with that number and the StaticValues.WJYZM type through the shared
 * StaticValues.httpclient2. When the server reports success, its msg is shown, FindPwdSubActivity
 * is started with the returned user_id as the "userId" extra, and this screen finishes. Otherwise
 * the msg is shown and the user can try again.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

public class FindPwdSjActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub, btn_xyb;
	private DialogTools dialogTools;
	private EditText et_phone; // 电话号码
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wang_pwd);
		initView();
		setListener();
		// The title and hidden submit button are set after initView, which must run first to bind
		// these views.
		tv_title.setText("忘记密码");
		btn_main_sub.setVisibility(View.GONE);
	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		btn_xyb = (Button) findViewById(R.id.btn_xyb);
		et_phone = (EditText) findViewById(R.id.et_phone); // 电话号码
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_xyb.setOnClickListener(this);
	}

	// 发送验证码接口
	private void nateworkYzm(String strUser) {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("phone", strUser);
			params.put("type", StaticValues.WJYZM);
			// Uses the client shared through StaticValues instead of creating one per request.
			StaticValues.httpclient2.post(URLUtil.GetYzm(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							try {
								JSONObject jsonObject = JSONObject
										.parseObject(result);
								if (jsonObject.getBoolean("success")) {
									Toast.makeText(context,
											jsonObject.getString("msg"),
											Toast.LENGTH_SHORT).show();
									// The user_id from this reply is passed on as the "userId"
									// extra, and finish removes this screen so back does not
									// return to it.
									Intent intent = new Intent(context,
											FindPwdSubActivity.class);
									intent.putExtra("userId",
											jsonObject.getString("user_id"));
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(context,
											jsonObject.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
								// Runs after both branches, closing the dialog whether or not the
								// code was sent.
								dialogTools.dismissDialog();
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_xyb:// 下一步

			String strPhone = et_phone.getText().toString().trim(); // 电话号码
			// Only emptiness is checked; any other trimmed text is sent as the phone number, and
			// return ends onClick just as break would.
			if (strPhone.equals("")) {
				Toast.makeText(context, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			nateworkYzm(strPhone);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Reports resume and pause of this screen to StatService for page statistics.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
