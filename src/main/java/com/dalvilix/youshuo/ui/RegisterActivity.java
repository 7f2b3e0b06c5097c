/*
 * Drives phone-number registration: `onCreate` binds the views through `initView` and routes five
 * clickable views to the single `onClick` switch via `setListener`. The code button validates the
 * phone, starts a `MyCountTimer` on itself and requests a code through `nateworkYzm`. The register
 * button checks the agreement box, picks a city name, validates code, phone and password, then
 * submits through `nateworkZc`. When a network is connected, both requests show the `DialogTools`
 * progress dialog first and dismiss it on every response, parse-error and failure path. `onResume`
 * and `onPause` forward lifecycle events to `StatService`.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dalvilix.youshuo.utils.MobileValidatorType;
import com.dalvilix.youshuo.utils.MyCountTimer;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity implements OnClickListener {
	/**
	 * Set to this activity in `initView`; used for toasts, the progress dialog and intents,
	 * including inside the HTTP callbacks.
	 */
	private Context context;
	private DialogTools dialogTools;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub, btn_zc, btn_yzm;
	private TextView tv_xy;
	private MobileValidatorType mobileValidatorType;
	private EditText et_username, et_pwd, et_yzm;
	private ImageView img_look;
	private CheckBox tyxieyi;

	/**
	 * Starts at 1, so the first tap on `img_look` sets 2 and switches `et_pwd` to the password
	 * input type; each later tap flips between the two values.
	 */
	private int isShow = 1; // 1为显示密码，2为隐藏密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before `setContentView`, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// `initView` must come before `setListener` and the `tv_title` call below, since those
		// fields stay null until `findViewById` fills them.
		initView();
		setListener();
		tv_title.setText("注册");
		btn_main_sub.setVisibility(View.GONE);
	}

	private void initView() {
		context = RegisterActivity.this;
		dialogTools = new DialogTools();
		mobileValidatorType = new MobileValidatorType();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		et_username = (EditText) findViewById(R.id.et_username);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		img_look = (ImageView) findViewById(R.id.img_look);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_zc = (Button) findViewById(R.id.btn_zc);
		tv_xy = (TextView) findViewById(R.id.tv_xy);
		tyxieyi = (CheckBox) findViewById(R.id.tyxieyi);
		// Because the box starts ticked, the agreement check in `onClick` passes unless the user
		// unticks it.
		tyxieyi.setChecked(true);   //默认是否选中
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		img_look.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		btn_zc.setOnClickListener(this);
		tv_xy.setOnClickListener(this);
	}

	/**
	 * Sends the phone plus the fixed type `StaticValues.ZCYZM` to `URLUtil.GetYzm()` and reports
	 * the server's `msg`; nothing else on the screen changes.
	 */
	private void nateworkYzm(String strUser) {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("phone", strUser);
			params.put("type", StaticValues.ZCYZM);

			// Reuses the client held in `StaticValues` rather than creating a new one.
			AsyncHttpClient httpclient = StaticValues.httpclient;
			httpclient.post(URLUtil.GetYzm(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							// A body that fails to parse, or lacks `success` so that unboxing the
							// null `Boolean` throws, lands in the catch, which shows a generic
							// toast and still closes the dialog.
							try {
								JSONObject jsonObject = JSONObject
										.parseObject(response);
								boolean success = jsonObject
										.getBoolean("success");
								// Both branches only toast the server message; the countdown
								// started in `onClick` keeps running either way.
								if (success) {
									Toast.makeText(context,
											jsonObject.getString("msg"), Toast.LENGTH_SHORT)
											.show();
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

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			// With no network no dialog is shown and nothing is sent, but the countdown on
			// `btn_yzm` has already started.
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Submits the registration. When success is true the login screen opens with the phone number
	 * under "phone" and this screen finishes. Otherwise only a toast is shown and the screen stays open.
	 */
	private void nateworkZc(final String strUser, String strPwd, String strYzm,
			String strCity) {

		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("phone", strUser);
			params.put("password", strPwd);
			// `x_point` carries the latitude and `y_point` the longitude, read from `StaticValues`
			// when the request is built.
			params.put("x_point", String.valueOf(StaticValues.MyLatitude));
			params.put("y_point", String.valueOf(StaticValues.MyLongitude));
			// The registration source is sent as the fixed string "2".
			params.put("reg_source", "2");
			params.put("verCode", strYzm);
			params.put("city_name", strCity);
			
			AsyncHttpClient httpclient = StaticValues.httpclient;
			httpclient.post(URLUtil.Register(), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								JSONObject jsonObject = JSONObject
										.parseObject(response);
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {
									Toast.makeText(context,
											jsonObject.getString("msg"), Toast.LENGTH_SHORT)
											.show();
									// The dialog is closed before `LoginActivity` starts and this
									// screen finishes, so it is not left attached to a finishing
									// activity.
									dialogTools.dismissDialog();
									Intent intent1 = new Intent(context, LoginActivity.class);
									intent1.putExtra("phone", strUser);
									startActivity(intent1);
									finish();
								} else {
									Toast.makeText(context,
											jsonObject.getString("msg"), Toast.LENGTH_SHORT)
											.show();
									dialogTools.dismissDialog();
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						@Override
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

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// Empty input is rejected before the format check, so the format validator only ever sees
		// a non-empty, trimmed number.
		case R.id.btn_yzm:
			String strYzmUser = et_username.getText().toString().trim();
			if (strYzmUser.equals("")) {
				Toast.makeText(context, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!mobileValidatorType.validate(strYzmUser)) {
				Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				return;
			}

			// The countdown starts before the request and regardless of its outcome; the two ARGB
			// ints are handed to `MyCountTimer` as given.
			MyCountTimer MyCountTimertimeCount = new MyCountTimer(btn_yzm,
					0xFFF30008, 0xFF969696);
			MyCountTimertimeCount.start();

			nateworkYzm(strYzmUser);
			break;
		case R.id.btn_zc:
			String strUser = et_username.getText().toString().trim();
			String strPwd = et_pwd.getText().toString().trim();
			String strYzm = et_yzm.getText().toString().trim();
			// Checks run in a fixed order: agreement, code, phone present, phone format, password
			// present, password length. The first failure shows its toast and returns without
			// sending anything.
			if (!tyxieyi.isChecked()) {
				Toast.makeText(context, "请选择我已阅读同意", Toast.LENGTH_LONG).show();
				return;
			}
			
			String strCity;
			// `TextUtils.isEmpty` covers both null and "", which fall back to "北京". Otherwise
			// every "市" is removed, e.g. "上海市" becomes "上海".
			if (TextUtils.isEmpty(StaticValues.GetCity)) {
				strCity = "北京";
			} else {
				strCity = StaticValues.GetCity.replace("市", "");
			}

			// Because the code is checked before the phone, submitting with both empty reports the
			// missing code first.
			if (strYzm.equals("")) {
				Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (strUser.equals("")) {
				Toast.makeText(context, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!mobileValidatorType.validate(strUser)) {
				Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (strPwd.equals("")) {
				Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
				return;
			}

			// The length is taken from the trimmed strPwd that is sent. Accepted
			// lengths are 6 to 14 inclusive.
			if (strPwd.length() < 6) {
				Toast.makeText(context, "密码不能少于6位！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (strPwd.length() > 14) {
				Toast.makeText(context, "密码不能大于14位！", Toast.LENGTH_SHORT).show();
				return;
			}

			nateworkZc(strUser, strPwd, strYzm,strCity);
			break;
		case R.id.img_look:
			// Only values 1 and 2 are handled; any other value would leave the field and icon
			// unchanged.
			if (isShow == 1) {
				isShow = 2;  //隐藏密码
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				img_look.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ycmm));
			} else if (isShow == 2) {
				isShow = 1;  //显示密码
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				img_look.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.xsmm));
			}

			break;
		case R.id.tv_xy:
			// Opens the agreement page, telling `Web_view_Activity` which content to show through
			// the extra "itype" = "1".
			Intent intent = new Intent(this,Web_view_Activity.class);
			intent.putExtra("itype", "1");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		// Logs each resume under the tag "TAG" before the statistics call.
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// onResume时，调用此方法
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		// onPause时，调用此方法
		StatService.onPause(this);
	}

}
