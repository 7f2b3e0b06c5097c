/*
 * Shows a paged, pull-to-refresh list of orders from URLUtil.Orders() with searchtype 1, and lets
 * the guide open one to take it. nateworkfinish is the only loader: it reads page_finish, posts
 * the request and appends each returned row to arrayList as an OrdersModel for OrdersAdapter.
 * Pull-down clears the list and reloads page 1, and pull-up requests the next page. guide_id from
 * the launching intent is not sent with the list request; it is only forwarded to OrdersDetail
 * when an item is opened.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.dalvilix.youshuo.adapter.OrdersAdapter;
import com.dalvilix.youshuo.model.OrdersModel;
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

public class GuideOrdersActivity extends Activity implements OnClickListener,OnItemClickListener,OnHeaderRefreshListener, OnFooterRefreshListener {
	private Context mContext;
	private LinearLayout ll_back,ly_finish;
	private TextView tv_title;
	private Button btn_main_sub;
	private ListView finish_listview;
	private OrdersAdapter ordersAdapter;//适配器 
	private ArrayList<OrdersModel> arrayList;
	private PullToRefreshView main_pull_refresh_view_finish;//下拉框 
	private DialogTools dialogTools;
	/**
	 * One-based page to request next; it is stepped back when the request cannot be sent or fails.
	 */
	private int page_finish = 1;
	private String num = "10";
	private JSONArray finish_jsonArray;
	/**
	 * True until the first response with a non-"0" total; it decides between hiding ly_finish and
	 * showing the "no more" toast when a page is empty.
	 */
	private boolean flagOne = true;
	private String time;
	private static final String DATE_FORMAT_STR="yyyy年MM月dd日 HH:mm";
	private String guide_id;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		Intent intent = getIntent();
		guide_id = intent.getStringExtra("guide_id");
		initView();
		arrayList.clear();
		// The load is asynchronous, so the adapter created next is bound to the empty list, and
		// the response later reaches it through setData.
		nateworkfinish();
		ordersAdapter = new OrdersAdapter(mContext,arrayList);
		finish_listview.setAdapter(ordersAdapter); 
		if (ordersAdapter == null) {
			Toast.makeText(mContext, "亲,没有更多内容!", Toast.LENGTH_SHORT).show();
		}
		setListener();
	}
	private void initView() {
		mContext = this;
		dialogTools = new DialogTools();
		arrayList = new ArrayList<OrdersModel>();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		finish_listview = (ListView) findViewById(R.id.listview_finish);
		ly_finish = (LinearLayout) findViewById(R.id.ly_finish);
		main_pull_refresh_view_finish = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_finish);
		btn_main_sub.setVisibility(View.GONE);
		tv_title.setText("我要接单");
	}
	private void setListener() {
		ll_back.setOnClickListener(this);
		finish_listview.setOnItemClickListener(this);
		main_pull_refresh_view_finish.setOnHeaderRefreshListener(this);
		main_pull_refresh_view_finish.setOnFooterRefreshListener(this);
	}
	// 请求网络数据
	private void nateworkfinish() {
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();// 封装当前页和显示几条数据
			params.put("page", page_finish + "");// 当前页码
			params.put("rows", num);// 每页显示的条数
			// The list query carries no guide or filter parameters, only paging and searchtype
			// "1".
			params.put("searchtype", "1");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.Orders(), params,new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
										try {
											if (JSONObject.parseObject(content).getBoolean("success")) {
												// The total is compared as a string, so only the
												// exact text "0" counts as empty; a missing total
												// gives null and throws, which the catch reports as
												// an unknown error.
												if (!JSONObject.parseObject(content).getString("total").equals("0")) {
													finish_jsonArray = JSONObject.parseObject(content).getJSONArray("rows");
													// An empty rows array with a non-zero total means
													// the last page was passed: the first load hides
													// ly_finish, and later loads show a toast instead.
													if (finish_jsonArray.size() == 0) {
														if (flagOne) {
															ly_finish.setVisibility(View.GONE);
														} else {
															Toast.makeText(mContext, "亲,没有更多内容！", Toast.LENGTH_SHORT).show();
														}
														dialogTools.dismissDialog();
													}
													flagOne = false;
													// Each row becomes an OrdersModel appended to
													// arrayList, so pulled-up pages build up in order.
													for (int i = 0; i < finish_jsonArray.size(); i++) {
														JSONObject jsonObject = finish_jsonArray.getJSONObject(i);
														OrdersModel orderModel = new OrdersModel();
														orderModel.setUser_pic(jsonObject.getString("user_pic"));//用户头像
														orderModel.setUser_nc(jsonObject.getString("user_nc"));//用户昵称
														orderModel.setFirst_time(jsonObject.getString("first_time"));//行程开始时间
														orderModel.setNumberordays(jsonObject.getString("numberordays"));//订单天数
														orderModel.setCity_name(jsonObject.getString("city_name"));//城市
														orderModel.setPerson(jsonObject.getString("person"));//人数
														orderModel.setTotal(jsonObject.getString("total"));//订单总额
														orderModel.setOrder_id(jsonObject.getString("order_id"));//订单ID
														orderModel.setGrab_status(jsonObject.getString("grab_status"));
														arrayList.add(orderModel);
													}
													if (ordersAdapter == null) {
														ordersAdapter = new OrdersAdapter(mContext,arrayList);
														finish_listview.setAdapter(ordersAdapter);
													} else {
														ordersAdapter.setData(arrayList);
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
									// Undoes the pull-up increment, so the next pull-up asks for
									// the same page again; page 1 is never stepped below 1.
									if (page_finish > 1) {
										page_finish--;
									}
									dialogTools.dismissDialog();
								}

							});
		} else {
			Toast.makeText(mContext, "当前无可用网络", Toast.LENGTH_SHORT).show();
			if (page_finish > 1) {
				page_finish--;
			}
		}
	}	
	//监听事件
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		}
	}
	//上拉加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1 s delay it closes the footer, then requests page_finish + 1; the rows are
		// appended when the response arrives.
		main_pull_refresh_view_finish.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_finish.onFooterRefreshComplete();
					page_finish++;
					nateworkfinish();// 请求订单列表数据		
			}
		}, 1000);
	}
	//下拉刷新数据
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			main_pull_refresh_view_finish.postDelayed(new Runnable() {
				@Override
				public void run() {
						// The refresh time is formatted with DATE_FORMAT_STR in the China locale
						// and shown in the header.
						SimpleDateFormat format=new SimpleDateFormat(DATE_FORMAT_STR,Locale.CHINA);
				        Date curDate=new Date();
				        time=format.format(curDate); 
						main_pull_refresh_view_finish.onHeaderRefreshComplete(time);
						// The cleared list is handed to the adapter before page 1 is requested, so
						// old rows are gone before the new ones arrive.
						arrayList.clear();
						ordersAdapter.setData(arrayList);
				    	page_finish=1;
				    	nateworkfinish();// 请求订单列表数据	
				}
			}, 1000);
		}
	//ListView条目监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// grab_status "2" entries cannot be opened
		if(!arrayList.get(position).getGrab_status().equals("2")){
			// The detail screen gets both the order and the guide, since guide_id is used nowhere
			// else in this activity.
			Intent intent = new Intent(this, OrdersDetail.class);
			intent.putExtra("order_id",arrayList.get(position).getOrder_id());
			intent.putExtra("guide_id",guide_id);
			startActivity(intent);
		}
	}
}
