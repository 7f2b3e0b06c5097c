/*
 * Lets the user type one guide text and returns it to the caller through setResult. The intent's
 * "type" picks the title, 攻略交通 only for "gljt" and 攻略内容 otherwise, and is sent back so the caller
 * can tell which field the text belongs to. Empty input shows a toast and keeps the screen open.
 * Back finishes with no result set, which the caller receives as RESULT_CANCELED.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;

/**
 * Text input for a travel guide: extra "type" is "glnr" (content) or "gljt" (traffic). The text
 * goes back with result code 1 under "type" and "content".
 */
public class GlandJtActivity extends Activity implements OnClickListener {
	private Context mContext;

	private TextView tv_title;
	private LinearLayout ll_back;
	private Button btn_main_sub;
	private EditText et_content;
	private String type = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口风格，（无标题栏）
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gland_jt);
		mContext = this;
		// A missing extra leaves type null; the screen then gets the content title and sends null
		// back as the type.
		type = getIntent().getStringExtra("type");
		initView();
		if ("gljt".equals(type)) {
			title = "攻略交通";
		} else {
			title = "攻略内容";
		}
		tv_title.setText(title);
		btn_main_sub.setText("确定");
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		et_content = (EditText) findViewById(R.id.et_content);
		// Click listeners are attached here, so the buttons respond only once initView has run.
		btn_main_sub.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.btn_main_sub:
			String content = et_content.getText().toString().trim();
			if (content.equals("")) {
				// The message reuses the title chosen in onCreate.
				Toast.makeText(mContext, "请填写" + title + "!", Toast.LENGTH_SHORT).show();
			} else {
				Intent data = new Intent();
				data.putExtra("type", type);
				data.putExtra("content", content);
				// Result code 1 is used, not RESULT_OK (-1), so the caller's onActivityResult must
				// test for 1.
				setResult(1, data);
				this.finish();
			}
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
