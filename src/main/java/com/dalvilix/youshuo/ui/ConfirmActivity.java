/*
 * Collects complaint text for one order and posts it to the complaint endpoint, together with the
 * stored user id and the order id, code and type from the launching intent. onClick rejects empty
 * text; otherwise natework checks the connection, shows a progress dialog and sends the request
 * with AsyncHttpClient. The response handler reads the JSON "success" flag, shows the server's
 * "msg" and finishes the screen only on success. Each handler path dismisses the dialog.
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

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * Complaint form for one order. OrderFinishAdapter and OrderNoFinishAdapter open it with the
 * extras "order_id", "order_code" and "order_type"; the text is posted to URLUtil.Complain() and
 * the screen closes on success.
 */
public class ConfirmActivity extends Activity implements OnClickListener {
	private DialogTools dialogTools;
	private Context mContext;

	private TextView tv_title;
	private LinearLayout ll_back;
	private Button btn_main_sub;
	private TextView order_numble;
	private EditText et_complaint;
	private String order_id, order_code, order_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complaint);
		mContext = this;
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		// The order code is only displayed here, but all three values go into the complaint
		// request.
		order_code = intent.getStringExtra("order_code");
		order_type = intent.getStringExtra("order_type");
		// initView must run before setListener and the setText calls below, since both use the
		// views it looks up.
		initView();
		setListener();

		tv_title.setText("投诉");
		btn_main_sub.setText("提交");
		order_numble.setText(order_code);
	}

	private void initView() {
		dialogTools = new DialogTools();
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		order_numble = (TextView) findViewById(R.id.order_numble);
		et_complaint = (EditText) findViewById(R.id.et_complaint);
	}

	private void setListener() {
		btn_main_sub.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	// 提交投诉
	private void natework(String strContent) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// The user id is the value SPUtil saved under "userId".
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("order_id", order_id);
			params.put("order_code", order_code);
			params.put("order_type", order_type);
			params.put("complain_content", strContent);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Complain(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// A body that is not JSON, or has no "success", throws here and
								// lands in the catch, which shows a generic error.
								if (JSONObject.parseObject(content).getBoolean(
										"success")) {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(content)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									// Dismissed before finish(), so the dialog goes away along
									// with the screen.
									dialogTools.dismissDialog();
									finish();
								} else {
									Toast.makeText(
											mContext,
											JSONObject.parseObject(content)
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
						public void onFailure(Throwable error, String content) {
							// Network and HTTP errors end here; the screen stays open so the user
							// can submit again.
							super.onFailure(error, content);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			// Without a connection nothing is sent and no dialog is shown.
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
			String strContent = et_complaint.getText().toString().trim();
			// trim() makes text of only whitespace count as empty.
			if (strContent.equals("")) {
				Toast.makeText(mContext, "请填写投诉内容！",
						Toast.LENGTH_SHORT).show();
			} else {
				natework(strContent);
			}
			break;
		default:
			break;
		}
	}

	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Each visit of this page is reported to StatService on resume, and its end on pause.
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
