/*
 * Shows a fixed screen under the same title as the password-reset form, with no fields and no
 * network request. initView binds the views before setListener makes this activity their click
 * handler. Tapping either the back area or tv_phone simply calls finish(). onResume and onPause
 * report to StatService.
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

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;

public class FindPwdYxActivity extends Activity implements OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;

	private Button btn_xyb;

	private TextView tv_phone;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_pwd_yx);


		initView();
		setListener();

		tv_title.setText("忘记密码");
		// btn_main_sub belongs to the shared title bar and is hidden because this screen has
		// nothing to submit.
		btn_main_sub.setVisibility(View.GONE);

	}

	private void initView() {
		context = this;
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		btn_xyb = (Button) findViewById(R.id.btn_xyb);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_xyb.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// Tapping tv_phone starts no call or intent; it only returns to the previous screen.
		case R.id.tv_phone:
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
