/*
 * Shows a guide's detail page and lets the user book, call or chat with that guide. onCreate reads
 * the Guide_id extra, and natework posts it to the detail endpoint. The success callback copies
 * the response into string fields, fills the available-dates list and the latest-review panel,
 * then sends message 1 to the handler, which writes those fields into the views. It then calls
 * init to build the booking calendar. Calendar taps arrive in onDaySelectListener, which toggles
 * dates in updates and shows the daily price times the number of picked days. natework1 posts a
 * reservation, and on success message 2 opens the order detail screen.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.chat.ChatActivity;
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

/**
 * 【名】      ： com.dalvilix.youshuo.ui.DangDiDetailsActivity
 * 【描述】  ：当地详情
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class DangDiDetailsActivity extends Activity implements MyCalendar.OnDaySelectListener{
	private TextView tv_guide_Industry,textview_more;
	private TextView tv_guide_price,tv_username,tv_pingtime,tv_pingcontent;
	private TextView tv_cityName,zhuanyedaoyou,tv_guide_language,tv_serve_cishu,tv_serve_wish,tv_fukuanshuoming;
	private TextView tv_guide_age, tv_guide_id, tv_guide_complaint, tv_guide_address,tv_title,tv_price_num;
	private ImageView guide_pic,img_car, img_card,img_userpic;
	private Button bt_schedule, bt_lianxi,btn_main_sub;
	private LinearLayout ll_back;
	// guide_id comes from the launching intent. userid is the guide's own user_id from the
	// response; it is compared with the logged-in userId to block self-booking and self-chat.
	// str_rb_xing holds the average rating as text.
	private String guide_id,str_rb_xing,userid;
	// Profile values copied from the guide object of the detail response. Each stays null until
	// natework succeeds, and the handler's message 1 moves them into the views.
	private String str_guide_img, str_guide_name, str_guide_Industry, str_guide_price, str_guide_language, 
			str_guide_age, str_guide_sex, 
			str_service, str_guide_address, str_guide_id, str_serve_wish, str_serve_cishu, 
			str_guide_phone, str_cityName,str_biaoqian,str_shuoming,str_service_car;
	private MobileValidatorType checkString;
	private EditText chuxingrenshu,lianxidianhua;
	// judges comes from an optional intent extra. Any non-empty value switches the schedule button
	// from booking to dialing the guide.
	private String phone,judges;
	private DialogTools dialogTools;
	// jsonObject is the guide object and jsonObject1 the outEvl review object of the latest detail
	// response; l is that response's datelist array.
	private JSONObject jsonObject,jsonObject1;
	private JSONArray l;
	// examinestatus gates booking: only the value "2" lets the schedule button open the order
	// screen. complain_count is shown with a count suffix.
	private String complain_count,examinestatus;
	private RelativeLayout relative_pl;
	private DialogT dialogT;
	private int renshu;
	private RatingBar rb_pingxing,rb_xing;
	private ImageLoader image;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dangdi_details);
		context=this;
		// The screen width in pixels is saved as text under the mwidth preference key.
		WindowManager vm = (WindowManager)DangDiDetailsActivity.this.getWindowManager();
		int width = vm.getDefaultDisplay().getWidth();
		SPUtil.set(context, "mwidth", width+"");
		guide_id=getIntent().getStringExtra("Guide_id");
		dialogTools = new DialogTools();
		dialogT = new DialogT();
		// These formatters must exist before natework runs, because its callback calls init, and
		// both init and getDateList parse and format with them. nowday is today's yyyy-MM-dd text,
		// used as the earliest selectable day.
		simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
    	nowday=simpleDateFormat.format(new Date());
		sd1=new SimpleDateFormat("yyyy");
	    sd2=new SimpleDateFormat("dd");
		// Container that init fills with the calendar view.
		ll = (LinearLayout)findViewById(R.id.ll);
		image=new ImageLoader(context,6);
		initView();
		// Only the exact value "1" relabels the button, but the click handler switches to dialing
		// for any non-empty judges.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("judges"))){
			 judges=getIntent().getStringExtra("judges");
			if(judges.equals("1")){
				bt_schedule.setText("打电话");
			}
		}
		// Loads the guide details; the calendar and most views stay empty until this request
		// succeeds.
		natework();
	}

	private void initView() {
		checkString = new MobileValidatorType();
		guide_pic = (ImageView) findViewById(R.id.img_tx);  // 头像
		tv_guide_Industry = (TextView) findViewById(R.id.nianxian); // 从业年限
		tv_cityName = (TextView) findViewById(R.id.tv_city);// 所在城市
		tv_guide_price = (TextView) findViewById(R.id.tv_dengji); // 价格
		tv_serve_cishu = (TextView) findViewById(R.id.tv_fuwucishu);// 服务次数
		
		tv_guide_language = (TextView) findViewById(R.id.t_yuyan); // 语言
		tv_guide_age = (TextView) findViewById(R.id.tx_nianling);  // 年龄
		tv_guide_complaint = (TextView) findViewById(R.id.tv_tscishu); // 投诉次数
		tv_guide_address = (TextView) findViewById(R.id.address); // 位置
		tv_guide_id = (TextView) findViewById(R.id.zhengjianhao);  // 证件号码
		tv_serve_wish = (TextView) findViewById(R.id.jieshi); // 服务要求
		tv_price_num= (TextView) findViewById(R.id.price_sum);// 价格合计
		img_car=(ImageView) findViewById(R.id.img_car); // 有无自驾车
		img_card=(ImageView) findViewById(R.id.img_card); // 有无证件
		bt_schedule = (Button) findViewById(R.id.bt_yd);  // 预定
		bt_lianxi = (Button) findViewById(R.id.bt_zc);    // 联系
		
		relative_pl=(RelativeLayout) findViewById(R.id.relative_pl); // 底部评论信息
		img_userpic=(ImageView) findViewById(R.id.img_userpic);// 用户头像
		tv_username=(TextView) findViewById(R.id.tv_username);   // 用户名
		rb_pingxing=(RatingBar) findViewById(R.id.rb_pingxing); // 用户评星
		tv_pingtime=(TextView) findViewById(R.id.tv_pingtime);  // 评论时间
		tv_pingcontent=(TextView) findViewById(R.id.tv_pingcontent); // 评论信息
		textview_more=(TextView) findViewById(R.id.textview_more);//更多
		rb_xing=(RatingBar) findViewById(R.id.rb_xing);// 平均评星
		tv_fukuanshuoming=(TextView) findViewById(R.id.tv_shuoming); //计费说明
		
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_main_sub=(Button) findViewById(R.id.btn_main_sub);
		zhuanyedaoyou=(TextView) findViewById(R.id.zhuanyedaoyou);
		chuxingrenshu=(EditText) findViewById(R.id.chuxingrenshu);
		lianxidianhua=(EditText) findViewById(R.id.lianxidianhua);
		btn_main_sub.setVisibility(View.GONE);
		// Opens the full review list for this guide, passing the review type "7" with the guide
		// id.
		textview_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 显示更多评论
				Intent intent=new Intent(DangDiDetailsActivity.this,PingListActivity.class);
				intent.putExtra("obj_id", guide_id);
				intent.putExtra("type", "7");
				DangDiDetailsActivity.this.startActivity(intent);
			}
		});
		ll_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DangDiDetailsActivity.this.finish();
			}
			
		});
		bt_schedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dial mode: a missing phone number shows a toast instead of the confirm dialog.
				if(!TextUtils.isEmpty(judges)){
					if(TextUtils.isEmpty(str_guide_phone)){
						Toast.makeText(context, "联系电话为空！", Toast.LENGTH_SHORT).show();
					}else{
						showPhoneDialog();
					}
					
				}else{
					// userid is set in the same success block as examinestatus. Returning while
					// userid is empty keeps the examinestatus check below from running before the
					// details have loaded.
					if(TextUtils.isEmpty(userid)){
						return;
					}
					// Compares the guide's user id with the logged-in one, so a guide cannot book
					// themselves.
					if(userid.equals(SPUtil.get(context, "userId"))){
						Toast.makeText(context, "您不能预订您自己！", Toast.LENGTH_SHORT).show();
					}else{
						   // No stored userId means nobody is logged in, so the login screen opens
						   // instead of the order screen.
						   if (TextUtils.isEmpty(SPUtil.get(context, "userId"))) {
							   Intent intent=new Intent(DangDiDetailsActivity.this,LoginActivity.class);
								startActivity(intent);
							} else {
								if(examinestatus.equals("2")){
									Intent intent=new Intent(DangDiDetailsActivity.this,PlaceOrderActivity.class);
									intent.putExtra("Guide_id", guide_id);
									startActivity(intent);
								}else{
									Toast.makeText(context, "审核中，无法预定!", Toast.LENGTH_SHORT).show();
								}
				
							}
					}
				}
			
			}
		});
		 // Opens the head image full screen; str_guide_img is null until the details load.
		 guide_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DangDiDetailsActivity.this,LookPic.class);
				intent.putExtra("position", str_guide_img);
				startActivity(intent);
			}
		});
		bt_lianxi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(SPUtil.get(context, "userId"))) {
					Intent intent=new Intent(DangDiDetailsActivity.this,LoginActivity.class);
					startActivity(intent);
				}else {
					// All three values come from the detail response. If any is empty, the tap
					// does nothing, so chat never opens with a missing name or avatar.
					if( !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(str_guide_name)&& !TextUtils.isEmpty(str_guide_img)){
						if(userid.equals(SPUtil.get(context, "userId"))){
							Toast.makeText(context, "您不能联系您自己！", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent=new Intent(DangDiDetailsActivity.this,ChatActivity.class);
							intent.putExtra("userId",userid);
							intent.putExtra("str_guide_name",str_guide_name);
							intent.putExtra("str_guide_img",str_guide_img);
							startActivity(intent);
						}
						
					}
				}
				
			}
		});
		// natework clears and refills this same list, and init hands this object to every
		// MyCalendar. Replacing it with a new list would leave the calendar reading stale data.
		dates = new ArrayList<String>();

		
	}
	/**
	 * 打电话
	 */
	private void showPhoneDialog() {
		// Confirmation dialog before dialing. The extra section is hidden, so only the question
		// and the two buttons show.
		final Dialog dialog = new Dialog(context,R.style.dialog );       
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);
		LinearLayout linear1 =(LinearLayout) dialog_view.findViewById(R.id.linear1);
		TextView textq =(TextView) dialog_view.findViewById(R.id.textq);
		Button btn_yes = (Button)dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button)dialog_view.findViewById(R.id.btn_no);
		linear1.setVisibility(View.GONE);
		textq.setText("拨打电话");
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// ACTION_CALL places the call at once rather than opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
						+ str_guide_phone));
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
		
		// Only the yes or no buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	// 以下代码是日历 ****************************************************************
	LinearLayout ll;
	MyCalendar c1;
	// Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000. It turns a time difference into
	// whole days.
	long nd = 1000 * 24 * 60 * 60;
	SimpleDateFormat simpleDateFormat; //定义时间格式
	java.util.Date date = null;
	String nowday;
	SimpleDateFormat sd1;
	SimpleDateFormat sd2;
	// 存放事件取得是时间格式
	ArrayList<String> dates;
	//存放点击完成事件时间格式，传值用的
	ArrayList<String> updates=new ArrayList<String>();
	
	// Builds the calendar for each date from getDateList and shows it in ll.
	private void init() {
		List<String> listDate = getDateList();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each pass empties ll before adding, so only the calendar from the last date stays.
		// getDateList returns a single entry, so exactly one calendar is built.
		for (int i = 0; i < listDate.size(); i++) {
			c1 = new MyCalendar(this,dates,updates);
			c1.setLayoutParams(params);
			java.util.Date date = null;
			try {
				// If parsing fails, the stack trace is printed and a null date is passed to
				// setTheDay.
				date = simpleDateFormat.parse(listDate.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c1.setTheDay(date);
			c1.setOnDaySelectListener(this);
			ll.removeAllViews();
			ll.addView(c1);
		}
	}
	/**
	 * 可切换到第一页的日历
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList() {
		// Returns one yyyy-MM-dd string for today, the month shown first.
		List<String> list = new ArrayList<String>();
		//将当前时间加入到第一个日历上
		Date date = new Date();
		// Date.getMonth is zero-based, so adding 1 gives 1 to 12.
		int nowMon = date.getMonth() + 1;
		String yyyy=sd1.format(date);
		String dd=sd2.format(date);
		// Every branch yields today's date as yyyy-MM-dd. September uses the formatter directly,
		// 10 to 12 write the month literally, and the rest go through getMon, so month 3 gives
		// yyyy-03-dd.
		if (nowMon == 9) {
			list.add(simpleDateFormat.format(date));
		} else if (nowMon == 10) {//判断月份，大于或小于10月
			list.add(yyyy+"-10-"+dd);
		} else if (nowMon == 11) {
			list.add(yyyy+"-11-"+dd);
		} else if (nowMon == 12) {
			list.add(yyyy+"-12-"+dd);
		} else {
			list.add(yyyy+"-"+getMon(nowMon)+"-"+dd);
		}
		return list;
	}
	
	/**
	 * 月份处理放小于10前一位加0
	 * @param mon
	 * @return
	 */
	public String getMon(int mon){
		// Pads single-digit months with a leading zero: 3 becomes "03", while 11 stays "11".
		String month = "";
		if(mon<10){
			month = "0"+mon;
		}else{
			month = ""+mon;
		}
		return month;
	}

	/**
	 * 调用接口这是事件改变的地方
	 */
	private StringBuffer update=new StringBuffer();

	// Reacts only when the tapped date is one of the server's available dates in dates. date must
	// be yyyy-MM-dd so it can match those entries and be parsed.
	@Override
	public void onDaySelectListener(View view, String date) {
		try {
			// 这是用来点击是背景色改变和事件选中的地方

			for (int i = 0; i < dates.size(); i++) {
				if (date.equals(dates.get(i))) {
					// Ignores days before today and days more than 60 whole days ahead. The
					// integer division truncates, so 60.5 days passes as 60, while 61 days returns
					// without changing anything.
					if (simpleDateFormat.parse(date).getTime()<simpleDateFormat.parse(nowday).getTime()
							|| ((simpleDateFormat.parse(date).getTime()-simpleDateFormat.parse(nowday).getTime())/nd)>60) {
						 return;
					 }
					// Day part of the date. For days under 10 the only zero is the leading one, so
					// "07" becomes "7"; days like "10" or "20" are never stripped.
					String dateDay = date.split("-")[2];
					
					if (Integer.parseInt(dateDay) < 10) {
						dateDay = date.split("-")[2].replace("0", "");
					}
					TextView textDayView = (TextView) view.findViewById(R.id.tv_calendar_day);
					TextView textView = (TextView) view.findViewById(R.id.tv_calendar);
					// Highlights the cell first; if the date turns out to be already selected, the
					// loop below undoes this.
					textDayView.setBackgroundResource(R.drawable.bigsy);
					textDayView.setTextColor(Color.WHITE);
					if(updates != null){
						// A second tap on a selected date removes it, resets the cell and shows
						// the total for the remaining days, then returns so the date is not added
						// back.
						for (int j = 0; j < updates.size(); j++) {
							if (date.equals(updates.get(j))) {
								updates.remove(j);
								textDayView.setBackgroundColor(Color.WHITE);
								textDayView.setText(dateDay);
								textDayView.setTextColor(Color.BLACK);
								// 这里编写清除点完成后被选中的日期背景色
								textView.setText("");
								// The total is the daily price times the number of selected days,
								// with an empty price counted as 0. Example: "150.00" with 2 days
								// left shows 300.0.
								Double num=Double.parseDouble(TextUtils.isEmpty(str_guide_price) ? "0" : str_guide_price) * updates.size();
								tv_price_num.setText(""+num);
								return;
							}
						}
						textDayView.setText(dateDay);
						textView.setText("预约");
						updates.add(date);
					}else{
						textDayView.setText(dateDay);
						textView.setText("预约");
						updates.add(date);
					}
					// Total after adding. Example: price "150.00" with 3 selected days shows
					// 450.0.
					Double num=Double.parseDouble(TextUtils.isEmpty(str_guide_price) ? "0" : str_guide_price) * updates.size();
					tv_price_num.setText(""+num);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
	// 以下是网络操作********************************************************************
	Handler handler = new Handler() {
		// The handler is built when the activity is, so these messages run on that thread's
		// looper. Message 1 fills the views from the loaded fields; message 2 opens the new order.
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				image.DisplayImage(str_guide_img, guide_pic);
				tv_title.setText(str_guide_name);
				tv_guide_Industry.setText("已从事此工作  " + str_guide_Industry);
				// An empty charge note shows "无" instead of blank text.
				if(TextUtils.isEmpty(str_shuoming)){
					tv_fukuanshuoming.setText("无");
				}else{
					tv_fukuanshuoming.setText(str_shuoming);
				}
				tv_cityName.setText("我在"+str_cityName+"等着您");
				// An empty price or exactly "0.00" shows the alternate label instead of a per-day
				// price.
				if(!TextUtils.isEmpty(str_guide_price) && !str_guide_price.equals("0.00")){
					tv_guide_price.setText(str_guide_price + "元/天");
				}else{
					tv_guide_price.setText("自由打赏");
				}
				tv_serve_cishu.setText(str_serve_cishu);
				tv_guide_language.setText(str_guide_language);
				tv_guide_age.setText(str_guide_age + "岁\n" + str_guide_sex);
				tv_guide_complaint.setText(complain_count + "次");
				tv_guide_address.setText(str_guide_address);
				// guide_type "1" shows the professional label, the certificate number and the
				// certificate icon. "2" shows the local label and hides the number row.
				if(str_biaoqian.equals("1")){
					zhuanyedaoyou.setText("专业导游");
					tv_guide_id.setText("证件号码:" + str_guide_id);
					img_card.setBackgroundResource(R.drawable.zheng1);
				}
				if(str_biaoqian.equals("2")){
					zhuanyedaoyou.setText("当地人");
					tv_guide_id.setVisibility(View.GONE);
				}
				if(TextUtils.isEmpty(str_serve_wish)){
					tv_serve_wish .setText("无");
				}else{
					tv_serve_wish .setText(str_serve_wish);
				}
				
				// Sets the same view as tv_serve_cishu above, so the orderToal count with its
				// suffix is what stays visible.
				tv_serve_cishu.setText(str_service + "次");
				// newevaluation must parse as a float; an empty value leaves the rating bar
				// unchanged.
				if(!TextUtils.isEmpty(str_rb_xing)){
					rb_xing.setRating(Float.valueOf(str_rb_xing));
				}
				if(!TextUtils.isEmpty(str_service_car)){
					// Only the value "1" swaps in the car icon.
					if(str_service_car.equals("1")){
						img_car.setBackgroundResource(R.drawable.icon_car2);
					}
				}
			}else if(2==msg.what){
				// Opens the order created by natework1; order_id was set before this message was
				// sent.
				Intent intent=new Intent(DangDiDetailsActivity.this,OrderDetailActivity.class);
				intent.putExtra("order_id", order_id);
				startActivity(intent);
				// Empties the booking-time buffer so the next reservation starts from nothing.
				update.delete(0, update.length());
			}
		};
	};
	// Order id from the last successful reservation, read by the handler for message 2.
	private String order_id;
	
	/**
	 * 向服务器请求数据！
	 */
	private void natework() {
		// Without a connection only a toast is shown and no request is made.
		if (CommonUtils.isNetWorkConnected(context)) {
			  dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("guide_id", guide_id);
			AsyncHttpClient mClient = new AsyncHttpClient();
			mClient.post(URLUtil.GetGuideDetail(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						// success must be present and true; a missing flag or unparsable body
						// falls into the catch below.
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							  jsonObject1 = JSONObject.parseObject(arg0).getJSONObject("outEvl");
							  jsonObject= JSONObject.parseObject(arg0).getJSONObject("guide");
							  l = JSONObject.parseObject(arg0).getJSONArray("datelist");
							  complain_count=JSONObject.parseObject(arg0).getString("complain_count");
							  examinestatus=jsonObject.getString("examinestatus");
							  str_guide_img=jsonObject.getString("big_head");
							  str_rb_xing=jsonObject.getString("newevaluation");
							  userid=jsonObject.getString("user_id");
							  // Stores the guide's user_id under the guide_id key, then reads it
							  // back as the key for storing the guide's head image.
							  SPUtil.set(context, "guide_id", userid);
							  SPUtil.setUserHeadIcon(context, SPUtil.get(context, "guide_id"), str_guide_img);
							  str_guide_name=jsonObject.getString("guide_name");
							  str_guide_Industry=jsonObject.getString("workexperience");
							  str_cityName=jsonObject.getString("cityName");
							  str_biaoqian=jsonObject.getString("guide_type");
							  str_guide_price=jsonObject.getString("price");
							  str_guide_language=jsonObject.getString("language_one");
							  str_guide_age=jsonObject.getString("age");
							  str_guide_sex=jsonObject.getString("sex");
							  str_service=jsonObject.getString("orderToal");
							  str_guide_address=jsonObject.getString("hometown");
							  str_guide_id=jsonObject.getString("guide_num");
							  str_serve_wish=jsonObject.getString("claim");
							  str_guide_phone=jsonObject.getString("phone_number");
							  str_shuoming=jsonObject.getString("charge_explain");
							  str_service_car=jsonObject.getString("service_car");
							  // Clearing first keeps a reload from the retry dialog from
							  // duplicating days. Each datelist entry is epoch-millisecond text
							  // that format turns into yyyy-MM-dd.
							  dates.clear();
							  for (int i = 0; i < l.size(); i++) {
								 String str=format(l.getString(i));
								 dates.add(str);
							 }
							  // A total of "0" hides the review panel. Otherwise only the first
							  // row of rows is shown; more appear through the more link.
							  if(jsonObject1.getString("total").equals("0")){
								  relative_pl.setVisibility(View.GONE);
							  }else{
								  relative_pl.setVisibility(View.VISIBLE);
								  JSONObject json=jsonObject1.getJSONArray("rows").getJSONObject(0);
								  tv_username.setText(json.getString("usernc"));
								  tv_pingtime.setText(json.getString("create_date"));
								  tv_pingcontent.setText(json.getString("evaluation_content"));
								  image.DisplayImage(json.getString("user_pic"), img_userpic);
								  // level must be integer text; anything else throws and reaches
								  // the catch below.
								  rb_pingxing.setRating(Integer.parseInt(json.getString("level")));
							  }
							 
							  // Also dismissed after the try block, so the progress dialog closes
							  // on every path of this callback.
							  dialogTools.dismissDialog();
							  Message message=new Message();
							  message.what=1;
							  handler.sendMessage(message);
							  // Runs after dates is filled, so the calendar is built with the
							  // available days already known.
							  init();
						}else{
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
					}

					 dialogTools.dismissDialog();

				}

				@Override
				public void onFailure( Throwable arg0, String arg1) {

					super.onFailure(arg0, arg1);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}

			});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();

		}
	}
	/**
	 * 向服务器请求数据！预约订单
	 */
	private void natework1(int renshu, String phone) {
		// Sends the reservation: bespeak_time is the current text of update, bespeak_num the party
		// size, and bespeak_name the stored nickname.
		if (CommonUtils.isNetWorkConnected(context)) {
			  dialogT.showDialog(context, "正在预定");
			RequestParams params = new RequestParams();
			params.put("guide_id", guide_id);
			params.put("user_id", SPUtil.get(context, "userId"));
			params.put("bespeak_time", update.toString());
			params.put("bespeak_num", renshu+""); 
			params.put("phone_num", phone); 
			params.put("bespeak_name", SPUtil.get(context, "usernc"));  
			AsyncHttpClient mClient = new AsyncHttpClient();
			mClient.post(URLUtil.YuYuedingdan(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						// On success the message and order id are read, then message 2 opens the
						// order screen.
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							String str=JSONObject.parseObject(arg0).getString("msg");
							order_id=JSONObject.parseObject(arg0).getString("order_id");
							Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
							dialogT.dismissDialog();
							Message message=new Message();
							message.what=2;
							handler.sendMessage(message);
						}else{
							Toast.makeText(context, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogT.dismissDialog();
							// A rejected booking offers the retry dialog, whose button reloads the
							// guide details.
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
				public void onFailure( Throwable arg0, String arg1) {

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

	/**
	 * 转换时间
	 * @param time
	 * @return
	 */
	public static String format(String time) {
		// time must be epoch milliseconds as decimal text. Non-numeric text throws
		// NumberFormatException to the caller. The date is formatted in the device's default time
		// zone.
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd");

		long lcc_time = Long.valueOf(time);

		return df.format(new Date(lcc_time));
	}
	/**
	 * 提示信息
	 */
	private void showDialog() {
		// Single-button notice dialog: the text and the no button are hidden, leaving only the
		// button that reloads.
		final Dialog dialog = new Dialog(context,R.style.dialog );
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.show_tui_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yess =(Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no =(Button) dialog_view.findViewById(R.id.btn_no);
		TextView textview =(TextView) dialog_view.findViewById(R.id.textview);
		textview.setVisibility(View.GONE);
		btn_no.setVisibility(View.GONE);
		btn_yess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-runs the detail request, which refreshes the fields, the available dates and
				// the calendar.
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

	// Reports the page as resumed to the statistics SDK.
	@Override
	protected void onResume() {  
	    super.onResume();  
	    //百度统计SDK  
	    StatService.onResume(this);  
	}  
	@Override  
	public void onPause() {  
	    Log.w("TAG", "Activity1.onPause()");  
	    super.onPause();  
	    //百度统计SDK  
	    StatService.onPause(this);  
	}
}
