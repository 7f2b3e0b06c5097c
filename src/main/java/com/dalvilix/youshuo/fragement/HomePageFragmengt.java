/*
 * Home screen fragment with two modes in one layout. Tourist mode (types 1) loads banner images
 * and the signed-in user's orders. Guide mode (types 2) loads the local guide's profile, balance,
 * rating, reminder switch and assigned orders. Each loader posts form data with AsyncHttpClient,
 * parses the reply with fastjson and rebuilds its views inside the success callback, and each
 * response path dismisses the progress dialog. One Handler drives both the five-second banner
 * auto-advance (what 0) and the delayed pull-to-refresh reload (any other what). The review-status
 * dialogs act on guide fields cached by the last guide load.
 */
package com.dalvilix.youshuo.fragement;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.chat.MyMessageActivity;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.model.MessageModel;
import com.dalvilix.youshuo.ui.DangDiOne;
import com.dalvilix.youshuo.ui.DtMainActivity;
import com.dalvilix.youshuo.ui.EvaluationActivity;
import com.dalvilix.youshuo.ui.GuideDetails;
import com.dalvilix.youshuo.ui.GuideOrderActivity;
import com.dalvilix.youshuo.ui.GuideOrdersActivity;
import com.dalvilix.youshuo.ui.Guide_Details;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.ui.LookingActivity;
import com.dalvilix.youshuo.ui.MyDangDiActivity;
import com.dalvilix.youshuo.ui.ReserveActivity;
import com.dalvilix.youshuo.ui.ScenicActivity;
import com.dalvilix.youshuo.ui.Setting;
import com.dalvilix.youshuo.ui.TouristOrderActivity;
import com.dalvilix.youshuo.ui.UpDateDangDi;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.CycleViewPager;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.RefreshableView;
import com.dalvilix.youshuo.utils.RefreshableView.RefreshListener;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**首页fragment
 * */
public class HomePageFragmengt extends xFragment implements OnClickListener, RefreshListener{
	/**
	 * Most of these rows and icons are wired to this fragment's onClick in setListener, which
	 * switches on the view id. relative_guide and relative_tourist are the two mode panels; each
	 * mode switch shows one and hides the other.
	 */
	private RelativeLayout relative_price, relative_looking, relative_scenic, relative_journey,
		relative_score, relative_clock, relative_individual, relative_messages, relative_order, relative_guide, 
		relative_viewpage, relative_tourist, relative_message;
	/**
	 * Banner pager. init sets its height to half the screen width, and each successful tourist
	 * load gives it a new adapter.
	 */
	private CycleViewPager img_viewpager;
	private TextView price, score;
	private ImageView order, friend, setting, message, individual, alarm_clock;
	private Button btn_guide, btn_tourist;
	/**
	 * guide_hide and tourist_hide are the placeholders shown when there are no orders.
	 * guide_display and tourist_display hold one inflated row per order and are emptied before
	 * each rebuild.
	 */
	private RelativeLayout relative3, relative2, guide_hide, tourist_hide;
	private LinearLayout guide_display, tourist_display;
	/**
	 * Screen width in pixels, measured in onCreateView before init, so the posted banner-sizing
	 * Runnable can read it.
	 */
	private int mScreenWidth;
	private DialogTools dialogTools;
	private RefreshableView mRefreshableView;
	private ViewGroup group;
	/**
	 * Current mode: 1 for tourist, 2 for guide. The refresh branch of the handler reads it to
	 * choose which loader to rerun.
	 */
	private int types;
	private ImageLoader imageLoaderBg;
	/**
	 * Guide reminder state from the server's "tips" field: 1 is on, 2 is off. It stays 0 until a
	 * guide load succeeds, and while it is 0 a click on the clock does nothing.
	 */
	private int message_type;
	private double totalmoney;
	private String strUrl = "";
	private TextView text_status;
	/**
	 * Set by nateworkGuide and null before that. onClick passes it to the order and evaluation
	 * screens, and nateworkMseeage sends it with the reminder switch.
	 */
	private String guide_id;
	/**
	 * Guide profile values cached by nateworkGuide. examine_status chooses which review dialog
	 * appears and what its yes button does. The other values are passed as extras so DangDiOne
	 * opens prefilled.
	 */
	private String examine_status, big_head1, guide_name1, sex1, phone_number1, id_pic1, id_number1, guide_level;
	private String id_pic21, remaeks, withdraw;
	/**
	 * Banner URLs from the last tourist load. Both the adapter count and the auto-advance bound in
	 * the handler use its size.
	 */
	private ArrayList<String> list;
	/**
	 * Holds one ImageView per banner URL. Afterwards only its size is read, as the modulus in
	 * onPageSelected; the adapter builds its own views.
	 */
	private List<ImageView> mList = new ArrayList<ImageView>();
	/**
	 * Each entry holds one row's order id and order type, at the same index the row view carries
	 * as its id: list_id for tourist rows, list_id2 for guide rows.
	 */
	private ArrayList<MessageModel> list_id, list_id2;
	private PagerAdapter adapter;//图片轮播适配器
	/**
	 * Indicator dots, one per banner image, rebuilt on each tourist load.
	 */
	private ImageView[] tips;
	public HomePageFragmengt() {
		super();
	}
	/**
	 * Keeps the given manager in the inherited field and the URL string in strUrl; the no-argument
	 * constructor leaves strUrl empty.
	 */
	public HomePageFragmengt(FragmentManager mfm, String strURL) {
		fm = mfm;
		strUrl = strURL;
	}
	/**
	 * imgIdArray stays null until the first successful tourist load. imglength is the auto-advance
	 * position counter; it starts at 1 and runs from 2 up to list.size() + 1.
	 */
	String[] imgIdArray = null;
	int imglength = 1;
	/**
	 * Inflates the layout, binds views and listeners, then always opens in tourist mode and starts
	 * the tourist load. onStart, which runs afterwards, may switch the mode again.
	 */
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.homepage_layout, container, false);
		mContext = v.getContext();
		// The width is read here, before init, because the Runnable that init posts needs
		// mScreenWidth to size the banner.
		final WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		init(v);
		setListener();
		// The tourist button gets the highlighted background and white text, the guide button the
		// plain ones, and only the tourist panel is shown.
		types = 1;
		btn_tourist.setBackgroundResource(R.drawable.you1);
		btn_tourist.setTextColor(getResources().getColor(R.color.white));
		btn_guide.setTextColor(getResources().getColor(R.color.blue_ziti));
		btn_guide.setBackgroundResource(R.drawable.zuo);
		relative_guide.setVisibility(View.GONE);
    	relative_tourist.setVisibility(View.VISIBLE);
    	nateworkTourist();
    	
		return v;
	}
	/**
	 * Reopens a mode chosen through the "back" preference. "1" restores tourist mode and "2"
	 * restores guide mode, and each branch reloads that mode's data. Any other value leaves the
	 * current mode as it is.
	 */
	@SuppressLint("ResourceAsColor") @Override
	public void onStart() {
		super.onStart();
		if (SPUtil.get(mContext, "back").equals("1")) {
			types = 1;
	    	btn_tourist.setBackgroundResource(R.drawable.you1);
	    	btn_tourist.setTextColor(getResources().getColor(R.color.white));
	    	btn_guide.setTextColor(getResources().getColor(R.color.blue_ziti));
			btn_guide.setBackgroundResource(R.drawable.zuo);
			relative_guide.setVisibility(View.GONE);
	    	relative_tourist.setVisibility(View.VISIBLE);
	    	nateworkTourist();
		}
		if (SPUtil.get(mContext, "back").equals("2")) {
			types = 2;
			btn_tourist.setBackgroundResource(R.drawable.you);
	    	btn_tourist.setTextColor(getResources().getColor(R.color.blue_ziti));
	    	btn_guide.setTextColor(getResources().getColor(R.color.white));
			btn_guide.setBackgroundResource(R.drawable.zuo1);
			relative_tourist.setVisibility(View.GONE);
	    	relative_guide.setVisibility(View.VISIBLE);
	    	nateworkGuide();
		}
		// Clearing the key makes the choice apply only once. Later onStart calls read "" and skip
		// both branches.
		SPUtil.set(mContext, "back", "");
	}
	/**
	 * Binds every view used later. The order lists and the helpers are created here once and then
	 * refilled in place, so the listeners and loaders can rely on them not being null.
	 */
	private void init(View v) {
		imageLoaderBg = new ImageLoader(mContext, 1);
		dialogTools = new DialogTools();
		list_id = new ArrayList<MessageModel>();
		list_id2 = new ArrayList<MessageModel>();
		img_viewpager = (CycleViewPager) v.findViewById(R.id.img_viewpager);
        relative_viewpage = (RelativeLayout) v.findViewById(R.id.relative_viewpage);
        // The resize is posted to the pager, so it runs after onCreateView has returned. The
        // container and the pager both get full width and a height of half the screen width: a
        // 1080 px screen gives a 540 px banner.
        img_viewpager.post(new Runnable() {  
            @Override  
            public void run() {  
            	relative_viewpage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mScreenWidth / 2)); 
            	img_viewpager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mScreenWidth / 2)); 
            }  
        });  
		price = (TextView) v.findViewById(R.id.price);
		score = (TextView) v.findViewById(R.id.score);
		order = (ImageView) v.findViewById(R.id.order);
		friend = (ImageView) v.findViewById(R.id.friend);
		group = (ViewGroup) v.findViewById(R.id.viewGroup);
		// The dot row stays hidden until a tourist load brings back more than one image.
		group.setVisibility(View.GONE);
		setting = (ImageView) v.findViewById(R.id.setting);
		message = (ImageView) v.findViewById(R.id.message);
		btn_guide = (Button) v.findViewById(R.id.btn_guide);
		btn_tourist = (Button) v.findViewById(R.id.btn_tourist);
		individual = (ImageView) v.findViewById(R.id.individual);
		text_status = (TextView) v.findViewById(R.id.text_status);
		alarm_clock = (ImageView) v.findViewById(R.id.alarm_clock);
		mRefreshableView = (RefreshableView)v.findViewById(R.id.refresh_root);
		relative3 = (RelativeLayout) v.findViewById(R.id.relative3);
		relative2 = (RelativeLayout) v.findViewById(R.id.relative2);
		tourist_hide = (RelativeLayout) v.findViewById(R.id.tourist_hide);
		tourist_display = (LinearLayout) v.findViewById(R.id.tourist_display);
		guide_hide = (RelativeLayout) v.findViewById(R.id.guide_hide);
		guide_display = (LinearLayout) v.findViewById(R.id.guide_display);
		relative_scenic = (RelativeLayout) v.findViewById(R.id.relative_scenic);
		relative_looking = (RelativeLayout) v.findViewById(R.id.relative_looking);
		relative_journey = (RelativeLayout) v.findViewById(R.id.relative_journey);
		relative_message = (RelativeLayout) v.findViewById(R.id.relative_message);
		relative_price = (RelativeLayout) v.findViewById(R.id.relative_price);
		relative_score = (RelativeLayout) v.findViewById(R.id.relative_score);
		relative_clock = (RelativeLayout) v.findViewById(R.id.relative_clock);
		relative_individual = (RelativeLayout) v.findViewById(R.id.relative_individual);
		relative_messages = (RelativeLayout) v.findViewById(R.id.relative_messages);
		relative_order = (RelativeLayout) v.findViewById(R.id.relative_order);
		relative_guide = (RelativeLayout) v.findViewById(R.id.relative_guide);
		relative_tourist = (RelativeLayout) v.findViewById(R.id.relative_tourist);
		// Starts with the reminder-on icon; a successful guide load replaces it with the server's
		// state.
		alarm_clock.setBackgroundResource(R.drawable.clock1);
	}
	/**
	 * Must run after init, because every view it touches has to be bound already. Clicks go to
	 * onClick and pull-to-refresh goes to onRefresh.
	 */
	private void setListener(){
		relative_price.setOnClickListener(this);
		relative_score.setOnClickListener(this);
		relative_clock.setOnClickListener(this);
		relative_individual.setOnClickListener(this);
		relative_messages.setOnClickListener(this);
		relative_order.setOnClickListener(this);
		order.setOnClickListener(this);
		price.setOnClickListener(this);
		score.setOnClickListener(this);
		friend.setOnClickListener(this);
		message.setOnClickListener(this);
		setting.setOnClickListener(this);
		btn_guide.setOnClickListener(this);
		relative3.setOnClickListener(this);
		relative2.setOnClickListener(this);
		individual.setOnClickListener(this);
		alarm_clock.setOnClickListener(this);
		btn_tourist.setOnClickListener(this);
		guide_display.setOnClickListener(this);
		tourist_display.setOnClickListener(this);
		relative_scenic.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		relative_message.setOnClickListener(this);
		relative_looking.setOnClickListener(this);
		relative_journey.setOnClickListener(this);
	}
	/**
	 * Runs on the main thread. what 0 advances the banner and re-posts itself; any other what
	 * finishes the refresh animation and reloads the current mode.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Worked example with three URLs: successive ticks pass 2, 3 and 4 to
				// setCurrentItem. On the third tick imglength reaches 4 == size + 1 and resets to
				// 1, so the next tick passes 2 again.
				if (imglength < list.size() + 1) {
					imglength++;
				}
				img_viewpager.setCurrentItem(imglength);
				if (imglength == list.size() + 1) {
					imglength = 1;
				}
				// Each tick queues the next one, so the loop keeps going until removeMessages(0)
				// in nateworkTourist or onDestroy cancels the pending tick.
				handler.sendEmptyMessageDelayed(0, 5000);
				break;
			default:
				// Reached from onRefresh one second after the pull. The spinner stops before the
				// reload, and the reload shows its own progress dialog.
				mRefreshableView.finishRefresh();
				if (types == 1) {
					nateworkTourist();
				}else if(types == 2){
					nateworkGuide();
				}
				break;
			}
		};
	};
	/**
	 * Keeps the indicator dots in step with the pager. It is attached only after a successful
	 * tourist load, so imgIdArray and tips exist when it fires.
	 */
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@SuppressWarnings("deprecation")
		@Override  
		public void onPageSelected(int arg0) {
			// Wraps the page number onto the image count. With three images, page 4 gives index 1.
			int index = arg0 % mList.size();
			// Turns the selected dot on and every other dot off; tips and imgIdArray have the same
			// length because both come from the same load.
			for (int i = 0; i < imgIdArray.length; i++) {
				tips[index].setBackgroundResource(R.drawable.umeng_socialize_follow_on);
				if (index != i) {
					tips[i].setBackgroundResource(R.drawable.umeng_socialize_follow_off);
				}
			}
		}
		@Override  
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override  
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/***
	 *游客首页数据*/
	@SuppressWarnings("unchecked")
	private void nateworkTourist() {
		// Tourist load. When offline it shows a toast and sends nothing, so no progress dialog is
		// opened. Otherwise it posts the stored user id when there is one, then rebuilds the order
		// rows, the banner adapter, the dots and the auto-advance timer from the reply.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// Without a stored userId, the request goes out with no parameters, and the order
			// section below is replaced by its placeholder.
			if(TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))){
				
			}else{
				params.put("user_id", (String)SPUtil.get(mContext, "userId"));
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.TouristInformation(), params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							// Cancels any pending tick before the timer is re-posted at the end.
							// Without this, each refresh or onStart reload would start another
							// auto-advance loop.
							handler.removeMessages(0);
							JSONObject piclist = JSONObject.parseObject(arg0).getJSONObject("piclist");
							JSONArray jsonArray_pic = piclist.getJSONArray("rows");
							// Reads orderlist only for a signed-in user; signed-out users skip
							// straight to the placeholder branch.
							if(!TextUtils.isEmpty(((String)SPUtil.get(mContext, "userId")))){
								JSONObject orderlist = JSONObject.parseObject(arg0).getJSONObject("orderlist");
								JSONArray jsonArray_order = orderlist.getJSONArray("rows");
								System.out.println(jsonArray_order.toString());
								if(jsonArray_order.size() == 0){
									tourist_hide.setVisibility(View.VISIBLE);
									tourist_display.setVisibility(View.GONE);
								}else {
									tourist_hide.setVisibility(View.GONE);
									tourist_display.setVisibility(View.VISIBLE);
									// The old rows and their id list are cleared together, so that
									// each new row's index i still points at its own entry in
									// list_id.
									tourist_display.removeAllViews();
									list_id.clear();
									for (int i = 0; i < jsonArray_order.size(); i++) {
										JSONObject jsonObject = jsonArray_order.getJSONObject(i);
										View ping_view = View.inflate(mContext, R.layout.order_list_item, null);
										// The row's view id is its position. orderListener uses it
										// to look up the order id and type in list_id.
										ping_view.setId(i);
										ping_view.setOnClickListener(orderListener);
										tourist_display.addView(ping_view);
										TextView text_name = (TextView) ping_view.findViewById(R.id.name);
										TextView text_price = (TextView) ping_view.findViewById(R.id.price);
										TextView text_address = (TextView) ping_view.findViewById(R.id.address);
										TextView text_days_num = (TextView) ping_view.findViewById(R.id.days_num);
										TextView text_status = (TextView) ping_view.findViewById(R.id.text_status);
										TextView text_start_time = (TextView) ping_view.findViewById(R.id.start_time);
										TextView text_order_status = (TextView) ping_view.findViewById(R.id.order_status);
										String name = jsonObject.getString("user_id");
										String price = jsonObject.getString("total");//订单费用
										String address = jsonObject.getString("city_name");
										String days = jsonObject.getString("amount");
										String start_time = jsonObject.getString("first_time");
										String order_status = jsonObject.getString("status_name");
										String grab_status = jsonObject.getString("grab_status");
										// Status label: order type "2" shows no label. Type "3"
										// shows the "awaiting grab" text for grab_status "1" and
										// the "grabbed" text for "2". Any other type leaves the
										// layout's own text.
										if(jsonObject.getString("order_type").equals("2")){
											text_status.setText("");
										}else if(jsonObject.getString("order_type").equals("3")){
											if (grab_status.equals("1")) {
												text_status.setText("待抢单");
											}else if(grab_status.equals("2")){
												text_status.setText("已抢单");
											}
										}
										MessageModel messageModel = new MessageModel();
										messageModel.setMessage_id(jsonObject.getString("order_id"));
										messageModel.setMessage_type(jsonObject.getString("order_type"));
										list_id.add(messageModel);
										text_name.setText(name);
										// A missing price or "0" shows the "price negotiable"
										// text; otherwise the amount gets a yuan sign, so "300"
										// becomes "￥300".
										if(TextUtils.isEmpty(price) || price.equals("0")){
											text_price.setText("价格面议");
										}else {
											text_price.setText("￥" + price);
										}
										text_address.setText("目的地-" + address);
										text_days_num.setText("(共" + days + "天)");
										text_start_time.setText(start_time);
										text_order_status.setText(order_status);
										
									}
								}
							}else {
								tourist_hide.setVisibility(View.VISIBLE);
								tourist_display.setVisibility(View.GONE);
							}
							list = new ArrayList<String>();
							for (int i = 0; i < jsonArray_pic.size(); i++) {
								JSONObject jsonObject = jsonArray_pic.getJSONObject(i);
								String picUrl = jsonObject.getString("url");
								// Entries with no url are skipped, so the banner can have fewer
								// pages than the reply has rows.
								if(picUrl != null){
									list.add(picUrl);
								}
							}
							// The dot array is sized from the URL count, so there is one dot per
							// banner page.
							imgIdArray = list.toArray(new String[list.size()]);
							tips = new ImageView[imgIdArray.length];
							// With zero or one image there is nothing to indicate, so the dot row
							// is hidden.
							if (imgIdArray.length <= 1) {
					    		group.setVisibility(View.GONE);
							} else {
								group.setVisibility(View.VISIBLE);
							}
					    	group.removeAllViews();
							for (int i = 0; i < tips.length; i++) {
								ImageView imageView = new ImageView(mContext);
								// Each dot is 10 by 10 pixels with 5 pixel side margins. Only the
								// first dot starts in the "on" state, to match page 0.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,10);
				    			params.setMargins(5, 0, 5, 0);
				    			imageView.setLayoutParams(params);
				    			tips[i] = imageView;
				    			if (i == 0) {
				    				tips[i].setBackgroundResource(R.drawable.umeng_socialize_follow_on);
				    			}
				    			else {
				    				tips[i].setBackgroundResource(R.drawable.umeng_socialize_follow_off);
				    			}
				    			group.addView(imageView);
							}
					    	// mList is rebuilt so that its size, the modulus in onPageSelected,
					    	// matches the new image count.
					    	mList.clear();
							for (int n = 0; n < imgIdArray.length; n++) {
								ImageView img = new ImageView(mContext);
								img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));  
								img.setScaleType(ScaleType.FIT_XY);
								imageLoaderBg.DisplayImage(list.get(n), img);
								mList.add(img);
								imageLoaderBg.clearCache();
							}
							// The adapter creates a fresh ImageView for each position as it is
							// requested. getCount is list.size(), so it reflects whatever list
							// holds when the pager asks.
							adapter = new PagerAdapter() {
								@Override
								public boolean isViewFromObject(View arg0, Object arg1) {
									return arg0 == arg1;
								}
								@Override
								public int getCount() {
									return list.size();
								}
								@Override
								public Object instantiateItem(ViewGroup container, int position) {
									ImageView mageView = new ImageView(mContext);
									mageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));  
									mageView.setScaleType(ScaleType.FIT_XY);
									imageLoaderBg.DisplayImage(list.get(position), mageView);
									container.addView(mageView);
									return mageView;
								}
								@Override
								public void destroyItem(ViewGroup container,
										int position, Object object) {
									// Removes the page view when the pager releases it, so that
									// views do not pile up in the container.
									container.removeView((View) object);
								}
							};
							// The adapter is set first, then the timer is restarted and the
							// listener attached, so the first tick finds pages to move to.
							img_viewpager.setAdapter(adapter);
							//定时轮播图片
							handler.sendEmptyMessageDelayed(0, 5000);
							img_viewpager.setOnPageChangeListener(listener);
							dialogTools.dismissDialog();
						} else {
							dialogTools.dismissDialog();
							// When "success" is false, the server's msg is shown as is.
							Toast.makeText(mContext, JSONObject.parseObject(arg0).getString("msg"), Toast.LENGTH_SHORT).show();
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
		}else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 游客订单列表点击事件
	 * */
	OnClickListener orderListener = new OnClickListener() {
		// Opens the detail screen for a tourist order row. The row's view id indexes list_id. Type
		// "2" opens GuideDetails with order_id and judge "1", type "3" opens Guide_Details with
		// guide_orderid, and any other type does nothing.
		@Override
		public void onClick(View v) {
			if (list_id.get(v.getId()).getMessage_type().equals("2")) {
				Intent intent = new Intent(mContext, GuideDetails.class);
				intent.putExtra("order_id", list_id.get(v.getId()).getMessage_id());
				intent.putExtra("judge", "1");
				getActivity().startActivity(intent);
			}else if (list_id.get(v.getId()).getMessage_type().equals("3")){
				Intent intent = new Intent(mContext, Guide_Details.class);
				intent.putExtra("guide_orderid", list_id.get(v.getId()).getMessage_id());
				getActivity().startActivity(intent);
			}
		}
	};
	
	/**
	 * 我是当地人
	 * */
	@SuppressWarnings("unchecked")
	private void nateworkGuide() {
		// Guide load. It caches the profile fields, shows the balance, the rating and the reminder
		// state, chooses a review dialog from examine_status, and rebuilds the guide order rows.
		// When "success" is false, it offers the local-guide application instead.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			if(TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))){
				
			}else{
				params.put("user_id", (String)SPUtil.get(mContext, "userId"));
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.GuideInformation(), params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							JSONObject guideInfo = JSONObject.parseObject(arg0).getJSONObject("guide");
							JSONArray jsonArray = JSONObject.parseObject(arg0).getJSONArray("orderList");
							// withdraw comes from the top level of the reply, not from the guide
							// object.
							withdraw = JSONObject.parseObject(arg0).getString("withdraw");
							examine_status = guideInfo.getString("examine_status");
							big_head1 = guideInfo.getString("big_head");
							guide_name1 = guideInfo.getString("guide_name");
							sex1 = guideInfo.getString("sex");
							phone_number1 = guideInfo.getString("phone_number");
							id_number1 = guideInfo.getString("id_number");
							id_pic1 = guideInfo.getString("id_pic");
							id_pic21 = guideInfo.getString("id_pic2");
							guide_level = guideInfo.getString("newevaluation");
							guide_id = guideInfo.getString("guide_id");
							// Integer.valueOf throws when "tips" is missing or not numeric. The
							// catch then shows the unknown-error toast, and nothing after this
							// line runs.
							message_type = Integer.valueOf(guideInfo.getString("tips"));//1代表开，2代表关闭
							remaeks = guideInfo.getString("remaeks");
							// 1 shows "messages on" with the clock1 icon and 2 shows "messages
							// off" with the clock icon. Any other value leaves the label and icon
							// unchanged.
							if(message_type == 1){
								text_status.setText("消息开启");
								alarm_clock.setBackgroundResource(R.drawable.clock1);
							}
							if(message_type == 2){
								text_status.setText("消息关闭");
								alarm_clock.setBackgroundResource(R.drawable.clock);
							}
							// Two fixed decimals: "12.5" is shown as 12.50 and "3" as 3.00. An
							// empty withdraw leaves the old text.
							DecimalFormat df = new DecimalFormat("0.00");//格式化小数
							if (!TextUtils.isEmpty(withdraw)) {
								totalmoney = Double.valueOf(withdraw);
								price.setText(df.format(totalmoney));
							}
							// An empty rating is shown as "0.0".
							if(!TextUtils.isEmpty(guide_level)){
								score.setText(guide_level);
							}else if(TextUtils.isEmpty(guide_level)){
								score.setText("0.0");
							}
							// "1" (under review) opens showDelDialog3, "5" (suspended)
							// showDelDialog1, "3" (rejected) showDelDialog4 and "6" (incomplete)
							// showDelDialog2. "2" and any other value open no dialog.
							if(examine_status.equals("1")){
								showDelDialog3("审核中，请耐心等待！");
							}
							if(examine_status.equals("2")){
								
							}
							if(examine_status.equals("5")){
								showDelDialog1("您已被暂停，请联系客服！");
							}
							if(examine_status.equals("3")){
								showDelDialog4("当地人资料审核未通过");
							}
							if(examine_status.equals("6")){
								showDelDialog2("当地人申请资料不完善");
							}
							//订单列表
							if (jsonArray != null) {
								if(jsonArray.size() == 0){
									guide_hide.setVisibility(View.VISIBLE);
									guide_display.setVisibility(View.GONE);
								}else {
									guide_hide.setVisibility(View.GONE);
									guide_display.setVisibility(View.VISIBLE);
									guide_display.removeAllViews();
									list_id2.clear();
									for (int i = 0; i < jsonArray.size(); i++) {
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										View ping_view = View.inflate(mContext, R.layout.order_list_item, null);
										ping_view.setId(i);
										// Each row id is its index into list_id2, which
										// orderListener2 reads.
										ping_view.setOnClickListener(orderListener2);
										guide_display.addView(ping_view);
										TextView text_name = (TextView) ping_view.findViewById(R.id.name);
										TextView text_price = (TextView) ping_view.findViewById(R.id.price);
										TextView text_address = (TextView) ping_view.findViewById(R.id.address);
										TextView text_days_num = (TextView) ping_view.findViewById(R.id.days_num);
										TextView text_start_time = (TextView) ping_view.findViewById(R.id.start_time);
										TextView text_order_status = (TextView) ping_view.findViewById(R.id.order_status);
										String name = jsonObject.getString("user_id");
										String price = jsonObject.getString("total");//订单费用
										String address = jsonObject.getString("city_name");
										String days = jsonObject.getString("amount");
										String start_time = jsonObject.getString("first_time");
										String order_status = jsonObject.getString("status_name");
										MessageModel messageModel = new MessageModel();
										messageModel.setMessage_id(jsonObject.getString("order_id"));
										messageModel.setMessage_type(jsonObject.getString("order_type"));
										list_id2.add(messageModel);
										text_name.setText(name);
										if(TextUtils.isEmpty(price) || price.equals("0")){
											text_price.setText("价格面议");
										}else {
											text_price.setText("￥" + price);
										}
										text_address.setText("服务城市-" + address);
										text_days_num.setText("(共" + days + "天)");
										text_start_time.setText(start_time);
										text_order_status.setText(order_status);
										
									}
								}
							}
							dialogTools.dismissDialog();
						} else {
							dialogTools.dismissDialog();
							// The cleared status makes the yes button of showDelDialog open an
							// empty application form.
							examine_status = "";
							showDelDialog("是否立即填写资料申请当地人");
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
		}else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 当地人消息提醒开关
	 * */
	private void nateworkMseeage() {
		// Sends the guide id and the current reminder state, before the toggle, as "tips". Only a
		// successful reply flips message_type between 1 and 2 and updates the label and icon. A
		// false "success" just closes the dialog and leaves the state unchanged.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("guide_id", guide_id);
			params.put("tips", message_type + "");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.MessageRemind(), params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						if (JSONObject.parseObject(arg0).getBoolean("success")) {
							// Worked example: with message_type 1, the request sends "1", and on
							// success the state becomes 2 and shows "messages off" with the clock
							// icon.
							if(message_type == 1){
								message_type = 2;
								text_status.setText("消息关闭");
								alarm_clock.setBackgroundResource(R.drawable.clock);
							}else if(message_type == 2){
								message_type = 1;
								text_status.setText("消息开启");
								alarm_clock.setBackgroundResource(R.drawable.clock1);
							}
							System.out.println(message_type);
							dialogTools.dismissDialog();
						} else {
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
		}else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 我是当地人订单界面监听事件
	 * */
	OnClickListener orderListener2 = new OnClickListener() {
		// Same dispatch as orderListener, but over the guide rows in list_id2.
		@Override
		public void onClick(View v) {
			if (list_id2.get(v.getId()).getMessage_type().equals("2")) {
				Intent intent = new Intent(mContext, GuideDetails.class);
				intent.putExtra("order_id", list_id2.get(v.getId()).getMessage_id());
				intent.putExtra("judge", "1");
				getActivity().startActivity(intent);
			}else if (list_id2.get(v.getId()).getMessage_type().equals("3")){
				Intent intent = new Intent(mContext, Guide_Details.class);
				intent.putExtra("guide_orderid", list_id2.get(v.getId()).getMessage_id());
				getActivity().startActivity(intent);
			}
		}
	};
	/**
	 * Handles every view registered in setListener. The order, score and withdraw screens receive
	 * guide_id. Several tourist entries check for a stored userId and open LoginActivity when
	 * there is none.
	 */
	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order:
		case R.id.relative_order:
			Intent intent1 = new Intent(mContext, GuideOrdersActivity.class);
			intent1.putExtra("guide_id", guide_id);
			getActivity().startActivity(intent1);
			break;
		case R.id.relative_scenic:
			Intent intent2 = new Intent(mContext, ScenicActivity.class);
			getActivity().startActivity(intent2);
			break;
		case R.id.relative_looking:
			Intent intent3 = new Intent(mContext, LookingActivity.class);
			getActivity().startActivity(intent3);
			break;
		case R.id.relative_price:
		case R.id.price:
			Intent intent4 = new Intent(mContext, MyDangDiActivity.class);
			getActivity().startActivity(intent4);
			break;
		case R.id.relative_score:
		case R.id.score:
			Intent intent5 = new Intent(mContext, EvaluationActivity.class);
			intent5.putExtra("guide_id", guide_id);
			getActivity().startActivity(intent5);
			break;
		case R.id.relative_clock:
		case R.id.alarm_clock:
			// Turning reminders off goes through showDialog for confirmation first; turning them
			// on sends the request at once. With message_type 0, before any guide load, nothing
			// happens.
			if(message_type == 1){
				showDialog();
			}else if (message_type == 2) {
				nateworkMseeage();
			}
			break;
		case R.id.relative_individual:
		case R.id.individual:
			Intent intent6 = new Intent(mContext, UpDateDangDi.class);
			getActivity().startActivity(intent6);
			break;
		case R.id.relative2:
			Intent intent7 = new Intent(mContext, GuideOrderActivity.class);
			intent7.putExtra("guide_id", guide_id);
			getActivity().startActivity(intent7);
			break;
		case R.id.relative3:
			if (TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))) {
				Intent intent8 = new Intent(mContext, LoginActivity.class);
				getActivity().startActivity(intent8);
			} else {
				Intent intent8 = new Intent(mContext, TouristOrderActivity.class);
				getActivity().startActivity(intent8);
			}
			break;
		case R.id.setting:
			if (TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, Setting.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.relative_messages:
		case R.id.message:
		case R.id.relative_message:
			if (TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))) {
				Intent intent10 = new Intent(mContext, LoginActivity.class);
				getActivity().startActivity(intent10);
			} else {
				Intent intent10 = new Intent(mContext, MyMessageActivity.class);
				getActivity().startActivity(intent10);
			}
			break;
		// The guide panel is shown even without a signed-in user; in that case the login screen
		// opens and no guide data is loaded.
		case R.id.btn_guide:
			types = 2;
			btn_guide.setBackgroundResource(R.drawable.zuo1);
			btn_tourist.setBackgroundResource(R.drawable.you);
			relative_guide.setVisibility(View.VISIBLE);
			relative_tourist.setVisibility(View.GONE);
			btn_tourist.setTextColor(getResources().getColor(R.color.blue_ziti));
			btn_guide.setTextColor(getResources().getColor(R.color.white));
			if (TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				getActivity().startActivity(intent);
			} else {
				nateworkGuide();
			}
			break;
		// Only switches the visible panel and the button styles. Nothing is reloaded, so the last
		// tourist data stays on screen.
		case R.id.btn_tourist:
			types = 1;
			btn_tourist.setBackgroundResource(R.drawable.you1);
			btn_guide.setBackgroundResource(R.drawable.zuo);
			relative_guide.setVisibility(View.GONE);
			relative_tourist.setVisibility(View.VISIBLE);
			btn_tourist.setTextColor(getResources().getColor(R.color.white));
			btn_guide.setTextColor(getResources().getColor(R.color.blue_ziti));
			break;
		case R.id.friend:
			if (TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))) {
				Intent intent11 = new Intent(mContext, LoginActivity.class);
				getActivity().startActivity(intent11);
			}else{
				Intent intent11=new Intent(mContext, DtMainActivity.class);
				getActivity().startActivity(intent11);
			}
			break;
		case R.id.relative_journey:
			if (TextUtils.isEmpty((String)SPUtil.get(mContext, "userId"))) {
				Intent intent9 = new Intent(mContext, LoginActivity.class);
				getActivity().startActivity(intent9);
			} else {
				Intent intent9 = new Intent(mContext, ReserveActivity.class);
				getActivity().startActivity(intent9);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns the screen to tourist mode without reloading. The dialog buttons call it when the
	 * guide panel should not stay visible.
	 */
	@SuppressLint("ResourceAsColor") 
	public void setBackground(){
		types = 1;
		btn_tourist.setBackgroundResource(R.drawable.you1);
		btn_guide.setBackgroundResource(R.drawable.zuo);
		relative_guide.setVisibility(View.GONE);
		relative_tourist.setVisibility(View.VISIBLE);
		btn_tourist.setTextColor(getResources().getColor(R.color.white));
		btn_guide.setTextColor(getResources().getColor(R.color.blue_ziti));
	}
	/**
	 * Offers the local-guide application after a failed guide load. Yes opens an empty DangDiOne
	 * when the status is "" or "4", returns to tourist mode for "1", and opens DangDiOne prefilled
	 * with the cached profile for "6". No always returns to tourist mode.
	 */
	@SuppressLint("InflateParams") 
	private void showDelDialog(String content) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_tui_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView textview = (TextView) dialog_view.findViewById(R.id.textview);
		btn_no.setText("否");
		btn_yes.setText("立即填写");
		textview.setText(content);
		// 确定
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(examine_status.equals("") || examine_status.equals("4")){
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					getActivity().startActivity(intentm);
				}else if (examine_status.equals("1")) {
					setBackground();
				}else if(examine_status.equals("6")){
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					intentm.putExtra("big_head", big_head1);
					System.out.println("传值前头像："+big_head1);
					intentm.putExtra("guide_name", guide_name1);
					intentm.putExtra("sex", sex1);
					intentm.putExtra("phone_number", phone_number1);
					intentm.putExtra("id_number", id_number1);
					intentm.putExtra("id_pic", id_pic1);
					intentm.putExtra("id_pic2", id_pic21);
					getActivity().startActivity(intentm);
				}
				dialog.dismiss();
			}
		});
		// 取消
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBackground();
				dialog.dismiss();
			}
		});
		// A touch outside does not dismiss the dialog, so it can be closed only by one of its two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Suspension dialog, shown for status "5". The text field is hidden and the yes button keeps
	 * the layout's own label. Yes opens the prefilled form for status "3" or returns to tourist
	 * mode for "5". No returns to tourist mode.
	 */
	@SuppressLint("InflateParams") 
	private void showDelDialog1(String content) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_che_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView text_reason = (TextView) dialog_view.findViewById(R.id.text_reason);
		EditText cx_edittext = (EditText) dialog_view.findViewById(R.id.cx_edittext);
		TextView view = (TextView) dialog_view.findViewById(R.id.text);
		cx_edittext.setVisibility(View.GONE);
		
		btn_no.setText("返回");
		text_reason.setText(content);
		// 确定
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (examine_status.equals("3")) {
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					intentm.putExtra("big_head", big_head1);
					intentm.putExtra("guide_name", guide_name1);
					intentm.putExtra("sex", sex1);
					intentm.putExtra("phone_number", phone_number1);
					intentm.putExtra("id_number", id_number1);
					intentm.putExtra("id_pic", id_pic1);
					intentm.putExtra("id_pic2", id_pic21);
					getActivity().startActivity(intentm);
				}else if(examine_status.equals("5")){
					setBackground();
				}
				dialog.dismiss();
			}
		});
		// 取消
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBackground();
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Incomplete-application dialog, shown for status "6". Its yes button uses the same status
	 * branches as showDelDialog, so with "6" it opens DangDiOne prefilled with the cached profile.
	 */
	@SuppressLint("InflateParams") 
	private void showDelDialog2(String content) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_tui_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView textview = (TextView) dialog_view.findViewById(R.id.textview);
		btn_no.setText("取消");
		btn_yes.setText("继续填写");
		textview.setText(content);
		// 确定
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(examine_status.equals("") || examine_status.equals("4")){
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					getActivity().startActivity(intentm);
				}else if (examine_status.equals("1")) {
					setBackground();
				}else if(examine_status.equals("6")){
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					intentm.putExtra("big_head", big_head1);
					System.out.println("传值前头像："+big_head1);
					intentm.putExtra("guide_name", guide_name1);
					intentm.putExtra("sex", sex1);
					intentm.putExtra("phone_number", phone_number1);
					intentm.putExtra("id_number", id_number1);
					intentm.putExtra("id_pic", id_pic1);
					intentm.putExtra("id_pic2", id_pic21);
					getActivity().startActivity(intentm);
				}
				dialog.dismiss();
			}
		});
		// 取消
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBackground();
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Under-review dialog, shown for status "1". With that status, yes and no both return to
	 * tourist mode.
	 */
	@SuppressLint("InflateParams") 
	private void showDelDialog3(String content) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_tui_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView textview = (TextView) dialog_view.findViewById(R.id.textview);
		btn_no.setText("返回");
		btn_yes.setText("确定");
		textview.setText(content);
		// 确定
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(examine_status.equals("") || examine_status.equals("4")){
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					getActivity().startActivity(intentm);
				}else if (examine_status.equals("1")) {
					setBackground();
				}else if(examine_status.equals("6")){
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					intentm.putExtra("big_head", big_head1);
					intentm.putExtra("guide_name", guide_name1);
					intentm.putExtra("sex", sex1);
					intentm.putExtra("phone_number", phone_number1);
					intentm.putExtra("id_number", id_number1);
					intentm.putExtra("id_pic", id_pic1);
					intentm.putExtra("id_pic2", id_pic21);
					getActivity().startActivity(intentm);
				}
				dialog.dismiss();
			}
		});
		// 取消
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBackground();
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Rejection dialog, shown for status "3", with the server's remaeks shown as the reason. Yes
	 * opens DangDiOne prefilled so the data can be corrected. No returns to tourist mode.
	 */
	@SuppressLint("InflateParams") 
	private void showDelDialog4(String content) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_che_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView text_reason = (TextView) dialog_view.findViewById(R.id.text_reason);
		EditText cx_edittext = (EditText) dialog_view.findViewById(R.id.cx_edittext);
		TextView text = (TextView) dialog_view.findViewById(R.id.text);
		cx_edittext.setVisibility(View.GONE);
		text.setText("原因:" + remaeks);
		btn_no.setText("取消");
		btn_yes.setText("立即修改");
		text_reason.setText(content);
		// 确定
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (examine_status.equals("3")) {
					Intent intentm = new Intent(getActivity(), DangDiOne.class);
					intentm.putExtra("big_head", big_head1);
					intentm.putExtra("guide_name", guide_name1);
					intentm.putExtra("sex", sex1);
					intentm.putExtra("phone_number", phone_number1);
					intentm.putExtra("id_number", id_number1);
					intentm.putExtra("id_pic", id_pic1);
					intentm.putExtra("id_pic2", id_pic21);
					getActivity().startActivity(intentm);
				}else if(examine_status.equals("5")){
					setBackground();
				}
				dialog.dismiss();
			}
		});
		// 取消
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setBackground();
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Confirms turning reminders off, warning that dispatch notices will stop. Yes sends the
	 * switch through nateworkMseeage; no closes the dialog and keeps the current state.
	 */
	@SuppressLint("InflateParams") 
	private void showDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.show_tui_dialog, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog_view.findViewById(R.id.btn_no);
		TextView textview = (TextView) dialog_view.findViewById(R.id.textview);
		textview.setText("关闭提醒后，您将不能接收派单信息。");
		// 确定
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nateworkMseeage();
				dialog.dismiss();
			}
		});
		// 取消
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Posts what 1 with a one-second delay; the handler's default branch then stops the refresh
	 * animation and reloads the current mode.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		handler.sendEmptyMessageDelayed(1, 1000);
	}
	/**
	 * Cancels the pending banner tick and any pending refresh, so neither runs after the fragment
	 * is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
		handler.removeMessages(1);
	}
}
