/*
 * Lets the user book days with one guide, whose id comes from the "Guide_id" intent extra.
 * natework posts that id and keeps the guide's fields. It turns the returned millisecond
 * timestamps into available "yyyy-MM-dd" days in dates, sends message 1 so the handler fills the
 * profile views, and builds the month calendar through init. Taps on days run onDaySelectListener,
 * which toggles entries in updates and shows a running total. The booking button checks the head
 * count and phone, joins updates into update and calls natework1; message 2 then opens the order
 * detail. onResume clears the selection, rebinds the views and reloads the guide, so the load runs
 * again on every resume.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.dateView.MyCalendar;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogT;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.MobileValidatorType;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe:预约页面
 */
public class PlaceOrderActivity extends Activity implements MyCalendar.OnDaySelectListener {

	/**
	 * Holds this activity; used for toasts, dialogs and SPUtil access from inner callbacks.
	 */
	private Context context;
	private ImageLoader image;

	private ImageView guide_pic;
	private TextView tv_guide_Industry, tv_cityName, tv_guide_price, tv_serve_cishu, tv_guide_language, tv_guide_age,
			tv_guide_complaint, tv_guide_address, tv_guide_id, tv_serve_wish;
	private TextView tv_fukuanshuoming;

	private Button bt_schedule;

	private ImageView img_car, img_card;

	/**
	 * dialogT shows the "正在预定" progress during booking, while dialogTools covers the guide-detail
	 * load.
	 */
	private DialogT dialogT;

	/** 月历 */
	MyCalendar calendar;

	private LinearLayout ll_back;

	private DialogTools dialogTools;

	private TextView tv_title;
	private Button btn_main_sub;
	private TextView tv_price_num;// 价格总额
	private TextView zhuanyedaoyou;// 专业导游
	private MobileValidatorType checkString;
	/**
	 * These string fields stay null until natework gets a successful response; handler message 1
	 * reads them to fill the views.
	 */
	private String str_guide_img, str_guide_name, str_guide_Industry, str_shuoming;

	private String str_cityName, str_biaoqian, str_guide_price, str_guide_language;

	private String str_guide_age, str_guide_sex, str_service, str_guide_address, str_guide_id, str_serve_wish,
			str_serve_cishu;

	/**
	 * The "guide" object from the detail response; all guide fields are read from it.
	 */
	private JSONObject jsonObject;

	/**
	 * Raw "datelist" array of millisecond timestamps as strings, converted into dates by format.
	 */
	private JSONArray dateList;

	/**
	 * order_id is set by a successful booking and passed to OrderDetailActivity by handler message
	 * 2.
	 */
	private String userid, guide_id, examinestatus, order_id, str_rb_xing;

	private RatingBar rb_xing;

	private String phone, complain_count;

	private String judges, str_guide_phone,str_service_car;

	private EditText chuxingrenshu, lianxidianhua;// 出行人数和电话

	/**
	 * Head count parsed in the booking click handler and passed to natework1.
	 */
	private int renshu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.placeorder);
		context = this;
		WindowManager vm = this.getWindowManager();
		int width = vm.getDefaultDisplay().getWidth();
		// Screen width in pixels is saved as a string under "mwidth" for other code to read.
		SPUtil.set(context, "mwidth", width + "");
		guide_id = getIntent().getStringExtra("Guide_id");
		dialogTools = new DialogTools();
		dialogT = new DialogT();
		// These formatters must exist before natework, because init and getDateList use them;
		// nowday is today in "yyyy-MM-dd", the earliest day that can be booked.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 日期格式
		nowday = simpleDateFormat.format(new Date());
		yearFormat = new SimpleDateFormat("yyyy");
		dayFormat = new SimpleDateFormat("dd");

		// Must be bound before natework runs, since init adds the calendar into this container.
		calendarContainer = (LinearLayout) findViewById(R.id.ll);

		image = new ImageLoader(context, 6);
		// initView creates the dates list, which natework's success callback clears and refills,
		// so it must run first.
		initView();// 初始化控件

		natework();// 网络加载数据

	}

	private void initView() {
		checkString = new MobileValidatorType();
		this.guide_pic = (ImageView) findViewById(R.id.img_tx);
		this.tv_guide_Industry = (TextView) findViewById(R.id.nianxian);
		this.tv_cityName = (TextView) findViewById(R.id.tv_city);

		this.tv_guide_price = (TextView) findViewById(R.id.tv_dengji);
		this.tv_serve_cishu = (TextView) findViewById(R.id.tv_fuwucishu);
		this.tv_guide_language = (TextView) findViewById(R.id.t_yuyan);
		this.tv_guide_age = (TextView) findViewById(R.id.tx_nianling);
		this.tv_guide_complaint = (TextView) findViewById(R.id.tv_tscishu);
		this.tv_guide_address = (TextView) findViewById(R.id.address);
		this.tv_guide_id = (TextView) findViewById(R.id.zhengjianhao);
		this.tv_serve_wish = (TextView) findViewById(R.id.jieshi);
		this.tv_price_num = (TextView) findViewById(R.id.price_sum);

		this.img_car = (ImageView) findViewById(R.id.img_car);
		this.img_card = (ImageView) findViewById(R.id.img_card);
		this.bt_schedule = (Button) findViewById(R.id.bt_yd);

		this.rb_xing = (RatingBar) findViewById(R.id.rb_xing);// 星星
		this.tv_fukuanshuoming = (TextView) findViewById(R.id.tv_shuoming);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		this.btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		this.zhuanyedaoyou = (TextView) findViewById(R.id.zhuanyedaoyou);
		this.chuxingrenshu = (EditText) findViewById(R.id.chuxingrenshu);
		this.lianxidianhua = (EditText) findViewById(R.id.lianxidianhua);
		this.btn_main_sub.setVisibility(View.GONE);
		// 返回按钮
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_schedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The checks run in this order: empty count, non-digits, too large for an int,
				// empty phone, invalid phone, no day chosen, count below 1. For example "0" passes
				// the regex and the parse but stops at the renshu > 0 test.
				String num = chuxingrenshu.getText().toString().trim();// 要约的人数
				phone = lianxidianhua.getText().toString().trim();// 联系人电话
				// "[0-9]*" also matches an empty string, so the separate empty check above is the
				// only thing that catches blank input.
				Pattern p = Pattern.compile("[0-9]*");
				Matcher m = p.matcher(num);
				if (num.equals("")) {
					Toast.makeText(context, "请填写人数!", Toast.LENGTH_SHORT).show();
				} else {
					if (!m.matches()) {
						Toast.makeText(context, "请正确填写人数", Toast.LENGTH_SHORT).show();
					} else {
						try {
							// A digits-only value such as "99999999999" passes the regex but
							// overflows int, so the NumberFormatException is caught here.
							renshu = Integer.valueOf(num);
						} catch (NumberFormatException e) {
							Toast.makeText(context, "请正确填写人数", Toast.LENGTH_SHORT).show();
							return;
						}
						if (phone.equals("")) {
							Toast.makeText(context, "请填写联系人电话!", Toast.LENGTH_SHORT).show();
						} else {
							if (!checkString.validate(phone)) {
								Toast.makeText(context, "请填写正确的联系电话!", Toast.LENGTH_SHORT).show();
							} else {

								if (updates.size() == 0) {
									Toast.makeText(context, "服务天数不能为0", Toast.LENGTH_SHORT).show();
								} else {
									if (renshu > 0) {
										// 清掉上次未成功提交时拼好的日期
										update.setLength(0);
										// Joins the selected days with commas and no trailing
										// comma; updates [a, b, c] gives "a,b,c", which is sent as
										// bespeak_time.
										for (int i = 0; i < updates.size(); i++) {
											if (i == updates.size() - 1) {
												update.append(updates.get(i));
											} else {
												update.append(updates.get(i) + ",");
											}
										}
										natework1(renshu, phone);
									} else {
										Toast.makeText(context, "人数不能小于1", Toast.LENGTH_SHORT).show();
									}
								}

							}
						}

					}
				}

			}
		});
		// 导游头像放大
		guide_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens LookPic, passing the guide's large head image URL under the "position"
				// extra.
				Intent intent = new Intent(PlaceOrderActivity.this, com.dalvilix.youshuo.ui.LookPic.class);
				intent.putExtra("position", str_guide_img);
				startActivity(intent);

			}
		});

		dates = new ArrayList<String>();
	}

	// 拨打电话
	private void showPhoneDialog() {
		// Builds a confirm dialog with linear1 hidden. The yes button dials str_guide_phone
		// directly with ACTION_CALL, which needs the CALL_PHONE permission.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);

		LinearLayout linear1 = (LinearLayout) dialog_view.findViewById(R.id.linear1);
		TextView textq = (TextView) dialog_view.findViewById(R.id.textq);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		linear1.setVisibility(View.GONE);

		textq.setText("拨打电话");

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 直接跳转系统打电话的界面
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str_guide_phone));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// Only the two buttons can close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs on the UI thread. what 1 fills
	 * the profile views from the string fields; what 2 opens the new order.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				image.DisplayImage(str_guide_img, guide_pic);
				tv_title.setText(str_guide_name);
				tv_guide_Industry.setText("已从事此工作  " + str_guide_Industry);
				tv_fukuanshuoming.setText(str_shuoming);
				tv_cityName.setText("我在" + str_cityName + "等着您");
				// An empty price or exactly "0.00" shows "自由打赏"; any other string shows as a
				// per-day price.
				if (!TextUtils.isEmpty(str_guide_price) && !str_guide_price.equals("0.00")) {
					tv_guide_price.setText(str_guide_price + "元/天");
				} else {
					tv_guide_price.setText("自由打赏");
				}
				tv_serve_cishu.setText(str_serve_cishu);
				tv_guide_language.setText(str_guide_language);
				tv_guide_age.setText(str_guide_age + "岁\n" + str_guide_sex);
				tv_guide_complaint.setText(complain_count + "次");
				tv_guide_address.setText(str_guide_address);

				// guide_type "1" shows the certificate number and badge. "2" hides the number.
				// Other values leave these views as laid out.
				if (str_biaoqian.equals("1")) {
					zhuanyedaoyou.setText("专业导游");
					tv_guide_id.setText("证件号码:" + str_guide_id);
					img_card.setBackgroundResource(R.drawable.zheng1);
				}
				if (str_biaoqian.equals("2")) {
					zhuanyedaoyou.setText("当地人");
					tv_guide_id.setVisibility(View.GONE);
				}

				tv_serve_wish.setText(str_serve_wish);
				// Shows the order total with "次", replacing the text set from str_serve_cishu
				// above.
				tv_serve_cishu.setText(str_service + "次");

				// The rating is set only when a value came back.
				if (!TextUtils.isEmpty(str_rb_xing)) {
					rb_xing.setRating(Float.valueOf(str_rb_xing));
				}
				// The car icon appears only when service_car is exactly "1".
				if (!TextUtils.isEmpty(str_service_car)&&str_service_car.equals("1")) {
					img_car.setBackgroundResource(R.drawable.icon_car2);
				}
			} else if (2 == msg.what) {
				Intent intent = new Intent(PlaceOrderActivity.this, OrderDetailActivity.class);
				intent.putExtra("order_id", order_id);
				startActivity(intent);

				// Empties the joined date string once the order screen has been started.
				update.delete(0, update.length());
			}

		};
	};

	// 下拉日历
	private LinearLayout calendarContainer;
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, used to turn a millisecond gap into whole days.
	 */
	long oneDayMillis = 1000 * 60 * 60 * 24;
	String nowday;
	Date date;
	SimpleDateFormat simpleDateFormat;
	SimpleDateFormat yearFormat;
	SimpleDateFormat dayFormat;

	/**
	 * Builds the calendar view for each entry of getDateList. That list has one entry, so one
	 * MyCalendar is added. removeAllViews on each pass leaves only the last one. The calendar is
	 * handed the live dates and updates lists.
	 */
	private void init() {
		List<String> listDate = getDateList();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < listDate.size(); i++) {
			calendar = new MyCalendar(this, dates, updates);
			calendar.setLayoutParams(params);
			Date date = null;
			try {
				// On a parse failure the stack trace is printed and date stays null when passed to
				// setTheDay.
				date = simpleDateFormat.parse(listDate.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setTheDay(date);

			calendar.setOnDaySelectListener(this);

			calendarContainer.removeAllViews();

			calendarContainer.addView(calendar);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList() {

		List<String> list = new ArrayList<String>();
		Date date = new Date();

		int nowMon = date.getMonth() + 1;
		String yyyy = yearFormat.format(date);
		String dd = dayFormat.format(date);
		if (nowMon == 9) {
			list.add(simpleDateFormat.format(date));

		} else if (nowMon == 10) {

			list.add(yyyy + "-10-" + dd);
		} else if (nowMon == 11) {
			list.add(yyyy + "-11-" + dd);
		} else if (nowMon == 12) {
			list.add(yyyy + "-12-" + dd);

		} else {

			list.add(yyyy + "-" + getMon(nowMon) + "-" + dd);

		}

		return list;
	}

	/**
	 * Zero-pads a month below 10: 3 gives "03", and 11 stays "11".
	 */
	public String getMon(int mon) {
		String month;
		if (mon < 10) {
			month = "0" + mon;
		} else {
			month = mon + "";
		}
		return month;
	}

	// 选择日期
	ArrayList<String> dates;
	ArrayList<String> updates = new ArrayList<String>();

	@Override
	public void onDaySelectListener(View view, String date) {
		try {
			for (int i = 0; i < dates.size(); i++) {
				if (date.equals(dates.get(i))) {
					if (simpleDateFormat.parse(date).getTime() >= simpleDateFormat.parse(nowday).getTime()) {
						long distanceToday = (simpleDateFormat.parse(date).getTime()
								- simpleDateFormat.parse(nowday).getTime()) / oneDayMillis;
						if (distanceToday <= 60) {
							// Days below 10 lose the leading zero: "07" becomes "7".
							String dateDay = date.split("-")[2];
							int dateDayNum = Integer.parseInt(dateDay);
							if (dateDayNum < 10) {
								dateDay = date.split("-")[2].replace("0", "");
							}
							TextView textDayView = (TextView) view.findViewById(R.id.tv_calendar_day);
							TextView textView = (TextView) view.findViewById(R.id.tv_calendar);
							// The chosen look is applied first; the removal branch below overrides
							// it with white and black.
							textDayView.setBackgroundResource(R.drawable.bigsy);
							textDayView.setTextColor(Color.WHITE);

							if (updates != null) {
								for (int j = 0; j < updates.size(); j++) {
									if (date.equals(updates.get(j))) {
										updates.remove(j);
										textDayView.setBackgroundColor(Color.WHITE);
										textDayView.setText(dateDay);
										textDayView.setTextColor(Color.BLACK);
										textView.setText("");
										// An empty price counts as 0, so the total shows "0.0".
										Double num = Double.parseDouble(TextUtils.isEmpty(str_guide_price) ? "0" : str_guide_price) * updates.size();
										tv_price_num.setText(num + "");
										// Returning here keeps a day that was just removed from
										// being added back below.
										return;
									}
								}
								textDayView.setText(dateDay);
								textView.setText("预约");
								updates.add(date);
							} else {
								textDayView.setText(dateDay);
								textView.setText("预约");
								updates.add(date);
							}
							Double num = Double.parseDouble(TextUtils.isEmpty(str_guide_price) ? "0" : str_guide_price) * updates.size();

							tv_price_num.setText(num + "");
						}
					}
				}

			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// 网络请求导游详情信息
	private void natework() {
		// 判断是否有网络
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);

			RequestParams params = new RequestParams();
			params.put("guide_id", guide_id);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.GetGuideDetail(), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						boolean suc = JSONObject.parseObject(arg0).getBoolean("success");
						if (suc) {
							jsonObject = JSONObject.parseObject(arg0).getJSONObject("guide");
							dateList = JSONObject.parseObject(arg0).getJSONArray("datelist");
							complain_count = JSONObject.parseObject(arg0).getString("complain_count");
							examinestatus = jsonObject.getString("examinestatus");

							str_guide_img = jsonObject.getString("big_head");
							str_rb_xing = jsonObject.getString("newevaluation");
							userid = jsonObject.getString("user_id");
							// The guide's user_id is stored under the key "guide_id" and read back
							// at once to key the saved head icon.
							SPUtil.set(context, "guide_id", userid);
							SPUtil.setUserHeadIcon(context, SPUtil.get(context, "guide_id"), str_guide_img);
							str_guide_name = jsonObject.getString("guide_name");
							str_guide_Industry = jsonObject.getString("workexperience");// 从业几年
							str_cityName = jsonObject.getString("cityName");

							str_biaoqian = jsonObject.getString("guide_type");// 是否为专业导游
							str_guide_price = jsonObject.getString("price");
							str_guide_language = jsonObject.getString("language_one");
							str_guide_age = jsonObject.getString("age");
							str_guide_sex = jsonObject.getString("sex");
							str_service = jsonObject.getString("orderToal");
							str_guide_address = jsonObject.getString("hometown");
							str_guide_id = jsonObject.getString("guide_num");
							str_serve_wish = jsonObject.getString("claim");
							str_guide_phone = jsonObject.getString("phone_number");
							str_shuoming = jsonObject.getString("charge_explain");
							str_service_car=jsonObject.getString("service_car");
							// Cleared first so a reload does not duplicate days.
							dates.clear();
							for (int i = 0; i < dateList.size(); i++) {
								// Tapped days are compared to these strings with equals, so only
								// days in this exact form can be selected.
								String str = format(dateList.getString(i));
								dates.add(str);
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							// The message is only queued, so init builds the calendar before the
							// handler fills the profile views.
							init();

						} else {
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
					}
					dialogTools.dismissDialog();

				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});

		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 网络请求预约
	private StringBuffer update = new StringBuffer();

	/**
	 * Posts the booking with the guide id, the stored "userId" and "usernc", the joined days, the
	 * count and the phone. On success it stores order_id and sends message 2. A false flag or a
	 * parse exception shows a toast and then showDialog. A network failure only shows a toast.
	 */
	private void natework1(int renshu, String phone) {
		// 判断是否有网络
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogT.showDialog(context, "正在预定");

			RequestParams params = new RequestParams();
			params.put("guide_id", guide_id);
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("bespeak_time", update.toString());
			params.put("bespeak_num", renshu + "");
			params.put("phone_num", phone);
			params.put("bespeak_name", SPUtil.get(context, "usernc"));

			AsyncHttpClient client = new AsyncHttpClient();

			client.post(URLUtil.YuYuedingdan(), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);

					try {
						boolean suc = JSONObject.parseObject(arg0).getBoolean("success");
						if (suc) {
							String strs = JSONObject.parseObject(arg0).getString("msg");

							order_id = JSONObject.parseObject(arg0).getString("order_id");

							Toast.makeText(context, strs, Toast.LENGTH_SHORT).show();
							dialogT.dismissDialog();
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);

						} else {
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT)
									.show();
							dialogT.dismissDialog();
							showDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
						showDialog();
						dialogT.dismissDialog();
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					super.onFailure(arg0, arg1);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogT.dismissDialog();
				}
			});

		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/** 毫秒数转 为日期 **/
	public static String format(String time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long lcc_time = Long.valueOf(time);
		String date = df.format(new Date(lcc_time));
		return date;

	}

	// 预约失败后的提示框，确认后重新加载导游信息
	private void showDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_tui_dialog, null);

		dialog.setContentView(dialog_view);
		Button btn_yess = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView textview = (TextView) dialog_view.findViewById(R.id.textview);

		textview.setVisibility(View.GONE);
		btn_no.setVisibility(View.GONE);

		btn_yess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				natework();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Chosen days are dropped before the views are rebound and the guide is reloaded.
		updates.clear();
		this.initView();
		natework();
		// StatService.onResume pairs with StatService.onPause below for Baidu Mobile Statistics
		// page tracking.
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");

		super.onPause();
		StatService.onPause(this);
	}
}
