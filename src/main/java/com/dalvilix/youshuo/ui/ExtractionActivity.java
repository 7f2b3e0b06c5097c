/*
 * Lets the user withdraw cash to a bank card. On start, the available amount comes from the
 * "money" extra and is shown with two decimals, while natework1 asks the server for the user's
 * default card and pre-fills the card number and holder name. Tapping next validates the three
 * fields and checks the amount against the available balance before natework posts the withdrawal
 * with the user id read from SPUtil. A successful reply shows the server message and closes the
 * screen.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.DecimalFormat;

public class ExtractionActivity extends Activity implements View.OnClickListener{
private LinearLayout ll_back;
private Button btn_main_sub;
private TextView tv_title;
private String ketiqu,withdraw;
/**
 * ketiqu1 is the available balance that caps each withdrawal; money holds the amount most recently
 * parsed from the form.
 */
private double ketiqu1,total,money;
private DialogTools dialogTools;
private JSONObject jsonObject;
private EditText et_idcard,et_name,et_money;
private Button next;
private TextView textke;
private Context mContext;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_extraction);
		initView();
		natework1();
		setListener();
	}
	private void initView(){
		mContext = this;
		dialogTools = new DialogTools();
		// Both the "withdraw" and "money" extras must be numeric strings; otherwise Double.valueOf
		// throws and onCreate fails.
		withdraw = getIntent().getStringExtra("withdraw");
		//预计总收入
		total = Double.valueOf(withdraw);
		btn_main_sub = (Button)findViewById(R.id.btn_main_sub);
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		et_idcard = (EditText)findViewById(R.id.et_idcard);
		et_name = (EditText)findViewById(R.id.et_name);
		et_money = (EditText)findViewById(R.id.et_money);
		next = (Button)findViewById(R.id.next);
		textke = (TextView)findViewById(R.id.textke);
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("现金提取");
		//获取可提现金
		ketiqu = getIntent().getStringExtra("money");
		//转换成double类型
		ketiqu1 = Double.valueOf(ketiqu);
		// Always two decimals: 12.5 is shown as "12.50" and 3 as "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		textke.setText("可提取金额："+df.format(ketiqu1)+"元");
	}
	private void setListener(){
		ll_back.setOnClickListener(this);
		next.setOnClickListener(this);
	}
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.next:
			// A break inside the checks below leaves the switch, so the first failing check shows
			// its toast and nothing is sent.
			String kahao = et_idcard.getText().toString().trim();
			String mingzi = et_name.getText().toString().trim();
			String qian = et_money.getText().toString().trim();
			if (TextUtils.isEmpty(kahao)) {
				Toast.makeText(mContext, "请输入银行卡号", Toast.LENGTH_SHORT).show();
				break;
			}else if (TextUtils.isEmpty(mingzi)) {
				Toast.makeText(mContext, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			else if (TextUtils.isEmpty(qian)) {
				Toast.makeText(mContext, "请输入提取金额", Toast.LENGTH_SHORT).show();
				break;
			}
			//提取金额
			try {
				// Input that is not a number, such as "1.2.3", throws NumberFormatException and
				// gets the same prompt as an empty field.
				money = Double.valueOf(qian);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请输入提取金额", Toast.LENGTH_SHORT).show();
				break;
			}
			// The amount must lie in [1, ketiqu1]; with 8.50 available, 0.5 gets the minimum
			// message, 10 the insufficient-balance one, and 8.5 passes.
			if (money < 1) {
				Toast.makeText(mContext, "每次最低提现1元", Toast.LENGTH_SHORT).show();
				break;
			}else if (money > ketiqu1) {
				Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
				break;
			}
			natework(kahao,mingzi,money);
			break;
		default:
			break;
		}
	}
	/**
	 * Sends one withdrawal with the card, holder name and amount that onClick has already checked;
	 * the user id comes from SPUtil under "userId".
	 */
	private void natework(String kahao,String mingzi,double money){
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			String userId = (String)SPUtil.get(mContext, "userId");
			params.put("user_id", userId);
			params.put("withdraw_card", kahao);
			params.put("card_name", mingzi);
			// The double is turned into text by concatenation, so an entry of 5 goes out as "5.0".
			params.put("withdraw_money", money + "");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.TiXian(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						// A true success flag shows the server's msg and finishes the activity;
						// otherwise the msg is shown and the form stays open for another try.
						if (JSONObject.parseObject(result).getBoolean("success")) {
							Toast.makeText(mContext, JSONObject.parseObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
							finish();
							dialogTools.dismissDialog();
						} else {
							Toast.makeText(mContext, JSONObject.parseObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 取默认银行卡
	 */
	private void natework1() {
		// Pre-fill only: if the server reports no success, the fields stay empty without any
		// message and the user types them in.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			String userId = (String)SPUtil.get(mContext, "userId");
			params.put("user_id", userId);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Bank(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						if (JSONObject.parseObject(result).getBoolean("success")) {
							// The "cardinfo" object supplies withdraw_card and card_name; if it is
							// absent, getString on null throws and the generic error toast
							// appears.
							jsonObject = JSONObject.parseObject(result).getJSONObject("cardinfo");
							String card = jsonObject.getString("withdraw_card");
							String name = jsonObject.getString("card_name");
							et_idcard.setText(card);
							et_name.setText(name);
							dialogTools.dismissDialog();
						}
						else {
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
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
