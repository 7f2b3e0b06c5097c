/*
 * Fetches one order by its id, fills the order_details layout from the reply, and can start a
 * WeChat payment for that order. Both requests go through natework, which tells them apart only by
 * the reply: a successful reply with an "order" key goes to show, and any other successful reply
 * goes to pay. show always reveals the title row, and it reveals the pay row only for the current
 * user's unpaid order. That row's btn1 sends the second request.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Order detail and pay screen, opened from the order list's rows and its 去付款 button with the
 * extra "order_id". It shows the order by its type (1 event, 2 guide booking, 3 journey request),
 * and on my unpaid order the WeChat pay row.
 */
public class OrderDetailActivity1 extends Activity implements View.OnClickListener {
	private Context context;
	private DialogTools dialogTools;
	private ImageLoader imageLoader;
	private ImageView img_tou, img_sex;
	private RatingBar rb_xing;
	private TextView textview_title, tv_name, tv_year, tv_hd, tv_biaoqian, start_time, service_day,
			service_people, textview_phone, price_total, textview_explain, textview_pay;
	/**
	 * The WeChat pay row; this class only ever makes it visible, in show, and never hides it
	 * again.
	 */
	private View relative_weixin;
	/**
	 * Read once in onCreate and sent with both the detail request and the pay request.
	 */
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		context = this;
		order_id = getIntent().getStringExtra("order_id");
		initView();
		// The detail request is sent only after initView has bound the views, because show writes
		// straight into them.
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		natework(URLUtil.OrderDetail(), params);
	}

	private void initView() {
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(context, 2);
		img_tou = (ImageView) findViewById(R.id.img_tou);
		img_sex = (ImageView) findViewById(R.id.img_sex);
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
		textview_title = (TextView) findViewById(R.id.textview_title);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_hd = (TextView) findViewById(R.id.tv_hd);
		tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);
		start_time = (TextView) findViewById(R.id.start_time);
		service_day = (TextView) findViewById(R.id.service_day);
		service_people = (TextView) findViewById(R.id.service_people);
		textview_phone = (TextView) findViewById(R.id.textview_phone);
		price_total = (TextView) findViewById(R.id.price_total);
		textview_explain = (TextView) findViewById(R.id.textview_explain);
		textview_pay = (TextView) findViewById(R.id.textview_pay);
		relative_weixin = findViewById(R.id.relative_weixin);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.xiyibu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			//微信支付
			RequestParams params = new RequestParams();
			params.put("order_id", order_id);
			// The pay request adds the stored "userId"; the detail request carries only the order
			// id.
			params.put("user_id", SPUtil.get(context, "userId"));
			natework(URLUtil.WeiXin(), params);
			break;
		case R.id.xiyibu:
			// Stores "back" = "1" and then opens the main screen; this screen is not finished, so
			// it stays on the back stack.
			SPUtil.set(context, "back", "1");
			startActivity(new Intent(this, SlideMenuMain.class));
			break;
		default:
			break;
		}
	}

	/** Posts to the order detail or to the WeChat pay order: a reply with "order" is shown, any other goes to WeChat. */
	private void natework(String url, RequestParams params) {
		// Without a network no request is sent and no dialog is opened; only a toast is shown.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject json = JSONObject.parseObject(content);
						// A false "success" shows the server's "msg". If "success" is missing,
						// getBoolean gives null, unboxing it throws, and the catch shows the
						// generic toast.
						if (!json.getBoolean("success")) {
							Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} else if (json.containsKey("order")) {
							show(json.getJSONObject("order"));
						} else {
							pay(json);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
					}
					// Sits after the try, so the dialog closes on every success callback: shown,
					// paid, rejected or unparsable.
					dialogTools.dismissDialog();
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

	/** Shows the fields every order has, then those of its type only: an event or a request has no guide to parse. */
	private void show(JSONObject order) {
		// order_type is compared as a string, so a missing or unknown type falls into the last
		// branch.
		String type = order.getString("order_type");
		// The title reads, for example, "订单编号：X  订单状态：Y", with two spaces between the parts; a
		// missing field is printed as "null".
		textview_title.setText("订单编号：" + order.getString("order_code") + "  订单状态：" + order.getString("status_name"));
		textview_title.setVisibility(View.VISIBLE);
		start_time.setText(order.getString("begin_date"));
		service_day.setText(order.getString("amount"));
		service_people.setText(order.getString("person"));
		textview_phone.setText(order.getString("phone"));
		price_total.setText(order.getString("total"));
		// "total" fills both the price text and the pay text.
		textview_pay.setText(order.getString("total"));
		if ("1".equals(type)) {
			tv_biaoqian.setText("一起嗨");
			tv_name.setText(order.getString("activit_title"));
		} else if ("2".equals(type)) {
			tv_biaoqian.setText("当地人");
			imageLoader.DisplayImage(order.getString("big_head"), img_tou);
			tv_name.setText(order.getString("guide_name"));
			// Sex is matched as a string: "1" gives the men icon and "2" the women icon; any other
			// value leaves the background unchanged.
			if ("1".equals(order.getString("sex"))) {
				img_sex.setBackgroundResource(R.drawable.men);
			} else if ("2".equals(order.getString("sex"))) {
				img_sex.setBackgroundResource(R.drawable.women_icon);
			}
			// getFloatValue gives 0 when "evaluation" is absent, so the bar shows no stars instead
			// of throwing.
			rb_xing.setRating(order.getFloatValue("evaluation"));
			tv_year.setText(order.getString("work_experience") + "年");
			tv_hd.setText(order.getString("cityName"));
		} else {
			tv_biaoqian.setText("旅程预约");
			// Journey requests read "city_name", while guide orders read "cityName".
			tv_hd.setText(order.getString("city_name"));
			textview_explain.setText(order.getString("remarks"));
		}
		// As the order list shows 去付款: my order, waiting for payment
		if (SPUtil.get(context, "userId").equals(order.getString("user_id"))
				&& "1".equals(order.getString("order_status"))) {
			relative_weixin.setVisibility(View.VISIBLE);
		}
	}

	/** WXPayEntryActivity reports out_trade_no to the server once WeChat answers paid, so it is stored first. */
	private void pay(JSONObject json) {
		SPUtil.set(context, "out_trade_no", json.getString("out_trade_no"));
		PayReq req = new PayReq();
		// appId and the id passed to createWXAPI are the same constant.
		req.appId = StaticValues.WEI_APPID;
		req.prepayId = json.getString("prepayid");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.packageValue = json.getString("package");
		req.sign = json.getString("sign");
		// A new API object is created for each payment, and sendReq hands the request to WeChat.
		WXAPIFactory.createWXAPI(context, StaticValues.WEI_APPID).sendReq(req);
	}

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Paired with StatService.onPause below, so the time this screen is shown gets counted.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
