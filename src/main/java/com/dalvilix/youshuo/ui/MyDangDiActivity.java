/*
 * Shows the user's wallet, with total, withdrawable, pending and historical amounts fetched from
 * the Money endpoint. natework posts the stored user id and, on success, keeps the raw strings and
 * shows each amount with two decimals. It runs in onCreate and again in every onResume, so the
 * figures are fetched again after returning from the withdrawal or edit screens, and a first
 * launch sends two requests.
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
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.DecimalFormat;

public class MyDangDiActivity extends Activity implements OnClickListener {
	private ImageView title_xiugai;
	private LinearLayout ll_back;
	private TextView tv_weidaozhang,tv_title,tv_guize,tv_kequ,tv_zong,tv_lishi;
	private Button btn_tixian,btn_main_sub;
	private Context mContext;
	private DialogTools dialogTools;
	/**
	 * Raw strings from the last successful response; ketiqu and withdraw are forwarded to
	 * ExtractionActivity and stay null until a response arrives.
	 */
	private String weidao,withdraw,totalmoney,historical_income,ketiqu;
	/**
	 * Parsed copies used only for formatting the displayed amounts.
	 */
	private double weidao1, withdraw1 ,totalmoney1, historical_income1;
	@Override
	protected void onResume() {
		super.onResume();
		natework();
		StatService.onResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.money_status);
		initView();
		natework();
		setListener();
	}
	
	private void initView() {
		mContext=this;
		dialogTools = new DialogTools();
		btn_main_sub=(Button) findViewById(R.id.btn_main_sub);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_kequ= (TextView) findViewById(R.id.tv_kequ);
		tv_lishi = (TextView) findViewById(R.id.tv_lishi);
		tv_zong = (TextView) findViewById(R.id.tv_zong);
		btn_tixian=(Button) findViewById(R.id.btn_tixian);
		tv_guize=(TextView)findViewById(R.id.tv_guize);
		tv_weidaozhang=(TextView) findViewById(R.id.tv_weidaozhang);
		title_xiugai=(ImageView) findViewById(R.id.title_xiugai);
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("我的钱包");
	}
	private void setListener(){
		ll_back.setOnClickListener(this);
		tv_guize.setOnClickListener(this);
		btn_tixian.setOnClickListener(this);
		title_xiugai.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_tixian:
			intent = new Intent(this, ExtractionActivity.class);
			// Sends the raw strings, not the formatted text; before any successful load both
			// extras are null.
			intent.putExtra("money", ketiqu);
			intent.putExtra("withdraw", withdraw);
			startActivity(intent);
			break;
			
		case R.id.tv_guize:
			intent = new Intent(this,Web_view_Activity.class);
			intent.putExtra("itype", "4");
			startActivity(intent);
			break;
		case R.id.title_xiugai:
			intent=new Intent(this,UpDateDangDi.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	private void natework() {

		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			RequestParams params=new RequestParams();
			// Only the user id stored under "userId" is sent.
			params.put("user_id", SPUtil.get(mContext, "userId"));
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(URLUtil.Money(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						if(JSONObject.parseObject(content).getBoolean("success")){
							JSONObject jsonObject=JSONObject.parseObject(content);
							// "0.00" always prints two decimals, e.g. "12.5" shows as 12.50 and
							// "3" as 3.00.
							DecimalFormat df=new DecimalFormat("0.00");
							 totalmoney=jsonObject.getString("totalmoney");
							 historical_income=jsonObject.getString("historical_income");
							 withdraw=jsonObject.getString("withdraw");
							 weidao = jsonObject.getString("freezing_amount");
							 ketiqu = jsonObject.getString("ketiqu");
							
							// A missing or non-numeric field makes Double.valueOf throw, which
							// lands in the catch below with the generic toast.
							weidao1= Double.valueOf(weidao);
							withdraw1= Double.valueOf(withdraw);
							totalmoney1= Double.valueOf(totalmoney);
							historical_income1 = Double.valueOf(historical_income);
							
							tv_weidaozhang.setText("未到账金额:"+df.format(weidao1));
							tv_zong.setText(df.format(totalmoney1));
							// tv_kequ shows withdraw; ketiqu is not displayed and only goes to the
							// withdrawal screen.
							tv_kequ.setText(df.format(withdraw1));
							tv_lishi.setText(df.format(historical_income1));							
							dialogTools.dismissDialog();
						}else{
							// An unsuccessful response shows the server's msg and leaves the
							// earlier figures on screen.
							Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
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
		}else{
			// With no network no dialog was opened, so there is nothing to dismiss.
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	@Override  
	public void onPause() {  
	    Log.w("TAG","Activity1.onPause()");    
	    super.onPause();    
	    StatService.onPause(this);  
	}   
}
