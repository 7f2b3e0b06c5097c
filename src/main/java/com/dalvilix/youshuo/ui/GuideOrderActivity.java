/*
 * Shows a guide's orders as a paged, pull-to-refresh list, loading pages of 10 from
 * URLUtil.GuideOrder() into arrayList, which the GuideAdapter displays. Each load goes through
 * nateworkGuide, which reads the shared page_finish, type and orderstatus fields, so every caller
 * sets those before calling it. Pull-down resets to page 1 and pull-up advances one page, and both
 * paths only start the request. The filter screen's result (request code 10) and the adapter's
 * handler message both clear the list and reload from page 1. Tapping an order opens one of two
 * detail screens, chosen by its order_type.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.GuideAdapter;
import com.dalvilix.youshuo.model.OrderFinishModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnFooterRefreshListener;
import com.dalvilix.youshuo.refresh.PullToRefreshView.OnHeaderRefreshListener;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GuideOrderActivity extends Activity implements OnItemClickListener,OnClickListener,OnHeaderRefreshListener, OnFooterRefreshListener{
	private Context mContext;
	private LinearLayout ll_back,ly_finish;
	private TextView tv_title;
	private Button btn_main_sub;
	private ListView finish_listview;
	private GuideAdapter guideAdapter;//适配器 
	private ArrayList<OrderFinishModel> arrayList;
	private PullToRefreshView main_pull_refresh_view_finish;//下拉框 
	private DialogTools dialogTools;
	/**
	 * One-based index of the next page to request; it is stepped back when a request cannot be
	 * made or fails.
	 */
	private int page_finish = 1;
	/**
	 * Page size, sent as the "rows" parameter.
	 */
	private String num = "10";
	private JSONArray finish_jsonArray;
	/**
	 * True until the first response with a positive total; it decides whether an empty page hides
	 * ly_finish or only shows the "no more" toast.
	 */
	private boolean flagOne = true;
	private ImageView title_sousuo;
	private String guide_id;
	private int order_type,order_status;
	/**
	 * Filter values from OrderScreening; null or empty means the request sends no order_type or
	 * order_status parameter.
	 */
	private String type;
	private String time;
	private String orderstatus;
	private static final String DATE_FORMAT_STR="yyyy年MM月dd日 HH:mm";
	
	/**
	 * Handles only request code 10 with a result of flag 1; any other flag leaves the list and
	 * filters unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (requestCode == 10 && data != null) {
			 int flag = data.getIntExtra("flag",0);
			 switch(flag){
			 case 1:
				 System.out.println("type" +data.getStringExtra("type"));
				 System.out.println("orderstatus" +data.getStringExtra("orderstatus"));
				 // A missing or empty extra becomes "", which nateworkGuide treats as no filter,
				 // so a cleared filter also drops the old value.
				 if(!TextUtils.isEmpty(data.getStringExtra("type"))){
					 type = data.getStringExtra("type");
				 }
				 else{
					 type = "";
				 }
				 if(!TextUtils.isEmpty(data.getStringExtra("orderstatus"))){
					 orderstatus = data.getStringExtra("orderstatus");
				 }
				 else{
					 orderstatus = "";
				 }
				 // The list is cleared and the page reset before the request, so the filtered
				 // results start again from page 1 instead of being appended after the old ones.
				 arrayList.clear();
		    	 page_finish=1;
		    	 nateworkGuide();
			     // The request is asynchronous, so this adapter is bound to the still-empty list,
			     // and the response later fills it through setData.
			     guideAdapter = new GuideAdapter(mContext,arrayList,handler);
				 finish_listview.setAdapter(guideAdapter); 
				 break;
			 }
		}
	}
	/**
	 * The handler field is set up when the instance is built, so it already exists when it is
	 * passed to GuideAdapter here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		Intent intent = getIntent();
		guide_id = intent.getStringExtra("guide_id");
		initView();
		arrayList.clear();
		// The load starts before the adapter is created; the response arrives later, finds
		// guideAdapter non-null and calls setData on it.
		nateworkGuide();
		guideAdapter = new GuideAdapter(mContext,arrayList,handler);
		finish_listview.setAdapter(guideAdapter); 
		if (guideAdapter == null) {
			Toast.makeText(mContext, "亲,没有更多内容!", Toast.LENGTH_SHORT).show();
		}
		setListener();
	}
	private void initView() {
		mContext = this;
		dialogTools = new DialogTools();
		arrayList = new ArrayList<OrderFinishModel>();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		finish_listview = (ListView) findViewById(R.id.listview_finish);
		ly_finish = (LinearLayout) findViewById(R.id.ly_finish);
		main_pull_refresh_view_finish = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_finish);
		title_sousuo = (ImageView) findViewById(R.id.title_sousuo);
		title_sousuo.setVisibility(View.GONE);
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("我的订单");
	}
	private void setListener() {
		ll_back.setOnClickListener(this);
		title_sousuo.setOnClickListener(this);
		finish_listview.setOnItemClickListener(this);
		main_pull_refresh_view_finish.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_finish.setOnFooterRefreshListener(this);
	}

	//上拉加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1 s delay it closes the footer, then asks for the next page; the new rows are
		// appended to arrayList when the response comes.
		main_pull_refresh_view_finish.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_finish.onFooterRefreshComplete();
					page_finish++;
					nateworkGuide();// 请求订单列表数据		
			}
		}, 1000);
	}
	//下拉刷新数据
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			main_pull_refresh_view_finish.postDelayed(new Runnable() {
				@Override
				public void run() {
						// The header shows when the list was last refreshed, in DATE_FORMAT_STR
						// form with the China locale.
						SimpleDateFormat format=new SimpleDateFormat(DATE_FORMAT_STR,Locale.CHINA);
				        Date curDate=new Date();
				        time=format.format(curDate); 
						main_pull_refresh_view_finish.onHeaderRefreshComplete(time);
						// The adapter is notified right after clearing, so the old rows disappear
						// before page 1 is reloaded.
						arrayList.clear();
						guideAdapter.notifyDataSetChanged();
				    	page_finish=1;
				    	nateworkGuide();// 请求订单列表数据	
				}
			}, 1000);
		}
//	ListView条目监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Type "3" and type "2" orders open different detail screens with different extra keys;
		// any other type does nothing.
		if(arrayList.get(position).getOrder_type().equals("3")){
			Intent intent = new Intent(this, Guide_Details.class);
			intent.putExtra("guide_orderid", arrayList.get(position).getOrder_id());
			intent.putExtra("judge", "1");
			startActivity(intent);
		}
		else if(arrayList.get(position).getOrder_type().equals("2")){
			Intent intent = new Intent(this, GuideDetails.class);
			intent.putExtra("order_id", arrayList.get(position).getOrder_id());
			startActivity(intent);
		}
	}
	// 请求网络数据
	private void nateworkGuide() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();// 封装当前页和显示几条数据
			params.put("guide_id", guide_id);
			params.put("page", page_finish + "");// 当前页码
			params.put("rows", num);// 每页显示的条数
			params.put("finish", "2");
			// A non-empty filter must be an integer string, because Integer.valueOf runs before
			// the request and outside the response's try block.
			if(!TextUtils.isEmpty(type)){
				order_type = Integer.valueOf(type);
				System.out.println("type" + type);
				System.out.println("order_type" + order_type);
				params.put("order_type", order_type + "");
			}
			if(!TextUtils.isEmpty(orderstatus)){
				order_status = Integer.valueOf(orderstatus);
				params.put("order_status", order_status + "");
			}
			AsyncHttpClient client = new AsyncHttpClient();
			// Both callbacks dismiss the progress dialog on every path, so each showDialog above
			// is matched by exactly one dismiss.
			client.post(URLUtil.GuideOrder(), params,new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
										try {
											// A missing "success" key gives a null Boolean, and
											// unboxing it throws; the catch below turns that into
											// the "unknown error" toast.
											if (JSONObject.parseObject(content).getBoolean("success")) {
												// A total of 0 adds no rows and keeps flagOne true,
												// so a later empty page still counts as the first
												// one.
												if (JSONObject.parseObject(content).getInteger("total") > 0) {
													finish_jsonArray = JSONObject.parseObject(content).getJSONArray("rows");
													// An empty rows array with a positive total means
													// the end was passed: on the first load ly_finish is
													// hidden, and afterwards a "no more content" toast
													// is shown.
													if (finish_jsonArray.size() == 0) {
														if (flagOne) {
															ly_finish.setVisibility(View.GONE);
														} else {
															Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
														}
														dialogTools.dismissDialog();
													}
													flagOne = false;
													// Each row is copied field by field into an
													// OrderFinishModel and appended, so pages build up
													// in arrayList in request order.
													for (int i = 0; i < finish_jsonArray.size(); i++) {
														JSONObject jsonObject = finish_jsonArray.getJSONObject(i);
														OrderFinishModel orderModel = new OrderFinishModel();
														orderModel.setOrder_id(jsonObject.getString("order_id"));//订单ID
														orderModel.setCreate_date(jsonObject.getString("create_date"));
														orderModel.setOrder_status(jsonObject.getString("order_status"));
														orderModel.setOrder_code(jsonObject.getString("order_code"));//订单编号
														orderModel.setTotal(jsonObject.getString("total"));
														orderModel.setOrder_type(jsonObject.getString("order_type"));
														orderModel.setStatus_name(jsonObject.getString("status_name"));//订单状态
														orderModel.setComplain_status(jsonObject.getString("complain_status"));//投诉
														orderModel.setGoods_id(jsonObject.getString("goods_id"));//商品ID
														orderModel.setCreateDate(jsonObject.getString("createDate"));
														orderModel.setNumberordays(jsonObject.getString("numberordays"));//订单天数
														orderModel.setUser_id(jsonObject.getString("user_id"));//用户ID
														orderModel.setAmount(jsonObject.getString("amount"));
														orderModel.setCity_name(jsonObject.getString("city_name"));//城市
														orderModel.setUserimg(jsonObject.getString("user_pic"));//用户头像
														orderModel.setUsernc(jsonObject.getString("usernc"));//用户昵称
														orderModel.setCname(jsonObject.getString("cname"));
														orderModel.setEvaluation_status(jsonObject.getString("evaluation_status"));
														arrayList.add(orderModel);
													}
													if (guideAdapter == null) {
														guideAdapter = new GuideAdapter(mContext,arrayList,handler);
														finish_listview.setAdapter(guideAdapter);
													} else {
														// setData receives the same arrayList the adapter
														// already holds.
														guideAdapter.setData(arrayList);
													}
													dialogTools.dismissDialog();
												}
												else{
													dialogTools.dismissDialog();
												}
												
											} else {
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
								public void onFailure(Throwable throwable, String content) {
									super.onFailure(throwable, content);
									Toast.makeText(mContext, "服务器或网络异常!", Toast.LENGTH_SHORT).show();
									// Undoes the pull-up increment so the next pull-up asks for
									// the same page again; for example, a failure on page 2 leaves
									// page_finish at 1, and the next pull-up retries page 2.
									if (page_finish > 1) page_finish--;
									dialogTools.dismissDialog();
								}

							});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page_finish > 1) page_finish--;
		}
	}	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		// Opens the filter screen for a result; request code 10 is what onActivityResult checks.
		case R.id.title_sousuo://筛选
			Intent intent = new Intent(mContext,OrderScreening.class);
			startActivityForResult(intent, 10);
			break;
		}
	}
	/**
	 * GuideAdapter receives this handler. Message 1 clears the list and reloads it from page 1
	 * with the current filters.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				arrayList.clear();
				page_finish=1;
				nateworkGuide();
				// A new adapter is bound to the cleared list, so the old rows vanish while page 1
				// loads.
				guideAdapter = new GuideAdapter(mContext,arrayList,handler);
				finish_listview.setAdapter(guideAdapter);
				guideAdapter.notifyDataSetChanged();
			}
		};
	};

}
