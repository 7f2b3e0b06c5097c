/*
 * Shows the signed-in user's orders as a paged list, loaded ten rows at a time from the
 * order-finish endpoint, with pull-down to reload and pull-up to fetch the next page. Every load
 * goes through nateworkfinish, which posts the current page and the optional type and status
 * filters. It appends the parsed rows to arrayList and either creates or updates the single
 * adapter that the ListView uses. The search icon opens OrderScreening for result with request
 * code 10, and the filters it returns restart paging at page 1. The adapter is given the handler
 * and can post message 1 to force the same full reload.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.adapter.OrderFinishAdapter;
import com.dalvilix.youshuo.model.OrderFinishModel;
import com.dalvilix.youshuo.refresh.PullToRefreshView;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.URLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Context mContext;
	private DialogTools dialogTools;
	private OrderFinishAdapter orderFinishAdapter;
	private LinearLayout ly_finish;
	private ListView finish_listview;
	private JSONArray finish_jsonArray;
	private ArrayList<OrderFinishModel> arrayList;
	/**
	 * Next page to request, starting at 1; a footer refresh increments it before loading, and a
	 * failed load steps it back so the same page is asked for again.
	 */
	private int page_finish = 1;
	/**
	 * Rows per page, sent with every request.
	 */
	private String num = "10";
	/**
	 * Stays true until the first response with a positive total; it decides whether an empty page
	 * hides ly_finish or shows a no-more-content toast.
	 */
	private boolean flagOne = true;

	private PullToRefreshView main_pull_refresh_view_finish;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private ImageView title_sousuo;
	/**
	 * Filled from type and orderstatus just before a request; when the string is null or empty the
	 * filter is left out of the request and these ints keep their last value.
	 */
	private int order_type;
	private int order_status;
	private String type;
	private String orderstatus;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10, the filter screen, is handled; the result code is not checked, and
		// a null intent, as when that screen is closed with back, is ignored.
		if (requestCode == 10 && data != null) {
			int flag = data.getIntExtra("flag", 0);
			switch (flag) {
			case 1:
				// A missing extra means the filter was cleared, so the field becomes empty and
				// nateworkfinish omits that parameter.
				if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
					type = data.getStringExtra("type");
				} else {
					type = "";
				}
				if (!TextUtils.isEmpty(data.getStringExtra("orderstatus"))) {
					orderstatus = data.getStringExtra("orderstatus");
				} else {
					orderstatus = "";
				}
				// Old rows must be removed before reloading because nateworkfinish only ever
				// appends.
				arrayList.clear();
				page_finish = 1;
				nateworkfinish();
				finish_listview.setAdapter(orderFinishAdapter);
				break;

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		initView();
		arrayList.clear();
		nateworkfinish();
		finish_listview.setAdapter(orderFinishAdapter);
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

		title_sousuo.setVisibility(View.VISIBLE);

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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits one second so the footer animation can show, then advances the page and appends
		// its rows; for example, with 20 rows on screen page_finish goes from 2 to 3.
		main_pull_refresh_view_finish.postDelayed(new Runnable() {
			@Override
			public void run() {
				main_pull_refresh_view_finish.onFooterRefreshComplete();
				page_finish++;
				nateworkfinish();
			}
		}, 1000);
	}

	private String time;
	private static final String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_pull_refresh_view_finish.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The header's last-updated label shows the moment of refresh formatted with
				// DATE_FORMAT_STR and Locale.CHINA.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						DATE_FORMAT_STR, Locale.CHINA);
				time = simpleDateFormat.format(new Date());
				main_pull_refresh_view_finish.onHeaderRefreshComplete(time);
				// Rows are cleared and the adapter notified before the request, so stale rows are
				// not shown while page 1 reloads.
				arrayList.clear();
				if (orderFinishAdapter != null) orderFinishAdapter.notifyDataSetChanged();
				page_finish = 1;
				nateworkfinish();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes arrayList directly, the same list the adapter displays; the five extras
		// identify the order for the detail screen.
		Intent intent = new Intent(this, OrderDetailActivity1.class);
		intent.putExtra("order_id", arrayList.get(position).getOrder_id());
		intent.putExtra("order_status", arrayList.get(position)
				.getOrder_status());
		intent.putExtra("order_type", arrayList.get(position).getOrder_type());
		intent.putExtra("goods_id", arrayList.get(position).getGoods_id());
		intent.putExtra("orderofme", arrayList.get(position).getOrderofme());

		System.out.println("已完成订单order_id"
				+ arrayList.get(position).getOrder_id());
		System.out.println("已完成订单order_status"
				+ arrayList.get(position).getOrder_status());
		System.out.println("已完成订单order_type"
				+ arrayList.get(position).getOrder_type());
		System.out.println("已完成订单goods_id"
				+ arrayList.get(position).getGoods_id());
		startActivity(intent);
	}

	/**
	 * 获取已完成订单数据
	 */
	private void nateworkfinish() {
		// Without a connection no request is made and the page counter is rolled back, so a later
		// pull retries the same page.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			dialogTools.showDialog(mContext);
			RequestParams params = new RequestParams();
			// user_id is read from saved preferences; page and rows are sent as strings.
			params.put("user_id", SPUtil.get(mContext, "userId"));
			params.put("page", page_finish + "");
			params.put("rows", num);
			if (!TextUtils.isEmpty(type)) {
				order_type = Integer.valueOf(type);
				System.out.println("type" + type);
				System.out.println("order_type" + order_type);
				params.put("order_type", order_type + "");
			}
			if (!TextUtils.isEmpty(orderstatus)) {
				order_status = Integer.valueOf(orderstatus);
				params.put("order_status", order_status + "");
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(URLUtil.OrderFinish(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// A response counts as data only if success is true and total is
								// above zero; anything else gives the no-more-orders toast. A
								// missing field or an unparsable body throws and ends in the catch
								// below.
								if (JSONObject.parseObject(content).getBoolean(
										"success")
										&& JSONObject.parseObject(content)
												.getInteger("total") > 0) {
									finish_jsonArray = JSONObject.parseObject(
											content).getJSONArray("rows");
									// An empty rows array with a positive total hides ly_finish on
									// the first load and otherwise tells the user there is no more
									// content; the loop below then adds nothing.
									if (finish_jsonArray.size() == 0) {
										if (flagOne) {
											ly_finish
													.setVisibility(View.GONE);
										} else {
											Toast.makeText(mContext,
													"亲,没有更多内容！",
													Toast.LENGTH_SHORT).show();
										}
										dialogTools.dismissDialog();
									}
									flagOne = false;
									for (int i = 0; i < finish_jsonArray
											.size(); i++) {
										JSONObject jsonObject = finish_jsonArray
												.getJSONObject(i);
										OrderFinishModel orderModel = new OrderFinishModel();
										orderModel.setOrder_id(jsonObject
												.getString("order_id"));
										orderModel
												.setCreate_date(jsonObject.getString("create_date"));
										orderModel
												.setOrder_status(jsonObject
														.getString("order_status"));
										orderModel.setOrder_code(jsonObject
												.getString("order_code"));
										orderModel.setTotal(jsonObject
												.getString("total"));
										orderModel.setOrder_type(jsonObject
												.getString("order_type"));
										orderModel.setStatus_name(jsonObject
												.getString("status_name"));
										orderModel
												.setComplain_status(jsonObject
														.getString("complain_status"));
										orderModel.setGoods_id(jsonObject
												.getString("goods_id"));
										orderModel.setOrderofme(jsonObject
												.getString("orderofme"));
										orderModel.setCreateDate(jsonObject
												.getString("createDate"));
										arrayList.add(orderModel);
									}
									// The adapter is created only once, from the first row's
									// orderofme and with the handler for reload messages; later
									// pages just pass the grown list to setData.
									if (orderFinishAdapter == null && !arrayList.isEmpty()) {
										orderFinishAdapter = new OrderFinishAdapter(mContext,
												arrayList, handler, arrayList.get(0).getOrderofme());
										finish_listview
												.setAdapter(orderFinishAdapter);
									} else if (orderFinishAdapter != null) {
										orderFinishAdapter.setData(arrayList);
									}
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(mContext, "没有更多订单！",
											Toast.LENGTH_SHORT).show();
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
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(mContext, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							// Undoes the increment from a footer pull so the failed page is
							// retried; page 1 stays at 1.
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
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.title_sousuo:
			Intent intent1 = new Intent(mContext, OrderScreening.class);
			// Request code 10 links the filter screen's result to onActivityResult.
			startActivityForResult(intent1, 10);
			break;
		}
	}

	/**
	 * On message 1 this clears the rows and reloads from page 1.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Messages with any other code are ignored.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				arrayList.clear();
				page_finish = 1;
				nateworkfinish();
				finish_listview.setAdapter(orderFinishAdapter);
				orderFinishAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// Paired with StatService.onPause to record how long this screen is visible.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
