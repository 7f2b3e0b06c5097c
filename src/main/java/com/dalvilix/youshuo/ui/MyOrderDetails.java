/*
 * Shows the details of one order given by the "order_id" extra. onCreate binds the views, then
 * posts the order id and the saved user id to the order-detail URL. On success it copies five
 * values out of the "order" object and the "bespeak.guide" object into fields. It then sends
 * message 1, and the Handler copies those fields into the text views. The phone icon uses the same
 * phone field to start a direct call.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class MyOrderDetails extends Activity implements View.OnClickListener {

	private LinearLayout ll_back;/* 返回图标 */
	private TextView tv_title;/* 标题 */
	private Button btn_main_sub;/* 按钮 */
	private Context mContext;/* 上下文 */
	private DialogTools dialogTools;/* 加载框 */
	private TextView tv_name;/* 姓名 */
	private TextView tv_num;/* 预约数量 */
	private TextView tv_phone;/* 联系电话 */
	private TextView ty_money;/* 总价 */
	private TextView tv_time;
	private ImageView img_boda;
	private String order;
	/**
	 * Parsed from the string extra and sent back to the server as decimal text.
	 */
	private int order_id;
	private String name;
	private String phone;
	private String money;
	private String num;
	private String time;
	/**
	 * Both objects are replaced on each successful response and are only read inside onSuccess.
	 */
	private JSONObject jsonObject;
	private JSONObject guideObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order_details);
		order = getIntent().getStringExtra("order_id");
		// The extra must be a decimal integer string; if it is null or non-numeric,
		// Integer.valueOf throws NumberFormatException and the screen never finishes creating.
		order_id = Integer.valueOf(order);
		// initView must run before natework, because natework uses mContext and dialogTools, which
		// are only assigned there.
		initView();
		natework();
		setListener();

	}

	/***
	 * 初始化
	 */
	private void initView() {

		mContext = this;
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_num = (TextView) findViewById(R.id.tv_num);
		ty_money = (TextView) findViewById(R.id.ty_money);
		tv_time = (TextView) findViewById(R.id.tv_time);
		img_boda = (ImageView) findViewById(R.id.img_boda);
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("订单详情");
	}

	/***
	 * 监听
	 */
	private void setListener() {
		ll_back.setOnClickListener(this);
		img_boda.setOnClickListener(this);
	}

	/***
	 * 获取网络数据
	 */
	private void natework() {

		// With no network only a toast is shown and nothing is retried, so the text views keep
		// their layout defaults.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("order_id", order_id + "");
			params.put("user_id", SPUtil.get(mContext, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.OrderDetail(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Boolean success = JSONObject.parseObject(
										content).getBoolean("success");
								// If "success" is absent, getBoolean yields null and unboxing
								// throws; the catch below turns that into the "未知异常" toast.
								if (success) {
									jsonObject = JSONObject
											.parseObject(content)
											.getJSONObject("order");
									// If "bespeak" or "guide" is missing, the chained call throws
									// a NullPointerException, which is caught, so none of the
									// values reach the views.
									guideObject = JSONObject
											.parseObject(content)
											.getJSONObject("bespeak")
											.getJSONObject("guide");
									// Name, phone, count and time come from the guide object; only
									// the total comes from the order object.
									name = guideObject
											.getString("bespeak_name");
									phone = guideObject.getString("phone_num");
									money = jsonObject.getString("total");
									num = guideObject.getString("bespeak_num");
									time = guideObject
											.getString("bespeak_time");
									// All five fields are assigned before the message is queued,
									// so handleMessage always sees a complete set.
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(mContext, JSONObject.parseObject(content)
											.getString("msg"), Toast.LENGTH_SHORT).show();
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
							super.onFailure(error, content);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only message 1 is acted on; any other what value is ignored.
			if (msg.what == 1) {
				tv_name.setText(name);
				tv_phone.setText(phone);
				tv_num.setText(num);
				tv_time.setText(time);
				ty_money.setText(money);
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:/* 返回 */
			finish();
			break;
		case R.id.img_boda:/* 导游电话 */
			// Until a detail response succeeds, phone is still unset and no call is started.
			if (phone == null) {
				break;
			}
			// ACTION_CALL places the call at once rather than opening the dialer, which requires
			// the CALL_PHONE permission at run time.
			Intent intent = new Intent(android.content.Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Baidu statistics needs onResume and onPause reported in pairs for each screen.
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
