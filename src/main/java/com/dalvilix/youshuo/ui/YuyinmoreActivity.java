/*
 * Shows a "更多" screen with one entry that opens CeShi and a back row that closes the screen. The
 * shared submit button in the layout is hidden. StatService page tracking runs in onResume and
 * onPause.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;

public class YuyinmoreActivity extends Activity implements
		android.view.View.OnClickListener {
	private LinearLayout ll_back, cesuo_ly;
	private Button btn_main_sub;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		initView();
		setClickListener();
	}

	private void initView() {
		cesuo_ly = (LinearLayout) findViewById(R.id.cesuo_ly);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		// The layout includes a submit button, which this screen does not use, so it is hidden.
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("更多");

		ll_back = (LinearLayout) findViewById(R.id.ll_back);

	}

	private void setClickListener() {
		cesuo_ly.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cesuo_ly:
			// CeShi is started without expecting a result, and this screen stays underneath it on
			// the back stack.
			Intent intent = new Intent(this, CeShi.class);
			startActivity(intent);
			break;
		case R.id.ll_back:
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// This call is paired with StatService.onPause in onPause below, so the time spent on the
		// page is tracked.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
