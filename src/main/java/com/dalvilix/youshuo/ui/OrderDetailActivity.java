/*
 * Loads one order by the order_id extra and fills a detail screen with the guide's photo, name,
 * sex icon, rating, experience and city, and the order's start date, days, people, phone and
 * totals. natework posts order_id to the order-detail endpoint, copies fields of the response's
 * order object into string fields and sends message 1 to handler, whose handleMessage pushes those
 * strings into the views. The xiyibu button saves "1" under "back" through SPUtil and opens
 * SlideMenuMain. onCreate reads order_id and runs initview before natework, since the request and
 * the handler use the views and helpers created there.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.dalvilix.youshuo.utils.DialogT;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

public class OrderDetailActivity extends Activity implements View.OnClickListener{
	private Button xiayibu;
	private Context context;
	private ImageView img_tou;
	private TextView tv_name;
	private ImageView img_sex;
	private RatingBar rb_xing;
	private TextView tv_year;
	private TextView tv_hd;
	private TextView tv_biaoqian;
	private TextView start_time;
	private TextView service_day;
	private TextView service_people;
	private TextView textview_phone;
	private TextView price_total;
	private TextView textview_explain;
	private TextView textview_pay;
	private ImageView img_invoice;
	/**
	 * Read from the launching Intent's order_id extra and sent as the only request parameter.
	 */
	private String order_id;
	private DialogT dialogT;
	/**
	 * The order object of the last successful response; each str_ field below is read from it.
	 */
	private JSONObject jsonObject;
	private JSONObject jsonObject1;
	private String str_price_total;
	private String str_start_time;
	private String str_service_day;
	private String str_service_people;
	private String str_textview_phone;
	private String str_textview_explain;
	private String str_textview_pay;
	private String str_img_tou;
	private String str_tv_name;
	private String str_img_sex;
	private String str_rb_xing;
	private String str_tv_year;
	private String str_tv_hd;
	private String str_tv_biaoqian;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		context=this;
		order_id = this.getIntent().getStringExtra("order_id");
		initview();
		setOnclickListener();
		natework();
	}

	private void setOnclickListener() {
		xiayibu.setOnClickListener(this);

	}

	private void initview() {
		dialogT = new DialogT();
		// Used only to load the guide's photo into img_tou.
		imageLoader = new ImageLoader(context, 2);
		xiayibu = (Button) findViewById(R.id.xiyibu);
		img_tou = (ImageView) findViewById(R.id.img_tou);
		tv_name = (TextView) findViewById(R.id.tv_name);
		img_sex = (ImageView) findViewById(R.id.img_sex);
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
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
		img_invoice = (ImageView) findViewById(R.id.img_invoice);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.xiyibu:
			Intent intent2 = new Intent(this, SlideMenuMain.class);
			// Saves "1" under key "back" before starting SlideMenuMain; this screen is not
			// finished, so it stays on the back stack.
			SPUtil.set(context, "back", "1");
			this.startActivity(intent2);
			break;

		default:
			break;
		}
	}
	/**
	 * Runs only when a network is available. The loading dialog is dismissed on every outcome,
	 * while a response whose success is false leaves the views unfilled without a toast.
	 */
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogT.showDialog(context, "正在预定");
			RequestParams rp = new RequestParams();
			rp.put("order_id", order_id);
			AsyncHttpClient ahc = new AsyncHttpClient();
			ahc.post(URLUtil.OrderDetail(), rp,
					new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					try {
						if (JSONObject.parseObject(arg0).getBoolean(
								"success")) {
							// Values are only copied into str_ fields here and applied later in
							// handleMessage; total feeds both price_total and textview_pay.
							jsonObject = JSONObject.parseObject(arg0)
									.getJSONObject("order");
							jsonObject1 = JSONObject.parseObject(arg0)
									.getJSONObject("goods");

							str_price_total = jsonObject
									.getString("total");
							str_start_time = jsonObject
									.getString("begin_date");
							str_service_day = jsonObject
									.getString("amount");
							str_service_people = jsonObject
									.getString("person");
							str_textview_explain = jsonObject
									.getString("");
							str_textview_pay = jsonObject
									.getString("total");
							str_img_tou = jsonObject
									.getString("big_head");
							str_tv_name = jsonObject
									.getString("guide_name");
							str_img_sex = jsonObject.getString("sex");
							str_rb_xing = jsonObject
									.getString("evaluation");
							str_tv_year = jsonObject
									.getString("work_experience");
							str_tv_hd = jsonObject
									.getString("cityName");
							str_tv_biaoqian = jsonObject
									.getString("");
							str_textview_phone = jsonObject
									.getString("phone");
							// Sent only when success is true, so the views are filled at most once
							// per successful response.
							handler.sendEmptyMessage(1);
						}
						dialogT.dismissDialog();
					} catch (Exception e) {
						dialogT.dismissDialog();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					dialogT.dismissDialog();
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imageLoader.DisplayImage(str_img_tou, img_tou);
				tv_name.setText(str_tv_name);
				// Sex "1" picks the male icon and "2" the female one; any other number leaves the
				// icon unset.
				if (1==Integer.parseInt(str_img_sex)) {
					img_sex.setBackgroundResource(R.drawable.men);
				} else if (2==Integer.parseInt(str_img_sex)) {
					img_sex.setBackgroundResource(R.drawable.women_icon);
				}

				// A missing evaluation skips the rating; a value such as "4.5" sets the RatingBar
				// to 4.5.
				if (str_rb_xing!=null) {
					rb_xing.setRating(Float.parseFloat(str_rb_xing));
				}

				// Experience gets a 年 suffix, so "3" shows as 3年.
				tv_year.setText(str_tv_year+"年");
				tv_hd.setText(str_tv_hd);
				tv_biaoqian.setText(str_tv_biaoqian);
				start_time.setText(str_start_time);
				service_day.setText(str_service_day);
				service_people.setText(str_service_people);
				textview_phone.setText(str_textview_phone);
				price_total.setText(str_price_total);
				textview_explain.setText(str_textview_explain);
				textview_pay.setText(str_textview_pay);

				break;

			}

		}
	};
	/**
	 * Reports this page's resume to StatService; onPause below reports the matching stop.
	 */
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		/**
		 * 设置启动时间
		 */
		StatService.onResume(this);
	}

	/**
	 * 停止计时
	 */
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		/**
		 * 设置停止时间
		 */
		StatService.onPause(this);
	}
}
