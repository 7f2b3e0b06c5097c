/*
 * Shows one order's details and lets the current user grab it. onCreate reads order_id and
 * guide_id from the launching Intent, binds the views, then posts the order id and the stored
 * userId to the order-detail endpoint. On success the response's order and goods.user objects are
 * copied into the string fields, and a what=1 message makes the handler fill the views. Pressing
 * bt_qiang compares the stored userId with the poster's user_id from that response; when they
 * differ it posts the grab request, and success stores "back"="2" and opens SlideMenuMain. The
 * loading dialog is shown before each request and dismissed in every branch of its callback.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

/**
 * 订单详情
 */
public class OrdersDetail extends Activity implements OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private ImageLoader imageLoader;
	private Context mContext;
	private Button bt_qiang;
	private ImageView img_head;
	private DialogTools dialogTools;
	
	private String str_start_time;
	private String str_city;
	private String str_service_day;
	private String str_service_people;
	private String str_price_total;
	private String str_textview_requirement;
	private String str_user_name;
	private String str_user_level;
	private String str_user_pic;
	private String str_user_cname;
	/**
	 * Poster's id, taken from goods.user in the detail response; it stays null until that response
	 * succeeds and is checked in onClick before grabbing.
	 */
	private String user_id;
	/**
	 * Both come from Intent extras in onCreate; order_id is sent with both requests, guide_id only
	 * with the grab request.
	 */
	private String order_id;
	private String guide_id;
	private TextView text_grade;
	private TextView text_place;
	private TextView text_name;
	private TextView tv_person;
	private TextView tv_days;
	private TextView tv_city;
	private TextView et_money;
	private TextView tv_starttime;
	private TextView text_content;
	private RelativeLayout relative1;
	/**
	 * Order and goods.user objects from the last successful detail response; the display strings
	 * above are read from them.
	 */
	private com.alibaba.fastjson.JSONObject jsonObject;
	private com.alibaba.fastjson.JSONObject jsonUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordersdetail);
		order_id = getIntent().getStringExtra("order_id");
		guide_id = getIntent().getStringExtra("guide_id");
		// initView must run before natework, which uses mContext and dialogTools and whose result
		// is written into the views bound there.
		initView();
		setListener();
		natework();
	}


	private void initView() {
		mContext  = this;
		imageLoader = new ImageLoader(mContext, 6);
		dialogTools= new DialogTools();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		img_head = (ImageView) findViewById(R.id.img_head);
		et_money = (TextView) findViewById(R.id.et_money);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_days = (TextView) findViewById(R.id.tv_days);
		text_name = (TextView) findViewById(R.id.text_name);
		text_place = (TextView) findViewById(R.id.text_place);
		tv_person = (TextView) findViewById(R.id.tv_person);
		text_grade = (TextView) findViewById(R.id.text_grade);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		text_content = (TextView) findViewById(R.id.text_content);
		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		bt_qiang = (Button) findViewById(R.id.bt_qiang);
		// The shared title bar's right button is hidden, leaving only the back area.
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("订单详情");
		
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		bt_qiang.setOnClickListener(this);
	}

	private void natework() {
		// With no connection only a toast appears and no dialog is opened, so nothing needs
		// dismissing.
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// Concatenation sends the text "null" when the order_id extra was absent.
			params.put("order_id",order_id +"");
			params.put("user_id",SPUtil.get(mContext, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.OrderDetail(),params, new AsyncHttpResponseHandler(){
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						// The body is parsed again for each read. A missing success key, order
						// object or goods.user object throws, and the catch shows the generic
						// error toast.
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							jsonObject =JSONObject.parseObject(arg0).getJSONObject("order");
							jsonUser = JSONObject.parseObject(arg0).getJSONObject("goods").getJSONObject("user");
							str_start_time = jsonObject.getString("first_time");
							str_city = jsonObject.getString("city_name");
							str_service_people = jsonObject.getString("person");
							str_service_day = jsonObject.getString("numberordays");
							str_price_total = jsonObject.getString("total");
							str_textview_requirement = jsonObject.getString("remarks");
							str_user_name = jsonUser.getString("usernc");
							str_user_level = jsonUser.getString("user_level");
							str_user_pic = jsonUser.getString("user_pic");
							str_user_cname = jsonUser.getString("cname");
							user_id = jsonUser.getString("user_id");
							// Views are not touched here; the handler reads the copied strings, so
							// they must be assigned before sendMessage.
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							dialogTools.dismissDialog();
						}else{
							Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else{
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Created as a field while the activity is constructed on the UI thread, so handleMessage runs
	 * there; only what == 1 is acted on.
	 */
	Handler handler = new Handler(){
        public void handleMessage(Message msg) {
                switch(msg.what){
                                case 1:
                                	tv_starttime.setText(str_start_time);
                                	tv_city.setText(str_city);
                                	tv_days.setText(str_service_day);
                                	tv_person.setText(str_service_people);
                                	et_money.setText(str_price_total);
                                	// Empty or null remarks leave text_content unchanged;
                                	// otherwise the text gets a two-tab indent.
                                	if(!TextUtils.isEmpty(str_textview_requirement)){
                                		text_content.setText("\t\t"+str_textview_requirement);
                                	}
                                	text_name.setText(str_user_name);
                                	text_place.setText(str_user_cname);
                                	text_grade.setText(str_user_level);
                                	// No image load is started for an empty picture URL, so
                                	// img_head keeps its current image.
                                	if(!TextUtils.isEmpty(str_user_pic)){
                                		imageLoader.DisplayImage(str_user_pic, img_head);
                                	}
                                break;
                }
        }    
};
	
	
	/**
	 * Sends order_id, guide_id and the stored userId as seller_userid; the server's msg is toasted
	 * whether the grab succeeds or is refused.
	 */
	private void nateworkGrab() {
		if(CommonUtils.isNetWorkConnected(mContext)){
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("order_id",order_id +"");
			params.put("guide_id",guide_id);
			params.put("seller_userid",SPUtil.get(mContext, "userId"));
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.GrabOrders(),params, new AsyncHttpResponseHandler(){
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if(JSONObject.parseObject(arg0).getBoolean("success")){
							Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
							// The preference "back" is set to "2" before SlideMenuMain starts;
							// this activity does not call finish here.
							Intent intent = new Intent(OrdersDetail.this,SlideMenuMain.class);
							SPUtil.set(mContext, "back", "2");
							startActivity(intent);
						}else{
							Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "未知异常!", Toast.LENGTH_SHORT).show();
						dialogTools.dismissDialog();
					}
				}
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
					dialogTools.dismissDialog();
				}
			});
		}else{
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_qiang:
			// user_id is null until the detail request succeeds, and equals on null is false, so
			// in that case the grab is sent as well. SPUtil.get must not return null here.
			if(SPUtil.get(mContext, "userId").equals(user_id)){
				Toast.makeText(mContext, "您不能抢您自己的单！", Toast.LENGTH_SHORT).show();
			}else{
				nateworkGrab();
			}
			break;

		default:
			break;
		}
		
	}

}
