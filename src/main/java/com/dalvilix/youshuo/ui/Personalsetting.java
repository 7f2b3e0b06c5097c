/*
 * Personal-settings menu: each row opens its own screen, and the account-security row is shown
 * only when the stored "login" preference is "1". initView must run before setListener and the
 * title setup, because both use the fields it fills.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.SPUtil;

/**
 * 个人设置
 */
public class Personalsetting extends Activity implements OnClickListener {
	private Context context;
	private TextView tv_title;
	private LinearLayout ll_back;
	private Button btn_main_sub;

	private RelativeLayout ly_wdzl;
	private RelativeLayout ly_wdxc;
	private RelativeLayout ly_wdxz;
	private RelativeLayout ly_wdsc;
	private RelativeLayout rl_zhaq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personalsetting);
		context = this;
		initView();
		setListener();
		tv_title.setText("个人设置");
		// The right title-bar button is hidden; this screen only offers back navigation.
		btn_main_sub.setVisibility(View.GONE);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ly_wdzl = (RelativeLayout) findViewById(R.id.ly_wdzl);
		ly_wdxc = (RelativeLayout) findViewById(R.id.ly_wdxc);
		ly_wdxz = (RelativeLayout) findViewById(R.id.ly_wdxz);
		ly_wdsc = (RelativeLayout) findViewById(R.id.ly_wdsc);
		rl_zhaq = (RelativeLayout) findViewById(R.id.rl_zhaq);

		// Any stored value other than "1" hides the row. Once it is GONE it cannot be tapped,
		// although its listener is still registered below.
		if (!SPUtil.get(context, "login").equals("1")) {
			rl_zhaq.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		ly_wdzl.setOnClickListener(this);
		ly_wdxc.setOnClickListener(this);
		ly_wdxz.setOnClickListener(this);
		ly_wdsc.setOnClickListener(this);
		rl_zhaq.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row starts a new activity from context and leaves this screen underneath; only the
		// back area finishes it. The ly_wdzl row opens EditMiActivity.
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			finish();
			break;
		case R.id.ly_wdzl:
			Intent intent1 = new Intent(context, EditMiActivity.class);
			startActivity(intent1);
			break;
		case R.id.ly_wdxc:// 我的游册
			Intent intent2 = new Intent(context, MyYouCeActivity.class);
			startActivity(intent2);
			break;
		case R.id.ly_wdxz:// 我的行者
			Intent intent3 = new Intent(context, WDXZActivity.class);
			startActivity(intent3);
			break;
		case R.id.ly_wdsc:// 我的收藏
			Intent intent4 = new Intent(context, MyShouCangActivity.class);
			startActivity(intent4);
			break;
		case R.id.rl_zhaq:// 账户安全
			Intent intent5 = new Intent(context, ChangePwdActivity.class);
			startActivity(intent5);
			break;
		}
	}
}
