/*
 * Lets the user set a new password for the account whose id arrives in the "userId" extra. onClick
 * checks the three trimmed fields in a fixed order. Only when every check passes does nateworkSub
 * post the et_yzm text as verCode, the new password and the id through the shared
 * StaticValues.httpclient2. A progress dialog covers the request and is dismissed in each callback
 * branch, and the screen closes only when the response's success flag is true. onResume and
 * onPause report to StatService.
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

public class FindPwdSubActivity extends Activity implements
		OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;

	private EditText et_yzm, et_newpwd, et_zc;

	private Button btn_submit;

	private Context context;
	
	/**
	 * Set once in onCreate before the views are bound, and sent unchanged as user_id with every
	 * submit.
	 */
	private String userId;

	private DialogTools dialogTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_pwd_sub);

		userId = getIntent().getStringExtra("userId");
		
		initView();
		// setListener must run after initView, since it calls methods on ll_back and btn_submit,
		// which are only assigned there.
		setListener();

		tv_title.setText("忘记密码");
		btn_main_sub.setVisibility(View.GONE);

	}

	private void initView() {
		context = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);

		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_zc = (EditText) findViewById(R.id.et_zc);

		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);

		btn_submit.setOnClickListener(this);
	}

	/**
	 * Without a connection it only shows a toast and sends nothing. The response must be JSON with
	 * a boolean success and a msg string; msg is shown in both outcomes, and a body that fails to
	 * parse ends in the catch with a generic toast.
	 */
	private void nateworkSub(String strYzm, String strPwd) {
		if (CommonUtils.isNetWorkConnected(context)) {

			dialogTools.showDialog(context);
			
			RequestParams params = new RequestParams();
			params.put("verCode", strYzm);
			params.put("password", strPwd);
			params.put("user_id", userId);

			StaticValues.httpclient2.post(URLUtil.ChangePwd(), params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject jsonObject = JSONObject
										.parseObject(content);
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {
									Toast.makeText(context,
											jsonObject.getString("msg"), Toast.LENGTH_SHORT)
											.show();
									finish();
								} else {
									Toast.makeText(context,
											jsonObject.getString("msg"), Toast.LENGTH_SHORT)
											.show();
								}
								dialogTools.dismissDialog();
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

		case R.id.btn_submit:

			// Trimming means surrounding spaces never count toward the length limits, and a field
			// holding only spaces is treated as empty.
			String strYzm = et_yzm.getText().toString().trim();
			String strNewPwd = et_newpwd.getText().toString().trim();
			String strZaiPwd = et_zc.getText().toString().trim();

			// Each check shows a toast and breaks out of the switch, so only the first failing
			// rule is reported; e.g. a 5-character password whose confirmation differs shows only
			// the minimum-length message.
			if (strYzm.equals("")) {
				Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (strNewPwd.equals("")) {
				Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
				break;
			}

			// Lengths are counted in chars after trimming, so 6 to 14 inclusive pass: 5 characters
			// is rejected here, 14 passes, and 15 is rejected by the next check.
			if (strNewPwd.length() < 6) {
				Toast.makeText(context, "密码不能少于6位！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (strNewPwd.length() > 14) {
				Toast.makeText(context, "密码不能大于14位！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (!strZaiPwd.equals(strNewPwd)) {
				Toast.makeText(context, "密码不一致！", Toast.LENGTH_SHORT).show();
				break;
			}

			nateworkSub(strYzm, strNewPwd);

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
