/*
 * Shows the details of one order. The order id from the launching intent is posted, along with the
 * stored user id, to the order-detail endpoint, and the JSON reply is copied into string fields. A
 * Handler message then writes those fields into the views. After loading, the contact button opens
 * a chat with the guide, and the phone button asks for confirmation and then calls the number from
 * the reply. When the request fails or the reply's success flag is false, the detail fields are
 * not filled; a failure or exception shows a toast, and every outcome closes the progress dialog.
 */
package com.dalvilix.youshuo.ui;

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
import android.view.View.OnClickListener;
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

public class GuideDetails extends Activity implements OnClickListener {
	private TextView tv_title;
	private Button btn_main_sub;
	private LinearLayout ll_back;
	private ImageView img_tou;
	private TextView tv_name;
	private TextView guide_grade;
	private TextView guide_city;
	private TextView start_time;
	private TextView service_day;
	private TextView service_people;
	private TextView price_total;
	/**
	 * The three response sections used below: the order itself, the guide's user record under
	 * goods, and the booking details under bespeak.guide.
	 */
	private JSONObject jsonObject;
	private JSONObject jsonObject1;
	private JSONObject jsonObject2;
	private String str_img_tou;
	private String str_tv_name;
	private String str_rb_xing;
	private String str_tv_hd;
	private String str_start_time;
	private String str_service_day;
	private String str_service_people;
	private String str_price_total;
	private Context context;
	private ImageLoader imageLoader;
	private DialogTools dialogTools;
	private Button btn_contact;
	private Button btn_phone;
	private String str_telephone;
	private String user_id;
	private String user_name;
	private String user_pic;
	private RelativeLayout relative_type;
	private TextView textview_type;
	private TextView textview_status;
	private String str_type;
	private String str_status;
	private LinearLayout ly_addpic;
	private RelativeLayout relative4;
	private RatingBar rb_xing;
	private TextView textview_pj;
	/**
	 * Parsed from the "order_id" string extra; the string form is kept, and the integer is turned
	 * back into text for the request.
	 */
	private int order_id;
	private String order;
	private String judge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the title bar can only be removed before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.guidedetails);
		context = this;
		order = getIntent().getStringExtra("order_id");
		// The extra must be a decimal integer string, or Integer.valueOf throws before any view is
		// set up.
		order_id = Integer.valueOf(order);
		initview();
		// Only the extra value "1" reveals the add-picture area; a missing or other value leaves
		// it as the layout defines it.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("judge")))
		{
			judge = getIntent().getStringExtra("judge");
			if(judge.equals("1"))
			{
				ly_addpic.setVisibility(View.VISIBLE);
			}
		}
		
		setOnclickListener();
		// Runs after initview, because the request callbacks use dialogTools and the views that
		// initview creates.
		natework();
	}

	/**设置监听*/
	private void setOnclickListener() {
		ll_back.setOnClickListener(this);
		btn_contact.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
	}

	/**初始化控件*/
	private void initview() {
		context = this;
		dialogTools = new DialogTools();
		imageLoader = new ImageLoader(context, 6);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		img_tou = (ImageView) findViewById(R.id.img_tou);
		tv_name = (TextView) findViewById(R.id.tv_name);
		guide_grade = (TextView) findViewById(R.id.guide_grade);
		guide_city = (TextView) findViewById(R.id.guide_city);
		textview_type = (TextView) findViewById(R.id.textview_type);
		textview_status = (TextView) findViewById(R.id.textview_status);
		price_total = (TextView) findViewById(R.id.price_total);
		start_time = (TextView) findViewById(R.id.start_time);
		service_day = (TextView) findViewById(R.id.service_day);
		service_people = (TextView) findViewById(R.id.service_people);
		relative_type = (RelativeLayout) findViewById(R.id.relative_type);
		btn_contact = (Button) findViewById(R.id.btn_contact);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		ly_addpic = (LinearLayout) findViewById(R.id.ly_addpic);
		relative4 = (RelativeLayout) findViewById(R.id.relative4);
		rb_xing = (RatingBar) findViewById(R.id.rb_xing);
		textview_pj = (TextView) findViewById(R.id.textview_pj);
		tv_title.setText("订单详情");
		btn_main_sub.setVisibility(View.GONE);
	}
	/**显示数据*/
	Handler handler = new Handler(){
		// Message 1 is the only case. It is sent after the response callback has assigned every
		// str_ field that is read here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imageLoader.DisplayImage(
						str_img_tou,
						img_tou);
				tv_name.setText(str_tv_name);
				guide_grade.setText(str_rb_xing);
				guide_city.setText("籍贯-"+str_tv_hd);
				start_time.setText(str_start_time);
				service_day.setText(str_service_day+"天");
				service_people.setText(str_service_people+"人");
				// Only an empty total or the exact text "0.00" shows the negotiable-price label.
				// For example, "120.50" becomes "120.50元", but "0" still shows "0元".
				if(!TextUtils.isEmpty(str_price_total)&&!str_price_total.equals("0.00"))
				{
					price_total.setText(str_price_total+"元");
				}else {
					
					price_total.setText("价格面议");
				}
				
				
				// pay_type "1" means online and "2" means offline. Any other value, or an empty
				// type (whose row was hidden in the callback), leaves the text unchanged.
				if(!TextUtils.isEmpty(str_type))
				{
					if(str_type.equals("1"))
					{
						textview_type.setText("线上支付");
					}else if(str_type.equals("2"))
					{
						textview_type.setText("线下支付");
					}
				}
				// pay_status "1" shows paid and "2" shows unpaid; other values leave the layout's
				// text.
				if(str_status.equals("1"))
				{
					textview_status.setText("已支付");
				}else if(str_status.equals("2"))
				{
					textview_status.setText("未支付");
				}
				break;
			}
		};
	};
	/** 发送数据用来获取json数据 */
	private void natework() {
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("order_id", order_id+"");
			// The logged-in user's id is read from shared preferences under the key "userId".
			params.put("user_id", SPUtil.get(context, "userId"));
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(URLUtil.OrderDetail(), params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
						try {
						// The reply is parsed again for each section. A reply whose success flag
						// is false only closes the dialog.
						if(JSONObject.parseObject(content).getBoolean("success")){
							jsonObject = JSONObject.parseObject(content).getJSONObject("order");//订单信息
							jsonObject1 = JSONObject.parseObject(content).getJSONObject("goods").getJSONObject("user");//向导信息
							jsonObject2 = JSONObject.parseObject(content).getJSONObject("bespeak").getJSONObject("guide");//服务信息
							
							str_img_tou = jsonObject1.getString("user_pic");
							str_tv_name = jsonObject1.getString("usernc");
							str_rb_xing = jsonObject1.getString("user_level");
							str_tv_hd = jsonObject1.getString("cname");
							str_service_day = jsonObject.getString("amount");
							str_service_people = jsonObject2.getString("bespeak_num");
							str_start_time = jsonObject2.getString("first_time");
							str_price_total = jsonObject.getString("total");
							user_id = jsonObject1.getString("user_id");
							user_name = jsonObject1.getString("usernc");
							user_pic = jsonObject1.getString("user_pic");
							str_telephone = jsonObject2.getString("phone_num");
							// Evaluation status "1" hides the review block. Status "2" fills it
							// from the eval section, and any other status leaves it untouched.
							if(jsonObject.getString("evaluation_status").equals("1"))
							{
								relative4.setVisibility(View.GONE);
							}else {
								if(jsonObject.getString("evaluation_status").equals("2"))
								{
									// This local shadows the field of the same name, so the field
									// keeps the guide's user record that was read above.
									JSONObject jsonObject1 = JSONObject.parseObject(content).getJSONObject("eval");
									if(!TextUtils.isEmpty(jsonObject1.getJSONObject("evaluation").getString("level")))
									{
										// The level text is parsed as a whole number of stars; for
										// example, "4" gives a rating of 4.0.
										rb_xing.setRating(Integer.parseInt(jsonObject1.getJSONObject("evaluation").getString("level")));
									}
									textview_pj.setText(jsonObject1.getJSONObject("evaluation").getString("evaluation_content"));
								}
							}
							// An empty pay type hides the payment-type row, and str_type stays as
							// it was, so the Handler skips the type text.
							if(TextUtils.isEmpty(jsonObject.getString("pay_type")))
							{
								relative_type.setVisibility(View.GONE);
							}else {
								str_type = jsonObject.getString("pay_type");
							}
							str_status = jsonObject.getString("pay_status");
							// The message is sent only after all fields are assigned, so the
							// Handler sees one complete reply.
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							dialogTools.dismissDialog();
						 
						}
						
						
						else {
							dialogTools.dismissDialog();
						}
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(context, "未知异常!", Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					}
				// Any network or server error only shows a toast; the detail fields keep their
				// previous values.
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(context, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
				
			});
		
			
		} else {
			// With no connection, no request is sent and the progress dialog is never shown.
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**弹出窗，拨打电话*/
	private void showPhoneDialog()
	{
		/**
		 * 加载对话框布局
		 * */
		final Dialog dialog = new Dialog(context, R.style.dialog);
		// Reuses a shared confirmation layout. Its extra section linear1 is hidden, so only the
		// prompt and the two buttons appear.
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.show_cang_dialog, null);
		dialog.setContentView(dialog_view);
		LinearLayout linear1 = (LinearLayout) dialog_view
				.findViewById(R.id.linear1);
		TextView textq = (TextView) dialog_view.findViewById(R.id.textq);
		final Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		linear1.setVisibility(View.GONE);
		textq.setText("拨打电话");
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against a null number, closing the dialog without calling.
				if (str_telephone == null) {
					dialog.dismiss();
					return;
				}
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + str_telephone));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		// The dialog closes only through its yes or no buttons, not by touching outside it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back://返回
			finish();
			break;
		case R.id.btn_contact://联系-聊天
			Intent intent = new Intent(GuideDetails.this,
					ChatActivity.class);
			// These extras hold the guide id, nickname and picture from the last successful reply,
			// and are null before one arrives.
			intent.putExtra("userId", user_id);
			intent.putExtra("str_guide_name", user_name);
			intent.putExtra("str_guide_img", user_pic);
			startActivity(intent);
			break;
		case R.id.btn_phone://拨打电话
			
			// An empty number shows a toast instead of the confirmation dialog.
			if(TextUtils.isEmpty(str_telephone))
			{
				Toast.makeText(context, "联系电话为空！", Toast.LENGTH_SHORT).show();
			}else {
				showPhoneDialog();
			}
			
			break;
		}
	}

	
}
