/*
 * Last step of a form that posts a price, a claim, a charge explanation and a car-service flag for
 * the stored "userId" to the registration URL with stage "3". initView pre-fills the three text
 * fields and the car toggle from intent extras. The next button re-reads the fields, requires the
 * agreement box to be ticked and the amount to parse, then natework sends the request. A success
 * response shows the server message, stores "back" = "1" through SPUtil and starts SlideMenuMain.
 * Any other outcome shows a toast, and the progress dialog is dismissed once a request has been
 * sent.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

public class DangdiThree extends Activity implements OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title, tv_xy;
	private Button btn_main_sub, next;
	private EditText et_jine, et_jieshi, et_shuoming;
	private Context mContext;
	private CheckBox tyxieyi;
	private ImageView img_car;
	/**
	 * Car-service flag: 0 or 1. It always matches the drawable on img_car and is sent as "0" or
	 * "1".
	 */
	private int service_car;
	private Intent intent;
	private DialogTools dialogTools;
	/**
	 * Hold the latest text of the three fields. The next button overwrites them before natework
	 * reads jieshi and shuoming.
	 */
	private String jine, jieshi, shuoming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dangdi_three);
		initView();
		setListener();
	}

	private void initView() {
		mContext = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		btn_main_sub = (Button) this.findViewById(R.id.btn_main_sub);
		et_jine = (EditText) this.findViewById(R.id.et_jine);
		et_jieshi = (EditText) this.findViewById(R.id.et_jieshi);
		et_shuoming = (EditText) this.findViewById(R.id.et_shuoming);
		next = (Button) this.findViewById(R.id.next);
		img_car = (ImageView) this.findViewById(R.id.img_car);
		tv_title.setText("申请当地人");
		btn_main_sub.setVisibility(View.GONE);
		tyxieyi = (CheckBox) this.findViewById(R.id.tyxieyi);
		// Starts ticked, so the agreement check passes unless the user unticks it.
		tyxieyi.setChecked(true);
		tv_xy = (TextView) this.findViewById(R.id.tv_xy);
		service_car = 0;
		img_car.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.turn_off));
		intent = getIntent();
		if (!TextUtils.isEmpty(intent.getStringExtra("price"))) {
			jine = intent.getStringExtra("price");
			et_jine.setText(jine);
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("claim"))) {
			jieshi = intent.getStringExtra("claim");
			et_jieshi.setText(jieshi);
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("charge_explain"))) {
			shuoming = intent.getStringExtra("charge_explain");
			et_shuoming.setText(shuoming);
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("service_car"))) {
			// Only "0" turns the toggle off. Any other integer, for example "2", turns it on and
			// is sent as 1. Non-numeric text makes Integer.valueOf throw.
			if (Integer.valueOf(intent.getStringExtra("service_car")).equals(0)) {
				service_car = 0;
				img_car.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.turn_off));
			} else {
				service_car = 1;
				img_car.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.turn_on));
			}

		}

	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		next.setOnClickListener(this);
		tv_xy.setOnClickListener(this);
		img_car.setOnClickListener(this);
	}

	private void natework(double money) {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("stage", "3");
			// The amount goes out in Double's string form, so an input of "50" is sent as "50.0".
			params.put("price", money + "");
			params.put("service_car", service_car + "");
			// charge_explain and claim are added only when not empty, so blank fields are left out
			// of the request instead of being sent as empty strings.
			if(!TextUtils.isEmpty(shuoming))
			params.put("charge_explain", shuoming);
			if(!TextUtils.isEmpty(jieshi))
			params.put("claim", jieshi);

			AsyncHttpClient c = new AsyncHttpClient();
			c.post(URLUtil.Registered(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						if (JSONObject.parseObject(content).getBoolean(
								"success")) {
							Toast.makeText(mContext,
									JSONObject.parseObject(content).getString("msg"),
									Toast.LENGTH_SHORT).show();
							// This local intent hides the field of the same name. This activity is
							// not finished, so it stays on the back stack under SlideMenuMain.
							Intent intent = new Intent(DangdiThree.this,(SlideMenuMain.class));
							SPUtil.set(mContext, "back", "1");
							startActivity(intent);
							dialogTools.dismissDialog();
						}else{
							Toast.makeText(mContext,
									JSONObject.parseObject(content).getString("msg"),
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT)
								.show();
						dialogTools.dismissDialog();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}

			});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.next:
			// Trimmed current text is used, so edits replace any pre-filled extras. A field
			// holding only spaces counts as empty.
			jine = et_jine.getText().toString().trim();
			shuoming = et_shuoming.getText().toString().trim();
			jieshi = et_jieshi.getText().toString().trim();
			if (tyxieyi.isChecked()) {
				if(TextUtils.isEmpty(jine)){
					Toast.makeText(mContext, "请输入付款金额", Toast.LENGTH_SHORT).show();
				}else{
					// jine must parse as a double. Other text, such as a lone ".", is
					// rejected with the same prompt as an empty amount.
					double money;
					try {
						// Also accepts forms such as "12.5" or "1e2", the latter sending "100.0".
						money = Double.parseDouble(jine);
					} catch (NumberFormatException e) {
						Toast.makeText(mContext, "请输入付款金额", Toast.LENGTH_SHORT).show();
						// Leaves the switch, so natework is not called for unparseable text.
						break;
					}
					 natework(money);
				}
				
			} else {
				Toast.makeText(mContext, "请选择我已阅读同意", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.tv_xy:
			// Opens the agreement page; the "itype" value "3" is the only extra passed.
			Intent intent = new Intent(DangdiThree.this, Web_view_Activity.class);
			intent.putExtra("itype", "3");
			startActivity(intent);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.img_car:
			// Flips between the only two values ever assigned, updating the drawable so it matches
			// the flag that natework sends.
			if (service_car == 0) {
				service_car = 1;
				img_car.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.turn_on));
			} else if (service_car == 1){
				service_car = 0;
				img_car.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.turn_off));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Logs and reports the page to Baidu StatService; onPause below is its pair.
	 */
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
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
