/*
 * Shows the details of one guide order and lets the user reach the guide by chat or phone.
 * onCreate reads the order id from the Intent, binds the views and click listeners, and posts the
 * id and the stored user id to the order-detail endpoint. The response callback copies order and
 * guide fields into the string fields, sets the rating section itself, and sends message 1 to the
 * handler, which writes those strings into the views. The click handlers read the same fields, so
 * before a successful response they are still null.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.chat.ChatActivity;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * 向导订单详情页面
 */
public class Guide_Details extends Activity implements View.OnClickListener {
	
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private ImageView img_head;
	private RatingBar rb_xing;
	private TextView textview_pj;
	private TextView et_money;//向导总价格
	private TextView tv_city;
	private TextView tv_days;
	private TextView text_name;
	private TextView text_place;
	private TextView tv_person;
	private TextView text_grade;
	private TextView tv_starttime;
	private TextView text_content;
	private Button btn_contact;
	private Button btn_phone;
	private LinearLayout ly_addpic;
	private RelativeLayout relative3;
	
	private String guide_orderid;
	
	
	
	
	private DialogTools dialogTools;
	
	private JSONObject jsonObject;
	private JSONObject jsonObject1;
	
	private String str_telephone;//联系电话
	
	private String str_start_time;
	private String str_city;
	private String str_service_people;
	private String str_service_day;
	private String str_price_total;
	private String str_textview_requirement;
	
	private String str_user_name;
	private String str_user_level;
	private String str_user_pic;
	private String str_user_cname;
	
	private String judge;//为"1"时隐藏ly_addpic
	
	private String user_id;
	private String user_name;
	private String user_pic;
	
	private Context mContext;
	
	private ImageLoader imageLoader;
	/**
	 * Only message 1 is handled; it is sent once, after the callback has assigned every string
	 * field, so all reads here see one consistent response.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				tv_starttime.setText(str_start_time);
				tv_city.setText(str_city);
				tv_days.setText(str_service_day);
				tv_person.setText(str_service_people);
				
				// An empty or null total shows a fixed label in place of a price.
				if(TextUtils.isEmpty(str_price_total)){
					et_money.setText("面议");
				}else{
					et_money.setText(str_price_total);
				}
				if(!TextUtils.isEmpty(str_textview_requirement)){
					// The two leading tabs indent the first line of the remarks; with empty
					// remarks the layout's default text is kept.
					text_content.setText("\t\t"+str_textview_requirement);
				}
				
				text_name.setText(str_user_name);
				text_place.setText(str_user_cname);
				text_grade.setText(str_user_level);
				// The image load starts only for a non-empty URL, so with no picture the layout's
				// default head image stays.
				if(!TextUtils.isEmpty(str_user_pic)){
					imageLoader.DisplayImage(str_user_pic, img_head);
				}
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_order_detail);
		
		// This id is the only key for the request; if the extra is absent it stays null.
		guide_orderid = getIntent().getStringExtra("guide_orderid");
		
		initView();
		
		setListener();
		
		// The request starts before the judge check, but the check runs synchronously and so
		// finishes before any response arrives.
		natework();
		
		// judge is assigned only when the extra is non-empty; otherwise it stays null and
		// ly_addpic keeps its layout visibility.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("judge"))){
			judge = getIntent().getStringExtra("judge");
			if(judge.equals("1")){
				ly_addpic.setVisibility(View.GONE);
			}
		}
	}

	private void initView() {
		mContext = this;
		imageLoader = new ImageLoader(mContext, 6);
		dialogTools = new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		
		img_head = (ImageView) findViewById(R.id.img_head);
		
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
		textview_pj = (TextView) findViewById(R.id.textview_pj);
		
		et_money = (TextView) findViewById(R.id.et_money);
		
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_days = (TextView) findViewById(R.id.tv_days);
		text_name = (TextView) findViewById(R.id.text_name);
		text_place = (TextView) findViewById(R.id.text_place);
		tv_person = (TextView) findViewById(R.id.tv_person);
		text_grade = (TextView) findViewById(R.id.text_grade);
		
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		text_content = (TextView) findViewById(R.id.text_content);
		
		btn_contact = (Button) findViewById(R.id.btn_contact);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		
		
		ly_addpic = (LinearLayout) findViewById(R.id.ly_addpic);
		
		relative3 = (RelativeLayout) findViewById(R.id.relative3);
		
		// The shared title bar's right-hand button is unused on this screen.
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("订单详情");

	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_contact.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
	}
	
	/**
	 * 进入界面，请求数据
	 */
	private void natework(){
		// Without a connection only a toast is shown: no dialog, no request, and all fields stay
		// null.
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			RequestParams params=new RequestParams();
			// The concatenation turns the id into a String for the params; a null id becomes the
			// text "null".
			params.put("order_id", guide_orderid+"");
			params.put("user_id", SPUtil.get(mContext, "userId"));
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(URLUtil.OrderDetail(), params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try{
							// getBoolean returns a Boolean, so a missing "success" key fails on
							// unboxing and lands in the catch block below.
							if(JSONObject.parseObject(content).getBoolean("success")){
								
								// The body is parsed again for each lookup; "order" holds the
								// booking, and goods.user holds the guide's profile.
								jsonObject = JSONObject.parseObject(content).getJSONObject("order");
								jsonObject1 = JSONObject.parseObject(content).getJSONObject("goods").getJSONObject("user");
								
								str_start_time = jsonObject.getString("first_time");
								str_city = jsonObject.getString("city_name");
								str_service_people = jsonObject.getString("person");
								str_service_day = jsonObject.getString("numberordays");
								str_price_total = jsonObject.getString("total");
								str_textview_requirement = jsonObject.getString("remarks");
								
								str_telephone = jsonObject.getString("phone");
								
								str_user_name = jsonObject1.getString("usernc");
								str_user_level = jsonObject1.getString("user_level");
								str_user_pic = jsonObject1.getString("user_pic");
								str_user_cname = jsonObject1.getString("cname");
								
								// These three values are passed to the chat screen; the name and
								// picture repeat the ones shown in the header.
								user_id = jsonObject1.getString("user_id");
								user_name= jsonObject1.getString("usernc");
								user_pic = jsonObject1.getString("user_pic");
								
								// Status "1" hides the rating block, and status "2" fills it from
								// eval.evaluation. Any other value leaves the block as laid out. A
								// missing status throws and is handled by the catch.
								if(jsonObject.getString("evaluation_status").equals("1")){
									relative3.setVisibility(View.GONE);
								}else if(jsonObject.getString("evaluation_status").equals("2")){
									JSONObject jsonObject2 = JSONObject.parseObject(content).getJSONObject("eval");
									if(!TextUtils.isEmpty(jsonObject2.getJSONObject("evaluation").getString("level"))){
										// The level text is parsed as a whole number, e.g. "4"
										// gives four stars; non-numeric text throws
										// NumberFormatException, which is caught below.
										rb_xing.setRating(Integer.parseInt(jsonObject2.getJSONObject("evaluation").getString("level")));
									}
									textview_pj.setText(jsonObject2.getJSONObject("evaluation").getString("evaluation_content"));
								}
								
								// The message is sent only after every field is assigned. The
								// progress dialog is dismissed on each path: success, error
								// message, exception and network failure.
								Message msg2 = new Message();
								msg2.what = 1;
								handler.sendMessage(msg2);
								dialogTools.dismissDialog();
							}else{
								Toast.makeText(mContext, JSONObject.parseObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
					}catch(Exception e){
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
			Toast.makeText(mContext, "当前无可用网络",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 显示拨打电话的对话框
	 */
	private void showPhoneDialog(){
		// Reuses a confirm-dialog layout, hiding linear1 and changing the question text.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);
		
		LinearLayout linear1 = (LinearLayout) dialog_view.findViewById(R.id.linear1);
		TextView textq = (TextView) dialog_view.findViewById(R.id.textq);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		
		linear1.setVisibility(View.GONE);
		textq.setText("拨打电话");
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone button already checks for an empty number; this guard also covers a
				// null number when the Yes button runs.
				if (str_telephone == null) {
					dialog.dismiss();
					return;
				}
				// ACTION_CALL dials at once without opening the dialer, which Android permits only
				// when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + str_telephone));
				mContext.startActivity(intent);	
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Touches outside are ignored, so the dialog closes only through Yes or No.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// If tapped before the response arrives, all three extras are null.
		case R.id.btn_contact://联系向导
			Intent intent = new Intent(Guide_Details.this, ChatActivity.class);
			intent.putExtra("userId", user_id);
			intent.putExtra("str_guide_name", user_name);
			intent.putExtra("str_guide_img", user_pic);
			startActivity(intent);
			break;
		case R.id.btn_phone://向导电话
			// Empty covers both null and "", so the dialog opens only with a number to call.
			if(TextUtils.isEmpty(str_telephone)){
				Toast.makeText(mContext, "联系电话为空！",Toast.LENGTH_SHORT).show();
			}else{
				showPhoneDialog();
			}
			break;
		}
	}

}
